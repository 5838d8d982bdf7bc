/*
 * Shows one column's info entries as a two-column grid. The arguments give the column id, the
 * comment flag and the title-bar settings. An InfoListBlf does the loading and answers on this
 * fragment's handler: what 123 replaces the list with the stored first page, and INFO_LIST brings
 * a network page. The three flags more, refreshed and end keep paging in order. Subclasses can
 * swap out initList and showList and still reuse the loading, loadMore, openItem and itemView.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * An info list shown as a two-column grid of pictures with titles: the stored first page, then
 * infolist.do; scrolling to the end loads the next page, a tap opens the entry.
 */
public class InfoListTwoColumnFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {
	/**
	 * The list is shared by reference with ItemAdapter, so it is changed in place and never
	 * replaced, and notifyDataSetChanged is enough to refresh the grid.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListBlf infoListService;
	protected String resid = "";
	protected int iscomment = 1;
	protected View nodataRl;
	private GridView grid;
	private ItemAdapter adapter;
	/** a next page was asked for and has not come yet */
	private boolean more = false;
	/** the reply to the first infolist.do request has come */
	private boolean refreshed = false;
	/** the last next page came back empty */
	private boolean end = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.infolist_twocolumn, container, false);
		grid = (GridView) view.findViewById(R.id.grid);
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments have to be set before this point, because getArguments is not checked for
		// null.
		Bundle bundle = getArguments();
		resid = bundle.getString("resourceid", "");
		iscomment = bundle.getInt("iscomment", 1);
		nodataRl = getView().findViewById(R.id.list_nodata_layout);
		ProductTitleBar titlebar = (ProductTitleBar) getView().findViewById(R.id.titlebar);
		titlebar.setOnTopBackImgClickListener(this);
		if ("show".equals(bundle.getString("showtopbar"))) {
			titlebar.showTopView(R.color.product_main_color, 0, bundle.getString("title", ""), R.color.white, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
		// The handler runs on the main thread and takes every message InfoListBlf sends, including
		// failures.
		infoListService = new InfoListBlf(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {
					List<InfoListEntity> page = (List<InfoListEntity>) msg.getData().getSerializable("infolist");
					// A first-page reply replaces the list; a next-page reply is appended to it.
					if (!more) {
						arrayList.clear();
					}
					// end turns on only when a next page comes back empty, and a later refresh
					// turns it off again. For example, more = true with 0 rows gives end = true,
					// which stops onScroll from asking again.
					end = more && page.isEmpty();
					refreshed = true;
					arrayList.addAll(page);
				} else if (msg.what == 123) {
					// The stored first page, sent as obj, replaces whatever is shown. Because the
					// type 1 request below stores its rows, a later read of the store holds the
					// same rows.
					arrayList.clear();
					arrayList.addAll((List<InfoListEntity>) msg.obj);
				}
				// This runs for every message, including request failures, so a failed next page
				// does not block the next loadMore.
				more = false;
				nodataRl.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
				showList();
			}
		});
		// initList has to run before any reply is handled, since showList uses the adapter it
		// creates.
		initList();
		infoListService.getInfoList(resid);
		// Type 1 asks for the first page, and InfoListBlf saves it over the stored rows for this
		// column.
		infoListService.requestInfoList(resid, "", "", "", 1, false);
	}

	protected void initList() {
		adapter = new ItemAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(position);
			}
		});
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This fires again and again while the end of the grid is visible; the guards in
				// loadMore stop duplicate requests.
				if (!end && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					loadMore();
				}
			}
		});
	}

	protected void showList() {
		adapter.notifyDataSetChanged();
	}

	/** Asks for the page after the last entry shown. */
	protected void loadMore() {
		// This is skipped while a page is on its way, before the first network reply has come, and
		// when the list is empty, because there is no last entry to page from.
		if (more || !refreshed || arrayList.isEmpty()) {
			return;
		}
		more = true;
		InfoListEntity last = arrayList.get(arrayList.size() - 1);
		// The last entry's ids are the paging cursor. For example, topId 0 and orderId 57 ask for
		// the type 2 page after "0" and "57".
		infoListService.requestInfoList(resid, "" + last.getTopId(), "" + last.getOrderId(), "", 2, false);
	}

	protected void openItem(int position) {
		// The position has to be a valid index into arrayList. The fragment-level iscomment is
		// used here instead of the entry's own flag.
		Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(position), "", "", iscomment);
		if (intent != null) {
			startActivityForResult(intent, 3);
		}
	}

	/** The cell of one entry: its picture over its title. */
	protected View itemView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is filled in again, and only a null convertView inflates a new one.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_twocolumn_item, parent, false);
		}
		InfoListEntity entity = arrayList.get(position);
		((TextView) convertView.findViewById(R.id.twocolumn_title)).setText(entity.getInfotitle());
		ImageLoadUtil.loadNetImage(entity.getImageurl(), (ImageView) convertView.findViewById(R.id.twocolumn_image));
		return convertView;
	}

	@Override
	public void backPress(String str) {
		getActivity().finish();
	}

	/**
	 * This is backed by the same arrayList instance, so any change the handler makes shows up on
	 * the next notify.
	 */
	private class ItemAdapter extends ListAdapter {
		ItemAdapter() {
			super(getActivity(), arrayList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return itemView(position, convertView, parent);
		}
	}
}
