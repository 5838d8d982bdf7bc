/*
 * Shows a column page made of an optional auto-scrolling banner header and a list whose rows are
 * second-level columns, each with its own info items. On first load and on pull-to-refresh it
 * reads the child columns of channelId from ColumnBlf and joins their resource ids into one
 * comma-separated string. It then asks InfoListBlf for the banner and for the info items of all
 * those columns at once. Replies come back as Messages on one shared handler, routed by what:
 * banner data to showBannerView, column info back to getcolumnresid, and what 123 into the
 * adapter.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *有二级栏目的栏目列表页
 *包含轮播和带二级栏目的列表
 *
 */
@ContentView(R.layout.columnwithinfolist)
public class ColumnMultiWithInfoListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {
    /**
     * Created in initView and shared by both services; onPause drops any messages still queued on
     * it.
     */
    private Handler handler;
    protected View headView;
    @ViewInject(R.id.columnindex_list)
    private SingleLayoutListView columnindex_list;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;

    /*
     * 栏目数据接口工具类 ColumnBlf
     */
    private ColumnBlf classifyService;

    private ColumnIndexListAdapter adapter;

    private ArrayList<ColumnEntity> columnarraylist = new ArrayList<>();
    private ArrayList<InfoListEntity> infoarraylist = new ArrayList<>();

    private String showtopbar;
    private String title;

    private String channelId;
    private String bannerid;

    private List<ColumnEntity> classifyList = new ArrayList<>();
    protected InfoListBlf infoListService;
    protected List<InfoListEntity> infoList = new ArrayList<>();

    /**
     * Comma-joined resource ids of the current columns, built in getcolumnresid and trimmed in
     * showInfoListView.
     */
    private String allcolumnresid = "";

