/*
 * Runs a keyword search screen. Submitting a keyword records it in history if it is new, resets
 * paging, and asks SearchService for page 1. Replies arrive on one shared handler, which also
 * receives hot words and stored history. The refresh and more flags decide whether a result page
 * replaces the list or is appended to it. initView must build the handler before the
 * SearchHistoryBlf, SearchService and adapters that are given it.
 */
package com.eldero.android.product.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.DefaultImageText;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.search_infolist)
@SuppressLint("NewApi")
public class SearchInfoFragment extends BaseSimpleFragment {
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.nodata_layout)
	private DefaultImageText nodataLayout;
	@ViewInject(R.id.write_txt)
	protected EditText keywordEdit;
	@ViewInject(R.id.tv_search)
	protected TextView search;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout top_btn_rl;
	@ViewInject(R.id.proRelLayout)
	private LinearLayout proRelLayout;
	@ViewInject(R.id.history_lin)
	private LinearLayout historylayout;
	@ViewInject(R.id.history_list)
	private ListView history_list;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout top_back_rl;

	@ViewInject(R.id.clearhistory)
	private TextView clearhistory;
	@ViewInject(R.id.searchhistory_txt)
	private TextView searchhistory_txt;

	/**
	 * arrayList backs listsAdapter and is only cleared and refilled in place, so the adapter keeps
	 * the same reference. moreList holds the most recently received page.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	private List<HotsearchEntity> hotlist = new ArrayList<HotsearchEntity>();


	private List<HotsearchEntity> historywordlist = new ArrayList<HotsearchEntity>();

	protected InfoListAdapter listsAdapter;
	private HistoryHotAdapter hotAdapter;
	private Serch_history_listAdapter serch_history_adapter;
	private SearchHistoryBlf blf;

	/**
	 * Exactly one of refresh and more is set per request: a new search sets refresh, and load more
	 * sets more. They decide how the reply is handled.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * Page numbers start at 1. A new search resets this to 1, load more increments it before the
	 * request, and a failed load more decrements it so the same page is retried.
	 */
	protected int nowpage = 1;
	public Handler handler;
	protected int poi;
	protected boolean isShowMenu = true;
	protected SearchService searchService;

	/*** 传递的参数 */
	private String resourceid = "";
	/**
	 * keyword is the trimmed text of the last accepted search. requestData reuses it for later
	 * pages, so paging continues that search even if the edit text has changed since.
	 */
	private String keyword = "";

	/***
	 * 跳转到详情
	 */
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row position 1 maps to arrayList index 0.
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi), "", "", arrayList.get(poi)
							.getIscomment());
			// intentActivity can return null, and in that case a tap opens nothing.
			if (intent != null)
				startActivity(intent);
		}

	};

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
		// isShowMenu is true only when the host activity is a SlideMenuActivity.
		isShowMenu = getActivity() instanceof SlideMenuActivity ;
		findViewById();
		initView();
	}

	private void findViewById() {
		top_btn_rl.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		// Automatic load more is enabled and pull-to-refresh is disabled, so new data comes only
		// from a search or from onLoadMore.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// The handler is bound to the looper of the thread that runs initView, and every reply to
		// this screen passes through it.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == MessageBlf.INFO_LIST) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						list.onRefreshComplete();// 列表请求完成
						proRelLayout.setVisibility(View.GONE);
						// An empty first page shows the empty-state view. An empty later page
						// simply appends nothing.
						if (moreList.size() <= 0) {
							nodataLayout.showview(R.drawable.searchbigicon,"暂无检索列表","",false);
						} else {
							nodataLayout.hideview();
						}
					} else if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();// 加载更多完成
					}
					showView();
				}else if (msg.what==11111) {
					hotlist = (List<HotsearchEntity>) msg.obj;
					hotAdapter.notifyDataSetChanged(hotlist);
				}
				else if (msg.what==333) {
					historywordlist = (List<HotsearchEntity>) msg.obj;
					// 只保留前5条搜索历史
					for (int i = 0; i < historywordlist.size(); i++) {
						if (i>4) {
							historywordlist.remove(i);
							i--;
						}
					}
					serch_history_adapter.notifyDataSetChanged(historywordlist);
					// The clear button and the history label appear only when there is at least
					// one entry.
					if (historywordlist.size()>0) {
						clearhistory.setVisibility(View.VISIBLE);
						searchhistory_txt.setVisibility(View.VISIBLE);
					}else {
						clearhistory.setVisibility(View.GONE);
						searchhistory_txt.setVisibility(View.GONE);

					}

				}else if (msg.what==444) {
					clearhistory.setVisibility(View.GONE);
				}

				else {
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.showview(R.drawable.search,"暂无检索列表","",false);
						list.onRefreshComplete();// 列表请求完成
					} else if (more) {
						nowpage--;
						list.setLoadFailed(true);
						list.onLoadMoreComplete();// 加载更多完成
					}
				}
				super.handleMessage(msg);
			}

		};

		// blf and the adapters take the handler, so they are created after it. getInfoList starts
		// loading the stored history.
		blf=new SearchHistoryBlf(getActivity(), handler);
		blf.getInfoList();

		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		hotAdapter = new HistoryHotAdapter(hotlist, getActivity(),handler);
	    
		serch_history_adapter=new Serch_history_listAdapter(getActivity(), handler,historywordlist);
		
		history_list.setAdapter(serch_history_adapter);
				

		searchService = new SearchService(getActivity(), handler);

		searchService.reqestHotsearch();
		// resourceid is read from the arguments before any list request can be made, because
		// requests start only from user actions.
		prepareParams();
		list.setOnItemClickListener(infolistitemClickListener);
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;// 加载更多
				refresh = false;// 刷新
				nowpage++;
				requestData();
			}
		});
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a history row only fills the edit text. The search runs when the user
				// submits.
				keywordEdit.setText(historywordlist.get(position).getName());
				
			}
		});
		clearhistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					// The in-memory list is cleared before deleteall. If deleteall throws
					// DbException, the screen already shows no history, but historylayout stays
					// visible.
					historywordlist.clear();
					serch_history_adapter.notifyDataSetChanged(historywordlist);
					blf.deleteall();
					historylayout.setVisibility(View.GONE);
				} catch (DbException e) {
					
					e.printStackTrace();
				}
			}
		});

		editChangeListener();
	}

	private void editChangeListener() {
		keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The action fires for the IME search action or for an Enter key event.
						// For IME actions the event can be null.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
							
							refresh = true;// 刷新
							more = false;// 加载更多
							keyword = keywordEdit.getText().toString().trim();

							// An empty keyword shows a toast and sends no request.
							if (keyword == null || "".equals(keyword)) {
								MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_one),getActivity());
							} else {
								keyword = keyword.trim();
								
								if (!"".equals(keyword)) {
									
									
									// History matching is an exact, case-sensitive name
									// comparison. A new keyword is stored through blf, but the
									// in-memory historywordlist is not updated here.
									boolean isHistory = false;
									for (HotsearchEntity entity : historywordlist) {
										if (entity.getName().equals(keyword)) {
											isHistory=true;
										}
									}
									if (!isHistory) {
										HotsearchEntity entity = new HotsearchEntity();
										entity.setName(keyword);
										blf.insertCollection(entity);
									}
									
									historylayout.setVisibility(View.GONE);
									list.setVisibility(View.VISIBLE);
									// A new search starts at page 1 with an emptied list and a
									// visible progress view, and then sends the request.
									nowpage = 1;
									arrayList.clear();
									listsAdapter.notifyDataSetChanged();
									nodataLayout.hideview();
									proRelLayout.setVisibility(View.VISIBLE);
									requestData();
								} else {
									MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_two),getActivity());
								}
							}
							// Returning true consumes only search and Enter events, and every
							// other editor action goes on to default handling.
							return true;
						}
						return false;
					}
				});
	}

	// 请求列表和翻页
	public void requestData() {
		// The reply comes back on the handler as INFO_LIST or as a failure code.
		searchService.requestInfoList(keyword, resourceid, nowpage);
	}

	// 显示UI
	protected void showView() {
		// A refresh replaces the current results, and a load more appends the new page to them.
		if (refresh) {
			arrayList.clear();// 清空列表
		}
		arrayList.addAll(moreList);
		listsAdapter.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing argument leaves resourceid as an empty string.
			resourceid = bundle.getString("resourceid", "");
		}
	}

	@Event(value = { R.id.search_txt }, type = View.OnClickListener.class)
	private void search_txtClick(View view) {
		
		// This clears the text and the shown results but keeps keyword and nowpage until the next
		// search.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		
		keywordEdit.setText("");
		arrayList.clear();
		listsAdapter.notifyDataSetChanged();

	}
	@Event(value = { R.id.top_back_rl }, type = View.OnClickListener.class)
	private void top_back_rlClick(View view) {
		// The soft keyboard is hidden before the activity finishes.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
