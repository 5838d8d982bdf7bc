/*
 * Shows a pull-to-refresh, load-more list of info entries for one resource id, fetched through
 * InfoListBlf and drawn by InfoListAdapter. onActivityCreated reads the arguments, wires the
 * views, builds the Handler and the InfoListBlf that posts results back to it, starts the first
 * load and binds the network-state service. The flags refresh and more decide which cursor
 * requestData sends and whether showView replaces or appends to arrayList. A top banner shows
 * either a count of new items or a no-network warning, and tapping a row opens a detail screen
 * whose result comes back through onActivityResult.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.infolist)
@SuppressLint("NewApi")
public class InfoListFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener,ProductTitleBar.OnTopBackImgClickListener {
	@ViewInject(R.id.list_topmessage)
	private TopPromptMessage listtopmessage;
	@ViewInject(R.id.list)
	private SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.list_search)
	private View searchView;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	/**
	 * The adapter is built on the same arrayList instance, so showView changes that list in place
	 * and then only needs notifyDataSetChanged.
	 */
	protected InfoListAdapter listsAdapter;
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Holds the latest page from the handler; each reply replaces it, and showView copies it into
	 * arrayList.
	 */
	protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * refresh and more are always set together as opposites by the refresh listener, the load-more
	 * listener and showfirstView.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;// 1:刷新 2 更多
	protected String resid = "";
	private int issearch = 0;// 判断是否有搜索按钮
	/**
	 * Stays false until the first INFO_LIST reply, so until then showView leaves the no-data
	 * layout as it is.
	 */
	private boolean requestSuccess = false;// 判断数据是否加载成功
	private int iscomment = 1;
	/**
	 * The title bar is shown only when this argument equals "show"; null or any other value hides
	 * it.
	 */
	private String showtopbar;
	protected String title;
	protected InfoListBlf infoListService;
	private NetworkStateService networkStateService;
	public Handler handler;
	// 被点击条目在数据列表中的位置
	protected int poi;

	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onPause() {
		
		
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops every JCVideoPlayer instance once this view is gone.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: prepareParams fills issearch, showtopbar and title that findViewById
		// reads, and initView creates the handler and infoListService that showfirstView uses.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
		initNetService();
	}

	private void findViewById() {
		// Enables both pull-down refresh and automatic load-more at the bottom, and keeps the
		// scroll position after a refresh.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}
		listtopmessage.setRightImgClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);
		// Tapping the title bar scrolls the list back to the first row.
		titlebar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.setSelection(0);
				}
		});
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Created on the UI thread here, so replies from InfoListBlf and the banner timer are all
		// handled on that thread and may touch views.
		handler = new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				// On success, first close the indicator that matches the request (load-more footer
				// or refresh header), then read the page from the bundle.
				if (msg.what == InfoListBlf.INFO_LIST) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");

					moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					// The banner appears only on a refresh where infonewnum is non-empty and not
					// "0" and infoisnull is "0"; for example infonewnum "5" shows "有5条数据更新".
					if (!StringUtil.isEmpty(infonewnum) && !"0".equals(infonewnum) && "0".equals(infoisnull) && refresh) {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_text_color1, 0, "有" + infonewnum + "条数据更新", R.color.prompt_text_color2,
								0);
						// The Timer runs on its own thread, so it posts message 666 back to the
						// handler, which hides the banner about 2000 ms later.
						Timer showtimer = new Timer();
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
					showView();
				} else if (msg.what == 123) {
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					// Any other message is treated as a failure: load-more is marked failed, and
					// the no-data layout is shown only if nothing is listed yet.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if (arrayList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// The service gets this handler, so its answers arrive as the messages handled above.
		infoListService=new InfoListBlf(getActivity(), handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});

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
				// Returns early when the fragment is detached, since getActivity() would give no
				// context to start the search from.
				if (getActivity() == null || !isAdded()) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchInfoActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * 
	 * 方法名： showfirstView <br/>
	 * 方法的描述：展示第一次数据<br/>
	 * 传入的参数：<br/>
	 * 返回的数据：
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		// Calls getInfoList for the resource first, then sends the network request in refresh mode
		// through requestData.
		infoListService.getInfoList(resid);
		requestData();
	}

	public void requestData() {
		// Cursors are cleared on every call, so a refresh sends empty topId and orderId, and time
		// is always sent empty.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// Load-more uses the last row's topId and orderId as the cursor; with an empty list
			// both stay empty but type is still 2.
			if (arrayList.size()>0) {
			    topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
				orderId = "" + arrayList.get(arrayList.size() - 1).getOrderId();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type,false);
	}

	protected void showView() {
		// A refresh replaces the rows and load-more appends them; for example 20 rows plus a page
		// of 10 gives 30.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (more) {
			// An empty load-more page means the end was reached, so a "no more content" toast is
			// shown.
			if (moreList.size() == 0) {
				MyToast.getInstance().showToast("没有更多内容了！", getActivity());
			}
		}
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyDataSetChanged();
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		// Without arguments the defaults stay: resid empty, issearch 0, iscomment 1 and showtopbar
		// null, so the title bar is hidden.
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title= bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
			showtopbar = bundle.getString("showtopbar");
			iscomment= bundle.getInt("iscomment", 1);
		}
	}
	/**
	 * 头条文章顶部浮层关闭接口
	 */
	@Override
	public void hide(String flag) {
		// The banner's close icon reports "hide"; other flags leave the banner as it is.
		if ("hide".equals(flag)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	/**
	 *详情页关闭接口
	 */
	@Override
	public void backPress(String data) {
		getActivity().finish();
	}
	
	/**
	 * 没网提示初始化
	 */
	public void initNetService() {
		// Sets the banner from the current connection once; later changes come through the bound
		// service's listener.
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		final Intent intent = new Intent(getActivity(), NetworkStateService.class);
		if (conn != null) {
			getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);
		}
	}

	
	//列表点击
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			listsAdapter.notifyDataSetChanged();
			// Header row of the pull-to-refresh list takes position 0, so data index is position
			// minus one. The header and footer rows are added as not selectable, so taps on them
			// never reach here.
			poi=position-1;
			// ListIntentMethod may return null for a row, in which case nothing opens.
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", iscomment);
			if (intent != null) {
				// Inside a parent fragment, the parent starts the activity with request code 3 so
				// that the result is delivered to it.
				if(getParentFragment()!=null) {
					getParentFragment().startActivityForResult(intent, 3);
				}else {
					startActivityForResult(intent, 3);
				}
			}
		}
	};
	
	//某些详情页会返回相关的数据
	public void getResultData(Intent data) {
		// Public and not final, so subclasses can override it to react to the entity a detail
		// screen sends back.
		InfoListEntity infoListEntity=(InfoListEntity)data.getSerializableExtra("listEntity");
	}
	//Fragment销毁时候进行操作
	@Override
	public void onDestroy() {
		// networkStateService is set only in onServiceConnected, so unbinding happens only after a
		// connection was made.
		if (networkStateService != null) {
			getActivity().unbindService(conn);
		}
		// Audio is stopped both when the fragment stops and when it is destroyed.
		listsAdapter.stopAudio();
		super.onDestroy();
	}

	// Fragment不可见的时候进行操作
	@Override
	public void onStop() {
		super.onStop();
		listsAdapter.stopAudio();
	}

	/**
	 * 监听是否有返回值传回来的接口
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 with a non-null intent whose "result" extra equals "readok"
		// reach getResultData.
		if ((resultCode == 33|| resultCode == 44) && data != null) {
			if ("readok".equals(data.getStringExtra("result"))) {
				  getResultData(data);
			}
		}
	}
	

	
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casts the binder to NetworkStateService.MsgBinder, then registers a listener that
			// hides the banner when connected and shows the warning when not.
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService != null) {
				networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
					@Override
					public void GetState(boolean isConnect) {
						if (isConnect == true) {
							listtopmessage.setVisibility(View.GONE);
						} else {
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao,
									"当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
						}
					}
				});
			}
		}
	};

	
}