    protected List<InfoListEntity> bannerList = new ArrayList<>();
    protected InfolistBannerAdapter bannerAdapter;
    protected AutoScrollViewPager bannerViewpager;
    protected TextView bannerTitle;
    protected RelativeLayout bannerRl;
    protected LinearLayout dianLinear;
    /**
     * Raw ViewPager page index, which can be far larger than bannerList; the listener and the dots
     * take it modulo the list size.
     */
    protected int viewpagerPoi = 0;
    protected RelativeLayout item_relative1;

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        if(BaseConfig.ISAUTO){
            bannerViewpager.stopAutoScroll();// 停止自动滚动
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();// 开始自动滚动
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();// 停止自动滚动
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the arguments supply showtopbar and title to findViewById, and the views
        // must exist before initView starts requests.
        prepareParams();
        findViewById();
        initView();
    }

    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without an argument bundle channelId stays null and is passed as-is to the column
            // queries.
            title = bundle.getString("title", "");
            channelId = bundle.getString("cateId");
            showtopbar = bundle.getString("showtopbar");
        }
    }

    private void findViewById() {
        // Load-more starts off; showView turns it on once two or more columns are shown.
        columnindex_list.setCanLoadMore(false);
        columnindex_list.setAutoLoadMore(false);
        columnindex_list.setCanRefresh(true);
        columnindex_list.setMoveToFirstItemAfterRefresh(false);
        columnindex_list.setDoRefreshOnUIChanged(false);
        columnindex_list.setOnRefreshListener(onRefreshListener);
        columnindex_list.setOnLoadListener(onLoadMoreListener);
        titlebar.setOnTopBackImgClickListener(this);
        // The title bar shows only for the exact value "show"; any other or missing value hides
        // it.
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        // The banner header is added here, but getcolumnresid removes it when the first column has
        // no bannerid.
        prepareHeadView();
        columnindex_list.addHeaderView(headView);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // Any what value not matched below falls through to toggling the no-data view from
        // classifyList.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == InfoListBlf.BANNER_LIST) {
                    // Banner results arrive in the Bundle under "infolist"; an empty or missing
                    // list leaves the current banner unchanged.
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist");
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    getcolumnresid();
                } else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
                    // Requests father info again for the ids joined by the last getcolumnresid
                    // call.
                    infoListService.getFatherInfo(allcolumnresid);
                } else if (msg.what == 123) {
                    columnindex_list.onRefreshComplete();
                    // Info results for what 123 arrive in msg.obj rather than the Bundle, and the
                    // list reference is replaced, not copied.
                    ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
                    infoList.clear();
                    infoList = refreshinfolist;
                    showColumnWithInfoView();
                } else {
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }

        };
        // The adapter starts with this fragment's own lists, which getcolumnresid and
        // showColumnWithInfoView change in place.
        adapter=new ColumnIndexListAdapter(getActivity(),columnarraylist,infoarraylist);
        columnindex_list.setAdapter(adapter);
        // service 接口回调
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListService = new InfoListBlf(getActivity(), handler);
        // Both services must exist before this call, since showFirstView queries ColumnBlf right
        // away.
        showFirstView();
    }

    /**
     * Reads the columns available now through getcolumnresid, then requests them with
     * requestColUrl. The RESOURCE_INFO reply runs getcolumnresid again.
     */
    private void showFirstView() {
        nodataRl.setVisibility(View.GONE);
        getcolumnresid();
        classifyService.requestColUrl(channelId);
    }

    protected void getcolumnresid() {
        // 列表栏目数据
        List<ColumnEntity> refresharraylist = new ArrayList<>();
        refresharraylist = classifyService.getColInfo(channelId, channelId);
        // The result replaces classifyList, which the handler's fallback branch uses to decide the
        // no-data view.
        classifyList = refresharraylist;
        columnarraylist.clear();
        columnarraylist.addAll(classifyList);
        // With no columns nothing is requested and the list keeps its previous info items.
        if(columnarraylist.size()>0){
            // Only the first column's bannerid chooses the banner. When it is empty the header is
            // removed, and requestBannerData still runs with that id.
            bannerid=classifyList.get(0).getBannerid();
            if(StringUtil.isEmpty(bannerid)) {
                columnindex_list.removeHeaderView(headView);
            }
            //请求轮播数据
            requestBannerData();

            // Reset first so a refresh does not append to the old string. Columns with ids 7 and 9
            // give ",7,9".
            allcolumnresid = "";
            for (ColumnEntity entity : columnarraylist) {
                allcolumnresid += "," + entity.getResourceId();
            }
            showInfoListView();
        }
    }

    private void showInfoListView() {
        // Drops the leading comma: ",7,9" becomes "7,9". getcolumnresid calls this only after
        // adding at least one id.
        allcolumnresid = allcolumnresid.substring(1);
        infoListService.getFatherInfo(allcolumnresid);
        // Asks for page 1 of the info items for all columns in one request, rather than one
        // request per column.
        infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
    }

    protected void showColumnWithInfoView() {
        // An empty result keeps the previous info items shown instead of clearing the rows.
        if (infoList.size() > 0) {
            infoarraylist.clear();
            infoarraylist.addAll(infoList);
        }
        showView(columnarraylist,infoarraylist);
    }

    public void showView(ArrayList<ColumnEntity> arraylist, ArrayList<InfoListEntity> infoentitieslist) {
        // Load-more is enabled from two columns up; onLoadMoreListener only ends the load, so
        // nothing more is fetched.
        if (arraylist != null && arraylist.size() >= 2) {
            columnindex_list.setCanLoadMore(true);
            columnindex_list.setAutoLoadMore(true);
        } else {
            columnindex_list.setCanLoadMore(false);
            columnindex_list.setAutoLoadMore(false);
        }
        adapter.notifyChanged(arraylist,infoentitieslist);
    }

    //轮播
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);

        bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);

        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);

        bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);

        item_relative1=(RelativeLayout)headView.findViewById(R.id.item_relative1);
        // 设置背景透明度（0-255）
        item_relative1.getBackground().setAlpha(100);
        // 图片点
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        // 适配banner的大小为16:9
        int windowWidth = Complat_DensityUtils.getScreenW(getActivity());
        // A 1080 px wide screen gives a banner 1080*9/16 = 607 px tall after integer division.
        int bigheight = windowWidth * 9 / 16;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);

        bannerRl.setLayoutParams(bigParams);
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        // 滚动时间
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        // 触碰控制
        bannerViewpager.setSlideBorderMode(1);
    }

    public void requestBannerData() {
        infoListService.requestInfoList(bannerid, "", "", "", 1,true);
    }
    protected void showBannerView(List<InfoListEntity> morebannerList){

        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        if(bannerList.size()>1){
            // Starts far from page 0 so the pager has room to swipe both ways. With 4 items it
            // opens on page 2000, and 2000 % 4 = 0 maps to the first item. A single banner stays
            // on page 0.
            bannerViewpager.setCurrentItem(bannerList.size()*500);
        }
        viewpagerPoi = 0;
        // Needs a non-empty list; the handler calls this only when size is above zero.
        bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
        pagerselectdian();
    }

    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            viewpagerPoi = arg0;
            pagerselectdian();
            // Modulo maps the large pager index back into the list: page 2003 with 4 items shows
            // item 3.
            bannerTitle.setText(bannerList.get(viewpagerPoi%bannerList.size()).getInfotitle());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Rebuilds all dots on every page change. Each banner item gets an 8 dp by 2 dp bar with 4 dp
     * spacing, and the current one uses the select drawable.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // With no attached activity the dots are skipped and dianLinear stays empty.
            if (getActivity() != null) {
                int size = Complat_DensityUtils.dip2px(getActivity(), 2);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size);// 设置大小
                layout.setMargins(0, 0, size * 2, 0);// 设置间隔
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                if (i == viewpagerPoi%bannerList.size()) {
                    textViews[i]
                            .setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i]
                            .setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }
    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh repeats the full first-load sequence; the refresh spinner ends only
            // when a what 123 message arrives.
            showFirstView();
        }
    };
    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Ends the load-more state at once without fetching more data.
            columnindex_list.onLoadMoreComplete();
        }
    };

    @Override
    public void backPress(String value) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
