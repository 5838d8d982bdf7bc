/*
 * Shows a pull-to-refresh list of info entries with an auto-scrolling banner as an optional list
 * header, fed by InfoListBlf, which replies through a Handler. onActivityCreated reads the
 * arguments, wires the views, builds the handler and adapters, issues the first banner and list
 * requests, and binds NetworkStateService to toggle a no-network prompt. The refresh and more
 * flags, set before each request, decide in the handler and showView whether results replace or
 * extend arrayList. The banner header is added to the list once and removed when banner data comes
 * back empty; bannerHeadAdded tracks this, and item clicks use it to offset positions.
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
@SuppressLint({"NewApi", "HandlerLeak"})
public class InfoListBannerFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {
	// Set only once the service connection is made; onDestroy unbinds only when it is non-null.
	private NetworkStateService networkStateService;
	@ViewInject(R.id.list)
	private SingleLayoutListView list;
	@ViewInject(R.id.list_search)
	private View searchView;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list_topmessage)
	private TopPromptMessage listtopmessage;
	/**
	 * 头布局相关的控件及参数
	 */
	protected View headView;
	protected AutoScrollViewPager bannerViewpager;
	protected RelativeLayout bannerRl;
	protected RelativeLayout item_relative1;
	protected TextView bannerTitle;
	protected LinearLayout dianLinear;
	protected InfolistBannerAdapter bannerAdapter;

	protected InfoListAdapter listsAdapter;
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();

	protected InfoListBlf infoListService;
	public Handler handler;

	// Index into arrayList of the last clicked row, after header rows are subtracted.
	protected int poi;
	// refresh and more are set as a pair by the listeners and read again when a reply arrives, so
	// a reply is handled by the flags current at arrival.
	protected boolean refresh = true;
	protected boolean more = false;
	protected boolean isfirstrefresh = false;
	// Shared by requestData and requestBannerData, which each reset them to empty before use.
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	// 1 for refresh and 2 for load more; requestBannerData passes whatever value the last list
	// request left.
	protected int type = 1;
	// Raw pager position, which can be large (such as size * 500); it is reduced modulo
	// bannerList.size() before indexing.
	protected int viewpagerPoi = 0; //viewpager当前的第几页
	// 资源编号
	protected String resid = "";
	protected String title;
	protected String bannerid = "";
	// Set by requestData; the failure branch of the handler only updates the no-data layout once
	// this is true.
	private boolean isrequesting=false;
	// Set on the first INFO_LIST reply and not reset in this class; showView only toggles the
	// no-data layout after it.
	private boolean requestSuccess=false;
	private boolean bannerHeadAdded=false;
	private int issearch=0;
	private String showtopbar;
	// Defaults to 1 and is passed unchanged to ListIntentMethod when an item is opened.
	private int iscomment=1;

	/**
	 * 初始化需要的数据
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {

		// Without arguments every field keeps its default; showtopbar then stays null and the
		// title bar is hidden.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			bannerid = bundle.getString("bannerid", "");
			showtopbar=bundle.getString("showtopbar");
			iscomment=bundle.getInt("iscomment",1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// prepareParams must run before findViewById, which reads title and showtopbar, and
		// initView must create infoListService before showfirstView uses it.
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById(); //通过控件的ID 获得界面上的相应控件
		initView(); //关于点击相应和网络访问
		showfirstView(); //显示第一个先来可获取的画面
		initNetService();  //监听服务
	}

	/**
	 * 获取界面控件的id
	 */
	private void findViewById() {
		//设置list 是否可以加载更多
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		//是否显示搜索框
		if(issearch==1){
			searchView.setVisibility(View.VISIBLE);
		}

		//由于这个部分的头布局是viewpager 因此需要单独对headview页面进行加载。
		prepareHeadView();

		listtopmessage.setRightImgClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);
		if("show".equals(showtopbar)){
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.product_main_color,0,title, R.color.white,0);
		}else {
			titlebar.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载头布局，包括viewpager
	 */
	private void prepareHeadView() {
		// Inflated without a parent; it is not part of the list until showBannerView adds it as a
		// header.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
		bannerHeadAdded = false;
		bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);

		bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
		bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
		item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
		// Alpha 100 out of 255 leaves this background partly transparent.
		item_relative1.getBackground().setAlpha(100);
		dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
		//设置头布局banner图片的大小，显示图片模式是16：9 然后宽度是方式屏幕的宽度
		int windowWidth = Complat_DensityUtils.getScreenW(getActivity());
		// For a 1080 px wide screen: 1080 * 9 = 9720, / 16 = 607 px high after integer truncation.
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
		bannerRl.setLayoutParams(bigParams);
		//viewpager 页面切换监听
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		//添加轮转间隔
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		//设置当banner图片滑动到最后一张的时候 是否继续滑动
		bannerViewpager.setSlideBorderMode(1);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Banner replies (BANNER_LIST or 456) show or remove the header, list replies (INFO_LIST
		// or 123) go to showView, 666 hides the top prompt, and any other code is treated as a
		// failed request.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what ==  InfoListBlf.BANNER_LIST) { //请求banner图片的返回结果
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable(
							"infolist");
					// An empty or missing banner list removes the header so the list has no blank
					// banner row.
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					} else {
						list.removeHeaderView(headView);
						bannerHeadAdded = false;
					}
				} else if (msg.what ==  InfoListBlf.INFO_LIST) {//新闻列表的返回结果
					requestSuccess=true;
					if (more) { //是否是加载更多页面  是 ： 设置更多失败为falseL 请求完成
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum"); //从接口返回获取的实际参数
					String infoisnull = bundle.getString("infoisnull");
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					//实际获得的集合不是空  并且 刷新
					if (!StringUtil.isEmpty(infonewnum) && !"0".equals(infonewnum) && "0".equals(infoisnull)&& refresh) {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_text_color1, 0,"有" + infonewnum + "条数据更新", R.color.prompt_text_color2, 0);
						// The TimerTask runs on a timer thread, so it posts 666 back to the
						// handler instead of touching the view directly; the prompt hides about
						// 2000 ms later.
						Timer showtimer = new Timer();
						showtimer.schedule(new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 666;
								message.obj = "hideview";
								handler.sendMessage(message);
							}
						}, 2000);
					}
					showView(moreList);
				} else if (msg.what == 123) {
					@SuppressWarnings("unchecked")
					List<InfoListEntity> moreList = (List<InfoListEntity>) msg.obj;
					showView(moreList);
				} else if (msg.what == 456) {
					@SuppressWarnings("unchecked")
					List<InfoListEntity> bannerList = (List<InfoListEntity>) msg.obj;
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					} else {
						list.removeHeaderView(headView);
						bannerHeadAdded = false;
					}
				} else if (msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					// Closes whichever spinner is active; on load more it also marks the load as
					// failed.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if(isrequesting){
						// The no-data view appears only when both the list and the banner are
						// empty.
						if(arrayList.size()<=0&&bannerList.size()<=0) {
							nodataRl.setVisibility(View.VISIBLE);
						}else {
							nodataRl.setVisibility(View.GONE);
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		// The service receives this handler, so it must be created first; every reply arrives
		// through handleMessage.
		infoListService = new InfoListBlf(getActivity(), handler);
		//创建适配器 负责将实体类和视图建立
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		list.setOnItemClickListener(infolistitemcClickListener);
		//下拉刷新时的监听
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isfirstrefresh = false;
				refresh = true;
				more = false;
				// Both requests run independently; their replies can arrive in either order and
				// are routed by message code.
				requestBannerData();//先请求了banner（头布局）
				requestData();    //后请求了列表数据
			}
		});
		//上拉加载更多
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
				if (getActivity() != null && isAdded()) {
					//新创建一个意图
					Intent intent = new Intent();
					//传递过去一个界面
					intent.setClass(getActivity(), SearchInfoActivity.class);
					intent.putExtra("type", 8);
					Bundle bundle = new Bundle();
					bundle.putInt("backType",2);//回退键的类型，1表示默认的，2表示直接关闭页面。
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 第一个显示的页面
	 */
	public void showfirstView() {
		// Marks this as a refresh so the first replies replace arrayList rather than append to it.
		isfirstrefresh = true;
		refresh = true;
		more = false;
		// 获取banner数据
		infoListService.getBannerInfoList(bannerid);
		// 获取列表数据
		infoListService.getInfoList(resid);
		// 联网请求数据
		requestBannerData();
		requestData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops every queued message, including pending results and the delayed hide message,
		// while the fragment is paused.
		handler.removeCallbacksAndMessages(null);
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
		// Audio started through the adapter is stopped when the fragment is no longer visible.
		listsAdapter.stopAudio();
	}

	/**
	 *点击隐藏那个顶部提示框
	 * 将当前的状态更新成隐藏
	 */
	@Override
	public void hide(String state) {
		if ("hide".equals(state)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击回退那个按钮 关闭当前页面
	 * @param type
	 */
	@Override
	public void backPress(String type) {
		getActivity().finish();
	}

	public void initNetService() {
		//判断网络是否可用
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		//绑定一个监听，当发生网络变化的时候 走的是这里
		Intent intent = new Intent(getActivity(), NetworkStateService.class);
		if(conn!=null){
			getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	// The listener keeps the top prompt in step with connectivity changes reported by the service
	// after binding.
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService != null) {
				networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
					//如果是true ：说明有网络 如果不可用，显示网络断开信息
					@Override
					public void GetState(boolean isConnected) {
						if (isConnected) {
							listtopmessage.setVisibility(View.GONE);
						} else {
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
									R.color.prompt_text_color2, R.drawable.prompt_chahao);
						}
					}
				});
			}
		}
	};

	/**
	 * 请求新闻列表
	 */
	public void requestData() {
		isrequesting=true;
		//因为第一次topid orderid和time都为空
		topId = "";
		orderId = "";
		time = "";
		// A refresh sends empty cursors with type 1; load more sends the topId and orderId of the
		// last loaded item with type 2, or empty cursors if nothing is loaded yet.
		if (refresh) {
			type = 1;
		} else if (more) {
			if (arrayList.size() > 0) {
				// The + "" turns the values into strings; for example, topId 5 and orderId 12
				// become "5" and "12".
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type, false);
	}

	/**
	 * 请求banner数据
	 */
	public void requestBannerData() {
		//因为第一次topid orderid和time都为空
		topId = "";
		orderId = "";
		time = "";
		boolean isbannerlist = true;
		// Uses bannerid and the banner flag set to true, so the service can tell this request from
		// a list request.
		infoListService.requestInfoList(bannerid, topId, orderId, time, type, isbannerlist);
	}

	/**
	 * 获取到列表的内容并且显示
	 * @param moreList
	 */
	protected void showView(List<InfoListEntity> moreList) {
		// On refresh arrayList becomes the returned list itself, and the adapter is handed that
		// new reference below.
		if (refresh) { //如果是刷新那么就直接是返回的 如果是加载更多 那么就需要在这个基础之上进行跟新
			arrayList = moreList;
		} else if (more) {
			arrayList.addAll(moreList);
			// A load more that returns zero items keeps the current rows and shows a "no more
			// content" toast.
			if (more && moreList.size() == 0) {//当网络有返回值 并且数等于0 弹出toast
				MyToast.getInstance().showToast("没有更多内容了！", getActivity());
			}
		}
		//当网络已经请求成功后
		if(requestSuccess){
			if(arrayList.size()<=0&&bannerList.size()<=0){
				nodataRl.setVisibility(View.VISIBLE);
			}else{
				nodataRl.setVisibility(View.GONE);
			}
		}
		// Whether the list was replaced or appended, the adapter gets the current arrayList.
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * banner显示
	 * @param morebannerList
	 */
	protected void showBannerView(List<InfoListEntity> morebannerList) {
		// The new banner list replaces the old one, and a fresh adapter is built for it each time.
		bannerList = morebannerList;		//将得到的banner图片数组 给bannerList赋值
		bannerAdapter =new InfolistBannerAdapter(getActivity(), bannerList); // 简单的适配器，将资源路径与图片形成相应
		bannerViewpager.setAdapter(bannerAdapter);
		if (bannerList.size() > 1) {  // 如果viewpager的滑动条 大于 1 设置默认招待指定位置
			// With 3 banners this selects page 1500, and 1500 % 3 = 0 maps it to the first banner.
			bannerViewpager.setCurrentItem(bannerList.size() * 500);
		}
		viewpagerPoi = 0;
		// The title and dots use index 0, which matches the page chosen above; callers pass only
		// non-empty lists.
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
		// The header is added only once, so repeated refreshes do not stack banner rows.
		if (!bannerHeadAdded) {
			list.addHeaderView(headView);
			bannerHeadAdded = true;
		}
	}


	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		//当前页码发生变化的时候 显示标题
		public void onPageSelected(int position) {
			viewpagerPoi = position;
			pagerselectdian();
			// With 3 banners, position 1501 gives index 1501 % 3 = 1, the second banner's title.
			bannerTitle.setText(bannerList.get(viewpagerPoi%bannerList.size()).getInfotitle());
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 绘制viewpager的指示点
	 */
	public void pagerselectdian() {
		// All dots are rebuilt on every call, one per banner, with only the dot for the current
		// index highlighted.
		dianLinear.removeAllViews();
		TextView[] textViews = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			if (getActivity() != null) {
				// size is 2 dp in pixels, so each dot is 8 dp wide, 2 dp tall and has a 4 dp right
				// margin.
				int size = Complat_DensityUtils.dip2px(getActivity(), 2);
				TextView textView = new TextView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(4 * size, size);
				layout.setMargins(0, 0, 2 * size, 0);
				textView.setLayoutParams(layout);
				textViews[i] = textView;
				if (i == viewpagerPoi%bannerList.size()) {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
				} else {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
				}
				dianLinear.addView(textViews[i]);
			}
		}
	}

	/**
	 * list的点击事件
	 */
	protected android.widget.AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has one row before the first item (the list's own header), plus the banner
			// header when it is shown; negative values are header taps and are ignored.
			poi = position - (bannerHeadAdded ? 2 : 1);
			if (poi >= 0) {  //实际传递的index
				//意图跳转
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "",iscomment);
				if (intent != null) {
					// When nested, the parent fragment starts the detail screen, so the result for
					// request code 3 goes to the parent.
					if(getParentFragment()!=null)
						getParentFragment().startActivityForResult(intent,3);
					else
						startActivityForResult(intent,3);
				}
			}
		}
	};

	/**
	 * 获取意图返回过来的值
	 * @param data
	 */
	public void getResultData(Intent data) {
		InfoListEntity serializableExtra = (InfoListEntity) data.getSerializableExtra("listEntity");
	}

	@Override
	public void onDestroy() {
		// Unbinds only if the connection was made, since networkStateService is set only in
		// onServiceConnected.
		if(networkStateService!=null){
			getActivity().unbindService(conn);
		}
		listsAdapter.stopAudio();
		super.onDestroy();
	}

	/**
	 * 当我们点入了某条资讯，然后点击了回退的按钮，返回了一个结果码，那么就会执行这个方法
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 以下提取各个详细界面返回码设置
		if ((resultCode == 33 || resultCode == 44 ) && data != null) {
			if("readok".equals(data.getStringExtra("result"))){
				getResultData(data);
			}
		}
	}

}
