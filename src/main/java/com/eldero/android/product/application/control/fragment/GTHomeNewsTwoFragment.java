/*
 * Shows, for the category id passed in the arguments, a grid of sub-columns paged horizontally, an
 * info list and title for the last sub-column, and an embedded web page whose link taps open in a
 * separate web screen. ColumnBlf supplies the columns: showNowView reads them right away, and
 * requestColUrl's reply comes back through handler as RESOURCE_INFO, which runs showNowView again.
 * showNowView takes the last column's resource id and asks InfoListBlf for its items; those arrive
 * on handler_list and are copied into more, the list the adapter shows. The calls must run in
 * order (prepareParams, initView, requestData), because requestData needs cateId and the services
 * that initView creates. viewpage and dianpoi are shared by the pager and the page-dot row.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.adapter.ColumnGridAdapter;
import com.eldero.android.product.application.control.adapter.PagerAdapter;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gt_home_news_two_fragment)
public class GTHomeNewsTwoFragment extends BaseSimpleFragment {

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.dian)
    private LinearLayout dian;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;
    @ViewInject(R.id.service_viewpager)
    private ViewPager service_viewpager;
    @ViewInject(R.id.mylist_view)
    private ListView mylist_view;
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.importent_title)
    private TextView importent_title;

    private String cateId;
    private String title;
    private String showtopbar;

    /**
     * Replaced on every showNowView by the result of getColInfo, then changed in place: its last
     * entry is removed and a placeholder entry is appended.
     */
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private ArrayList<View> viewList = new ArrayList<View>();

    private Handler handler, handler_list;
    private ColumnBlf classifyService;
    private PagerAdapter pagerAdapter;

    private OnMoreClickListener clickListener;

    /**
     * Id and name of the last column found. name is also the title of every page opened from the
     * embedded web view, so it is still "" until some columns have loaded.
     */
    protected String resid = "",name = "";
    /**
     * more is the list the adapter was built with, and the click handler indexes it; arrayList
     * only holds the latest delivery, which showView copies into more.
     */
    protected List<InfoListEntity> more = new ArrayList<InfoListEntity>();

    protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    protected InfoListAdapter listsAdapter;
    protected InfoListBlf infoListService;
    /**
     * dianpoi is the selected page index and viewpage the page count, both used to draw the dots;
     * pageSize is the number of columns on each grid page.
     */
    private int dianpoi = 0, viewpage = 0, pageSize = 4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareParams();
        initView();
        requestData();
        initmywebview();
    }

    /**
     * Needs arguments to be set, because getArguments returns null otherwise; a missing key leaves
     * the matching field null.
     */
    public void prepareParams() {
        Bundle bundle = getArguments();
        cateId = bundle.getString("cateId");
        title = bundle.getString("title");
        showtopbar = bundle.getString("showtopbar");

    }

    @SuppressLint("HandlerLeak") public void initView() {
        // RESOURCE_INFO means fresh column data, so the view is rebuilt. Any other message only
        // toggles the no-data layout, based on the classifyList currently held.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    showNowView();
                } else {
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Items arrive by one of two routes: a serialized list under "infolist" for INFO_LIST, or
        // the list itself in msg.obj for code 123. Both routes end in showView.
        handler_list =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == InfoListBlf.INFO_LIST){
                    Bundle b = msg.getData();
                    arrayList = (ArrayList<InfoListEntity>) b.getSerializable("infolist");
                    showView();
                }else if(msg.what == 123){
                    arrayList = (List<InfoListEntity>) msg.obj;
                    showView();
                }
            }
        };
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListService = new InfoListBlf(getActivity(), handler_list);
        listsAdapter = new InfoListAdapter(more,getActivity());
        mylist_view.setAdapter(listsAdapter);
        mylist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped item with request code 3. When the fragment is nested, the
                // parent fragment starts the activity, so the result goes to the parent's
                // onActivityResult.
                listsAdapter.notifyDataSetChanged();
                InfoListEntity infoListEntity = more.get(position);
                Intent activityIntent = ListIntentMethod.intentActivity(getActivity(), infoListEntity, "", "", 1);
                if(activityIntent!=null){
                    if(getParentFragment()!=null){
                        getParentFragment().startActivityForResult(activityIntent,3);
                    }else{
                        startActivityForResult(activityIntent,3);
                    }
                }

            }
        });
        // The pager is made one third as tall as the screen is wide, e.g. 1080 px wide gives 360
        // px high. The cast needs the pager's parent to be a RelativeLayout.
        int width = Complat_DensityUtils.getScreenW(getActivity());
        int height = width / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) service_viewpager.getLayoutParams();
        params.width = width;
        params.height = height;
        service_viewpager.setLayoutParams(params);

        img_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getActivity() != null && isAdded()) {
                    Intent search_it = new Intent();
                    search_it.putExtra("webviewurl", BaseConfig.searchUrl);
                    search_it.putExtra("cordovawebviewtitle", "搜索");
                    search_it.setClass(getActivity(), TitleWebview.class);
                    startActivity(search_it);
                }
            }
        });


    }

    /**
     * Refills more in place rather than replacing it, so the adapter and the item click handler
     * keep reading the same list object.
     */
    private void showView(){
        more.clear();
        more.addAll(arrayList);
        listsAdapter.notifyChanged(more);
    }

    /**
     * Shows what getColInfo holds now, then asks for fresh columns; the reply reruns showNowView
     * through handler.
     */
    public void requestData() {
        showNowView();
        classifyService.requestColUrl(cateId);
    }

    private void showNowView() {
        classifyList = classifyService.getColInfo(cateId, cateId);
        if (classifyList.size() > 0) {

            // The last column is not shown in the grid: it supplies the id and title for the info
            // list below, and both info list calls send their results to handler_list.
            resid = classifyList.get(classifyList.size()-1).getResourceId();
            name = classifyList.get(classifyList.size()-1).getResourceName();
            importent_title.setText(name);
            infoListService.getInfoListRD(resid);
            infoListService.requestInfoListRD(resid,"" , "", "", 1, false);
            // The last entry is swapped for a placeholder that has only a resource name set, so
            // the grid keeps the same number of cells.
            classifyList.remove(classifyList.size() -1);
            ColumnEntity columnEntity = new ColumnEntity();
            columnEntity.setResourceName("更多");
            classifyList.add(columnEntity);

            // Paging example: with 10 entries and pageSize 4, quote is 2 and yushu is 2, giving 3
            // pages that cover ranges [0,4), [4,8) and [8,10). With 8 entries, yushu is 0 and
            // there are 2 full pages.
            int size = classifyList.size();
            int quote = size / pageSize;
            int yushu = size % pageSize;
            int page = 0;
            List<ColumnEntity> showlist;
            if (yushu > 0) {
                page = quote + 1;
            } else {
                page = quote;
            }
            viewpage = page;
            // Cleared because showNowView runs again each time column data arrives, and the pages
            // would pile up otherwise.
            viewList.clear();
            for (int i = 0; i < page; i++) {
                ArrayList<ColumnEntity> newgongnengs = new ArrayList<ColumnEntity>();

                // Only the last page can be short. It takes yushu entries when there is a
                // remainder, and a full page otherwise.
                if (page - 1 == i) {
                    if (yushu > 0) {

                        List<ColumnEntity> list = classifyList.subList(pageSize * i,
                                pageSize * i + yushu);
                        showlist = list;

                    } else {
                        List<ColumnEntity> list = classifyList.subList(pageSize * i,
                                pageSize * i + pageSize);
                        showlist = list;
                    }
                } else {

                    List<ColumnEntity> list = classifyList.subList(pageSize * i, pageSize
                            * (i + 1));
                    showlist = list;

                }

                addViewPager(showlist);
            }

            // viewList stays empty if the fragment has no activity, since addViewPager then adds
            // nothing. In that case the pager keeps its old adapter.
            if (viewList.size() > 0) {
                pagerAdapter = new PagerAdapter(viewList);
                service_viewpager.setAdapter(pagerAdapter);
                pagerselectdian();
                service_viewpager.setOnPageChangeListener(new ViewPageListener());
            }
        }
    }

    private class ViewPageListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Only a settled page selection matters: it records the index and redraws the dots.
         */
        public void onPageSelected(int position) {
            dianpoi = position;
            pagerselectdian();
        }
    }

    /**
     * The dot row is cleared and rebuilt on each call, and only when there are at least two pages.
     * The dot at dianpoi gets the selected drawable.
     */
    private void pagerselectdian() {
        if (getActivity() != null) {
            if (viewpage > 1) {
                dian.removeAllViews();
                TextView[] dians = new TextView[viewpage];
                for (int i = 0; i < viewpage; i++) {
                    TextView ddd = new TextView(getActivity());
                    // These sizes are raw pixels, not density-scaled. setWidth(25) below also sets
                    // the width of the text view.
                    ViewGroup.LayoutParams layoParam = new ViewGroup.LayoutParams(18,
                            12);
                    ddd.setLayoutParams(layoParam);
                    ddd.setPadding(20, 0, 20, 0);
                    ddd.setWidth(25);//设置宽度
                    dians[i] = ddd;

                    if (i == dianpoi) {
                        dians[i].setBackgroundResource(R.drawable.radio_sel);
                    } else {
                        dians[i].setBackgroundResource(R.drawable.radio_select_grad);
                    }
                    dian.addView(dians[i]);
                }
            }
        }
    }

    private void addViewPager(List<ColumnEntity> showlist) {
        if (getActivity() != null) {
            LayoutInflater mInflater = getActivity().getLayoutInflater();
            View myView = mInflater.inflate(R.layout.home_gridview, null); // 解析layout
            GridView grid = (GridView) myView.findViewById(R.id.apply_grid_view); // 找到相应控件
            // clickListener is captured when the grid is built. Calling setOnMoreClickListener later
            // does not reach grids that already exist.
            ColumnGridAdapter columnListViewAdapter = new ColumnGridAdapter(showlist, getActivity(),clickListener);
            grid.setAdapter(columnListViewAdapter);
            viewList.add(myView);
        }

    }
    /**
     * Callback handed to each grid adapter as it is built.
     */
    public interface OnMoreClickListener{
        public void more();
    }
    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.clickListener = listener;
    }
    /**
     * Adds a suffix to the default user agent, fits the page to the view width with wide viewport
     * and overview mode, enables JavaScript, and uses the default cache mode.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initmywebview() {
        WebSettings webSettings = webview.getSettings();
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "eldero_Android_product/3.0.8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(17);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.loadUrl("http://app.m.mnr.gov.cn/");
        webview.setWebViewClient(new WebViewClient() {
            // Every navigation inside the embedded page opens instead in TitleWebview, with name
            // as its title. Returning true keeps the embedded view on the page it first loaded.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent it = new Intent();
                it.putExtra("webviewurl", url);
                it.putExtra("cordovawebviewtitle", name);//一级网页
                it.setClass(getActivity(), TitleWebview.class);
                startActivity(it);
                return true;
            }

        });
    }

}
