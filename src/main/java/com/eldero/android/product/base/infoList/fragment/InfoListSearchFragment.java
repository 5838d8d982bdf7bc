/*
 * Shows a pull-to-refresh list of info entries under an auto-scrolling banner header, loading both
 * through InfoListBlf and getting the results back as messages on one Handler. onActivityCreated
 * reads the arguments, sets up the views, builds the handler and adapters, starts the first load
 * and binds a network-state service that shows or hides an offline prompt. The refresh and more
 * flags are set before each request and read when the result arrives: refresh replaces the list,
 * load-more appends to it. Message codes the handler does not recognise end the pending refresh or
 * load-more as a failure.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.infolist)
public class InfoListSearchFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {
    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;
    /**
     * These banner views are not injected; prepareHeadView looks them up in the inflated headView.
     */
    protected RelativeLayout bannerRl;
    protected AutoScrollViewPager bannerViewpager;
    protected TextView bannerTitle;
    protected RelativeLayout item_relative1;
    protected LinearLayout dianLinear;
    /**
     * Adapter data: showView replaces this reference on refresh and appends to it on load-more,
     * then passes it to the adapter through notifyChanged.
     */
    protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Replaced as a whole by showBannerView; its size drives the dot row and the mapping from the
     * wrapped pager position to a real banner.
     */
    protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
    protected InfoListAdapter listsAdapter;//列表适配器
    protected InfolistBannerAdapter bannerAdapter;//轮播适配器
    protected InfoListBlf infoListService;
    /**
     * Built in initView; InfoListBlf gets this handler and posts list and banner results to it.
     */
    public Handler handler;

    protected View headView;
    /**
     * Resource id for list requests; bannerid is the id used for banner requests.
     */
    protected String resid = "";//列表id
    protected String bannerid = "";
    protected String title;
    /**
     * Adapter position minus the list's header rows, so it indexes arrayList directly.
     */
    protected int poi;//点击位置
    /**
     * refresh and more are set together, one true and one false, by the refresh, load-more and
     * first-load paths, and decide replace versus append.
     */
    protected boolean refresh = true;//刷新
    protected boolean more = false;//加载更多
    protected boolean isfirstrefresh = false; //第一次刷新
    /**
     * Paging cursor, cleared before every request; only load-more fills topId and orderId from the
     * last entry, and time stays empty.
     */
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    protected int type = 1;//是否是下拉刷新 1代表是 2代表上拉加载更多
    /**
     * Raw pager position, which can be far above the banner count; readers take it modulo
     * bannerList.size().
     */
    protected int viewpagerPoi = 0;
    /**
     * Set by requestData; the failure branch only toggles the no-data view once a list request has
     * been made.
     */
    private boolean isrequesting = false;//是否在请求数据
    /**
     * Set by the first INFO_LIST message; showView only toggles the no-data view after that.
     */
    private boolean requestSuccess = false;//是否请求数据成功
    private int issearch = 0;
    /**
     * Defaults to 1 and is passed on to ListIntentMethod when an item is opened.
     */
    private int iscomment = 1;
    private NetworkStateService networkStateService;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    private String showtopbar;
    private View searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters: prepareParams fills title and showtopbar for the title bar, findViewById
     * inflates searchView before initView attaches its listener, and initView creates the handler
     * and infoListService that showfirstView uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
        showfirstView();
        initNetService();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any result or hide messages still queued, so they do not update a paused screen.
        handler.removeCallbacksAndMessages(null);
        // Banner auto-scroll is started and stopped only when BaseConfig.ISAUTO is set.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
        // Stops any audio the adapter is playing once the fragment is no longer visible.
        listsAdapter.stopAudio();
    }

    private void findViewById() {
        // The list loads more automatically at the bottom, supports pull-to-refresh and keeps its
        // scroll position after a refresh.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        prepareHeadView();
        listtopmessage.setRightImgClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        // The title bar appears only when the argument showtopbar is "show"; a missing value
        // leaves it hidden.
        if("show".equals(showtopbar)){
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color,0,title,R.color.white,0);
        }else{
            titlebar.setVisibility(View.GONE);
        }
    }

    private void prepareHeadView() {
        searchView =  LayoutInflater.from(getActivity()).inflate(R.layout.gt_search_input, null);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
        bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        // Alpha 100 out of 255 makes the overlay behind the banner title partly transparent.
        item_relative1.getBackground().setAlpha(100);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        int windowWidth = Complat_DensityUtils.getScreenW(getActivity());
        // The banner is sized to 16:9 of the screen width; for example, width 1080 gives 1080 * 9
        // / 16 = 607 by integer division.
        int bigheight = windowWidth * 9 / 16;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager.setSlideBorderMode(1);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Banner results come in the bundle under "infolist"; a null or empty list is
                // ignored, so the current banner stays.
                if (msg.what == InfoListBlf.BANNER_LIST) {
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist");
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == InfoListBlf.INFO_LIST) {
                    requestSuccess = true;
                    // The pending load-more or refresh indicator is ended before the data is
                    // shown, using the flag set when the request began.
                    if (more) {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    Bundle bundle = msg.getData();
                    String infonewnum = bundle.getString("infonewnum");
                    String infoisnull = bundle.getString("infoisnull");
                    ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
                    // The update prompt needs a non-empty count other than "0", infoisnull equal
                    // to "0" and a refresh; with infonewnum "5" it reads "有5条数据更新" and is hidden
                    // after 2000 ms.
                    if (!StringUtil.isEmpty(infonewnum) && !"0".equals(infonewnum) && "0".equals(infoisnull)) {
                        if (refresh) {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_text_color1, 0, "有" + infonewnum + "条数据更新", R.color.prompt_text_color2, 0);
                            Timer showtimer = new Timer();
                            // The task runs on the Timer's thread, so it posts code 666 back to
                            // the handler instead of touching the view itself.
                            showtimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 666;
                                    message.obj = "hideview";
                                    handler.sendMessage(message);
                                }
                            }, 2000);
                        }
                    }
                    showView(moreList);
                } else if (msg.what == 123) {
                    List<InfoListEntity> moreList = (List<InfoListEntity>) msg.obj;
                    showView(moreList);
                } else if (msg.what == 456) {
                    List<InfoListEntity> bannerList = (List<InfoListEntity>) msg.obj;
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == 666) {
                    listtopmessage.setVisibility(View.GONE);
                } else {
                    if (more) {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    if (isrequesting) {
                        if (arrayList.size() <= 0 && bannerList.size() <= 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                        } else {
                            nodataRl.setVisibility(View.GONE);
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // The service posts its results to this handler, so they arrive on the main thread.
        infoListService = new InfoListBlf(getActivity(), handler);
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        list.setOnItemClickListener(infolistitemcClickListener);
        // Pull-to-refresh reloads both the banner and the list in replace mode.
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isfirstrefresh = false;
                refresh = true;
                more = false;
                requestBannerData();
                requestData();
            }
        });

        // Load-more asks only for the next page of the list, in append mode, without touching the
        // banner.
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                requestData();
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click after the fragment has detached, when getActivity() would
                // be null.
                if (getActivity()==null || !isAdded()){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInfoActivity.class);
                // The search screen is opened with type 8 and a nested bundle whose backType is 2.
                intent.putExtra("type",8);
                Bundle b = new Bundle();
                b.putInt("backType",2);
                intent.putExtra("bundle",b);
                startActivity(intent);
            }
        });

    }

    /**
     * Calls getBannerInfoList and getInfoList with the same ids before the two request calls; all
     * four report back through the same handler.
     */
    public void showfirstView() {
        isfirstrefresh = true;
        refresh = true;
        more = false;
        infoListService.getBannerInfoList(bannerid);
        infoListService.getInfoList(resid);
        requestBannerData();
        requestData();
    }

    //点击
    protected OnItemClickListener infolistitemcClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Opens the tapped item, header rows aside; detail results come back with request code 3,
            // routed through the parent fragment when one exists so it receives the result.
            poi = position - list.getHeaderViewsCount();
            // Header or footer taps give an index outside the data; for example, position 0 with
            // one header gives -1 and is ignored.
            if (poi >= 0 && poi < arrayList.size()) {
                Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "",iscomment);
                // ListIntentMethod can return null, and then the tap does nothing.
                if(intent!=null){
                    if(getParentFragment()!=null){
                        getParentFragment().startActivityForResult(intent,3);
                    }else{
                        startActivityForResult(intent, 3);
                    }
                }
            }
        }
    };

    @Override
    public void hide(String str) {
        // Called by TopPromptMessage's right image; only the exact string "hide" closes the
        // prompt.
        if ("hide".equals(str)) {
            listtopmessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void backPress(String str) {
        getActivity().finish();
    }

    public void initNetService() {
        // Checks connectivity once at start-up; later changes arrive through the bound service's
        // listener.
        if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), NetworkStateService.class);
        if (conn != null) {
            getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to NetworkStateService.MsgBinder; the listener then shows the
            // offline prompt when disconnected and hides it when connected.
            networkStateService = ((NetworkStateService.MsgBinder) service).getService();
            if (networkStateService != null) {
                networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
                    @Override
                    public void GetState(boolean isconnectstate) {
                        if (isconnectstate) {
                            listtopmessage.setVisibility(View.GONE);
                        } else {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
                        }
                    }
                });
            }
        }
    };

    /**
     * On load-more the cursor comes from the last loaded item; with 20 items, entry 19's topId and
     * orderId are sent with type 2, and with none loaded the cursor stays empty.
     */
    public void requestData() {
        isrequesting = true;
        topId = "";
        orderId = "";
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
                orderId = "" + arrayList.get(arrayList.size() - 1).getOrderId();
            }
            type = 2;
        }
        // The final argument is false here and true for banner requests; apart from the id, that
        // is what separates the two calls.
        infoListService.requestInfoList(resid, topId, orderId, time, type, false);
    }

    /**
     * Sends the type left by the last requestData call, 1 before any call, because it runs before
     * requestData on refresh and first load.
     */
    public void requestBannerData() {
        topId = "";
        orderId = "";
        time = "";
        infoListService.requestInfoList(bannerid, topId, orderId, time, type, true);
    }

    protected void showView(List<InfoListEntity> moreList) {
        if (refresh) {
            // On refresh both headers are removed and headView added back, so repeated refreshes
            // never stack duplicate banners.
            arrayList = moreList;
            list.removeHeaderView(searchView);
            list.removeHeaderView(headView);
            list.addHeaderView(headView);
        } else if (more) {
            arrayList.addAll(moreList);
            // An empty page while loading more shows a "no more content" toast.
            if (more && moreList.size() == 0) {
                MyToast.getInstance().showToast("没有更多内容了！", getActivity());
            }
        }
        if (requestSuccess) {
            if (arrayList.size() <= 0 && bannerList.size() <= 0) {
                nodataRl.setVisibility(View.VISIBLE);
            } else {
                nodataRl.setVisibility(View.GONE);
            }
        }
        // The adapter is given the current reference, since a refresh has just swapped it.
        listsAdapter.notifyChanged(arrayList);

    }

    /**
     * Callers pass only non-empty lists, so reading index 0 for the title below is valid.
     */
    protected void showBannerView(List<InfoListEntity> morebannerList) {
        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        if (bannerList.size() > 1) {
            // With several banners the pager starts far from 0 so it can be swiped both ways; for
            // 4 banners it starts at 2000, and 2000 % 4 = 0 is the first banner.
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        // Resetting to 0 matches the start item, since both give the same remainder, so the title
        // and dots point to the first banner.
        viewpagerPoi = 0;
        bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
        pagerselectdian();
    }

    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            viewpagerPoi = pos;
            pagerselectdian();
            // For example, with 4 banners, position 2001 gives 2001 % 4 = 1, the second banner's
            // title.
            bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public void pagerselectdian() {
        // Rebuilds the dots: one per banner, each 8 dp by 2 dp with a 4 dp right gap, highlighting
        // the one at viewpagerPoi modulo the banner count.
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // Stops adding dots if the fragment has detached, since sizing and view creation need
            // the activity.
            if (getActivity() == null) {
                break;
            }
            int size = Complat_DensityUtils.dip2px(getActivity(), 2);
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size);
            layout.setMargins(0, 0, size * 2, 0);
            textView.setLayoutParams(layout);
            textViews[i] = textView;
            if (i == viewpagerPoi % bannerList.size()) {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
            }
            dianLinear.addView(textViews[i]);
        }

    }

    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        // With no arguments every field keeps its default: empty ids, no title, a hidden title bar
        // and iscomment 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resid = bundle.getString("resourceid", "");
            title = bundle.getString("title", "");
            bannerid = bundle.getString("bannerid", "");
            showtopbar = bundle.getString("showtopbar");
            iscomment = bundle.getInt("iscomment", 1);
        }
    }

    public void getResultData(Intent data) {
        InfoListEntity infoListEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
    }

    @Override
    public void onDestroy() {
        // networkStateService is set only once the service has connected, so unbinding is
        // attempted only after a connection.
        if (networkStateService != null) {
            getActivity().unbindService(conn);
        }
        listsAdapter.stopAudio();
        super.onDestroy();
    }

    //接收详情页反馈
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts result code 33 or 44 from the detail screen, and only when the returned data has
        // "readok" under "result".
        if((resultCode==33 || resultCode==44) && data!=null && "readok".equals(data.getStringExtra("result"))){
            getResultData(data);
        }
    }
}
