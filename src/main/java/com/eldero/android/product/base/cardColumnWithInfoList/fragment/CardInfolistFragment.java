/*
 * Fragment showing a pull-to-refresh list of column cards, each carrying its own info entries. On
 * activity creation it reads its arguments, sets up the list and title bar, builds a Handler,
 * creates ColumnBlf and InfoListBlf services that post results to that Handler, and binds to
 * NetworkStateService for connectivity changes. Column ids are joined into a comma string and
 * passed to InfoListBlf, and the info results come back as Handler messages. Those results are
 * gathered in infoList, copied into the lists the adapter holds, and redrawn through showView. The
 * shared field type (1 refresh, 2 load more) decides in the Handler, requestData, getcolumnresid
 * and showInfoListView whether new data replaces or extends what is shown.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.fragment;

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
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.cardColumnWithInfoList.adapter.CardColumnListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Also listens for the close icon on the top prompt and the back icon on the title bar.
 */
@ContentView(R.layout.card_infolist)
public class CardInfolistFragment extends BaseSimpleFragment implements
		TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {

	// 下拉刷新listview
	@ViewInject(R.id.card_list)
	private SingleLayoutListView card_listView;
	private CardColumnListAdapter adapter;
	@ViewInject(R.id.list_topmessage)
	public TopPromptMessage listtopmessage;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	protected String title;
	private String showtopbar;

	@ViewInject(R.id.card_list_nodata)
	private LinearLayout nodataLinear;

	/**
	 * Sent with each column request; set to the last shown column's order id only during load
	 * more, and empty otherwise.
	 */
	protected String orderId = "";
	// 1为刷新，2为加载更多
	protected int type = 1;
	/**
	 * Raised on each load more, lowered again when a load more fails, and reset to 1 on refresh.
	 */
	protected int nowpage = 1;
	private Handler handler;
	private ColumnBlf classifyService;

	private int poi = 0;

	private boolean requestSuccess = false;

	// 接收到的参数
	protected String resourceid = "";
	/**
	 * Column ids joined with commas and no leading comma, stored by a refresh in showInfoListView
	 * and reused when a COLUMNWITHLIST message arrives.
	 */
	private String allcolumnresid = "";
	// listView的数据源
	private ArrayList<ColumnEntity> columnarraylist = new ArrayList<ColumnEntity>();
	/**
	 * This list and columnarraylist are the instances handed to the adapter; they are refilled
	 * with clear/addAll so the adapter keeps pointing at them.
	 */
	private ArrayList<InfoListEntity> infoarraylist = new ArrayList<InfoListEntity>();
	// columnList、infoList 是为了在刷新之后给数据源的。
	private List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
	/**
	 * Info entries gathered so far: replaced by a refresh result under message 123, appended
	 * otherwise.
	 */
	protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();

	// 请求infolist的service
	protected InfoListBlf infoListService;

	public CardInfolistFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the arguments must be read before the title bar uses showtopbar and
		// title, and the Handler must exist before initView hands it to the services and sends the
		// first request.
		prepareParams();
		findViewById();
		initHandle();
		initView();
		initNetService();
	}

	@SuppressLint("NewApi")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys give empty strings, but showtopbar gives null, which hides the title
			// bar.
			resourceid = bundle.getString("cateId", ""); //栏目id
			title = bundle.getString("title", ""); //栏目标题
			showtopbar = bundle.getString("showtopbar"); //导航条是否显示
		}
	}

	private void findViewById() {
		// listview设置刷新与加载更多
		card_listView.setCanLoadMore(true);
		card_listView.setAutoLoadMore(true);
		card_listView.setCanRefresh(true);
		card_listView.setMoveToFirstItemAfterRefresh(false);
		card_listView.setDoRefreshOnUIChanged(false);

		//监听当前状态消息
		listtopmessage.setRightImgClickListener(this);
		//监听导航栏消息
		titlebar.setOnTopBackImgClickListener(this);

		// Only the exact value "show" displays the title bar.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.product_main_color, 0, title,
					R.color.white, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理消息
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 请求数据成功
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					// Ends whichever list animation matches the current mode, then re-reads the
					// columns and asks for their info entries.
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
					}

					requestSuccess = true;

					// 请求info
					getcolumnresid(resourceid, nowpage);
				} else if (msg.what == ColumnBlf.RESOURCE_MOREINFO) {
					// 更多栏目
					card_listView.setLoadFailed(false);
					// Ends the load-more footer before the new columns are merged.
					card_listView.onLoadMoreComplete();

					@SuppressWarnings("unchecked")
					ArrayList<ColumnEntity> moreclassinfolist = (ArrayList<ColumnEntity>) msg.obj;
					// type is set to 2 before the check, so the new columns are appended to
					// columnList and showInfoListView takes its load-more branch.
					type = 2;

					if (type == 2) {
						// 加载更多
						columnList.addAll(moreclassinfolist);
					}

					columnarraylist.clear();
					columnarraylist.addAll(columnList);

					// Ids are joined with a leading comma, for example "a" and "b" give ",a,b";
					// showInfoListView drops the first character.
					if (moreclassinfolist.size() > 0) {
						String morecolumnresid = "";
						for (ColumnEntity entity : moreclassinfolist) {
							morecolumnresid += "," + entity.getResourceId();
						}
						showInfoListView(morecolumnresid);

					} else {
						MyToast.getInstance().showToast("没有更多内容了！",
								getActivity());
					}

				} else if (msg.what == InfoListBlf.CARDWITHLIST) {
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreinfolist = (ArrayList<InfoListEntity>) msg.obj;
					// These results are appended whatever the current mode is.
					infoList.addAll(moreinfolist);
					showColumnWithInfoView();
				} else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
					// Asks again for the parent info of the columns last stored in allcolumnresid.
					infoListService.getFatherInfo(allcolumnresid);
				} else if (msg.what == 123) {
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
					// A refresh result takes the place of infoList by reference, while a load-more
					// result is appended to it.
					if (type == 1) {
						// 刷新
						infoList = refreshinfolist;
					} else if (type == 2) {
						// 加载更多
						infoList.addAll(refreshinfolist);
					}
					showColumnWithInfoView();
				} else if (msg.what == 666) {
					// Hides the top prompt.
					listtopmessage.setVisibility(View.GONE);
				} else {
					// 请求数据失败，给用户提示
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
						// 请求失败，还原页码
						nowpage--;
					}

					// Whether the empty panel shows depends on the column list alone, not on the
					// info entries.
					if (columnList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}

				}
				// Any other message code lands in the failure branch above.
				super.handleMessage(msg);
			}
		};
	}

	private void initView() {
		// Both services post to the same Handler, so every result is handled in handleMessage on
		// the thread that created it.
		classifyService = new ColumnBlf(getActivity(), handler);
		infoListService = new InfoListBlf(getActivity(), handler);
		// The adapter gets the live lists; later updates refill them in place before notifying it.
		adapter = new CardColumnListAdapter(getActivity(),
				columnarraylist, infoarraylist);
		card_listView.setAdapter(adapter);

		// Runs before the refresh and load listeners are attached, so the first load goes through
		// the same Handler path as a refresh.
		showFirstView();

		card_listView.setOnRefreshListener(onRefreshListener);
		card_listView.setOnLoadListener(onLoadMoreListener);
	}

	public void requestData(String requesttype) {
		nodataLinear.setVisibility(View.GONE);
		orderId = "";
		// Example: on load more, with the last column's order id 42, the request carries "42"; a
		// refresh or an empty list sends "".
		if (type == 2 && columnarraylist.size() > 0) {
			orderId = "" + columnarraylist.get(columnarraylist.size() - 1).getOrderid();
		}

		classifyService.requestCardColUrl(resourceid, requesttype, orderId);
	}

	/**
	 * 首次加载栏目及信息列表
	 */
	private void showFirstView() {
		// Columns are first read through getColInfo, then a refresh-style network request follows.
		getcolumnresid(resourceid, nowpage);

		requestData("1");
	}

	protected void getcolumnresid(String resourceid, int nowpage) {
		List<ColumnEntity> refresharraylist = new ArrayList<ColumnEntity>();

		refresharraylist = classifyService.getColInfo(resourceid, resourceid);

		// Refresh makes columnList the returned list itself, without a copy; load more appends to
		// it.
		if (type == 1) {
			// 刷新
			columnList = refresharraylist;
		} else if (type == 2) {
			// 加载更多
			columnList.addAll(refresharraylist);
		}

		// Copies into the adapter's list in place rather than reassigning it.
		columnarraylist.clear();
		columnarraylist.addAll(columnList);

		// With no columns, no info request is sent.
		if (columnarraylist.size() > 0) {
			allcolumnresid = "";
			for (ColumnEntity entity : columnarraylist) {
				allcolumnresid += ","+entity.getResourceId();
			}

			showInfoListView(allcolumnresid);
		}
	}
	private void showInfoListView(String id) {
		if (type == 1) {
			// Drops the leading comma, ",a,b" becoming "a,b"; a refresh also asks for the parent
			// info, while load more requests only the new ids, in mode 2.
			allcolumnresid = id.substring(1);
			infoListService.getFatherInfo(allcolumnresid);
			infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
		} else if (type == 2) {
			infoListService.requestColumnWithInfoList(id.substring(1), "", "", "", 2,
					false);
		}
	}

	protected void showColumnWithInfoView() {
		infoarraylist.clear();
		// Refills the adapter's list from infoList so the adapter's reference stays valid.
		infoarraylist.addAll(infoList);

		showView(columnarraylist, infoarraylist);
	}
	
	/**
	 * Load more is turned on only with two or more columns; with one column or a null list it is
	 * turned off.
	 */
	public void showView(ArrayList<ColumnEntity> arraylist,
						 ArrayList<InfoListEntity> infoentitieslist) {
		// 栏目数不少于2时开启上拉加载，否则关闭
		if (arraylist != null && arraylist.size() >= 2) {
			card_listView.setCanLoadMore(true);
			card_listView.setAutoLoadMore(true);
		} else {
			card_listView.setCanLoadMore(false);
			card_listView.setAutoLoadMore(false);
		}
		adapter.notifyChanged(arraylist, infoentitieslist);
	}

	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Mode and page are reset before the request, so the Handler treats the result as a
			// refresh.
			type = 1;
			nowpage = 1;
			requestData("1");;
		}
	};

	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			type = 2;
			// The page goes up before the request; the Handler's failure branch lowers it again.
			nowpage += 1;
			requestData("2");
		}
	};

	@Override
	public void onDestroy() {
		// Unbinds only once onServiceConnected has stored the service.
		if(networkStateService != null){
			getActivity().unbindService(conn);
		}
		super.onDestroy();
	}

	@Override
	public void hide(String str) {
		// Only the string "hide" hides the prompt; any other value is ignored.
		if ("hide".equals(str)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 离开本页面
	 */
	@Override
	public void backPress(String str) {
		// Any back tap finishes the host activity.
		getActivity().finish();
	}

	private NetworkStateService networkStateService;

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Assumes the binder is a NetworkStateService.MsgBinder; any other binder type fails
			// the cast.
			networkStateService = ((NetworkStateService.MsgBinder) service)
					.getService();

			// 连网状态监听
			if (networkStateService != null) {
				networkStateService
						.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {

							@Override
							public void GetState(boolean NetState) {
								// The top prompt is hidden while connected and shows the
								// no-network warning otherwise.
								if (NetState) {
									listtopmessage
											.setVisibility(View.GONE);
								} else {
									listtopmessage
											.setVisibility(View.VISIBLE);
									listtopmessage
											.showview(
													R.color.prompt_bg_color2,
													R.drawable.prompt_gantanhao,
													"当前无网络连接，请检查网络设置",
													R.color.prompt_text_color2,
													R.drawable.prompt_chahao);
								}

							}
						});
			}
		}

	};

	public void initNetService() {

		// 未接网线检测
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			// Sets the prompt from the current network state, because the service listener reports
			// only later changes.
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2,
					R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}

		// BIND_AUTO_CREATE starts the service if needed; the listener is attached in
		// onServiceConnected.
		Intent intent = new Intent(getActivity(), NetworkStateService.class);
		if (conn != null) {
			getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);
		}
	}
}
