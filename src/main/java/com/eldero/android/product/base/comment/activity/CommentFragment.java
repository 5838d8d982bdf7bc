/*
 * Loads comments page by page through CommentBlf and shows them in a pull-to-refresh list. Every
 * reply arrives as a Message on the Handler made in onActivityCreated and is routed by showReply.
 * The page field holds the page last asked for, and showReply uses it to decide whether a reply
 * replaces the list or extends it. Load-more stays on only while the last page came back full, and
 * a posted comment clears the box and reloads page 1.
 */
package com.eldero.android.product.base.comment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.comment.model.CommentBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The comments of one info (arguments titleid, resourceid, ctype), newest first, and the box to
 * post a new one.
 */
@ContentView(R.layout.comment_list)
public class CommentFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {
	@ViewInject(R.id.comment_titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.comment_listview)
	private SingleLayoutListView list;
	@ViewInject(R.id.comment_nodata)
	private TextView nodata;
	@ViewInject(R.id.comment_edit)
	private EditText commentEdit;

	private ArrayList<JSONObject> comments = new ArrayList<JSONObject>();
	private CommentAdapter adapter;
	private CommentBlf commentBlf;
	private String titleid = "";
	private String resourceid = "";
	private String ctype = "";
	/**
	 * The page last requested; showReply reads it to tell a first-page reply from a load-more
	 * reply, and lowers it again when a load-more fails.
	 */
	private int page = 1;

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			titleid = bundle.getString("titleid", "");
			resourceid = bundle.getString("resourceid", "");
			ctype = bundle.getString("ctype", "");
		}
		titlebar.showTopView(R.color.reading_top_bg, 0, getString(R.string.comment_title), R.color.reading_top_text, 0);
		titlebar.setOnTopBackImgClickListener(this);
		list.setCanRefresh(true);
		// Load-more starts off, and showReply switches it on only after a full page arrives.
		list.setCanLoadMore(false);
		list.setAutoLoadMore(true);
		list.setDoRefreshOnUIChanged(false);
		adapter = new CommentAdapter();
		list.setAdapter(adapter);
		commentBlf = new CommentBlf(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showReply(msg);
			}
		});
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestPage(1);
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestPage(page + 1);
			}
		});
		requestPage(1);
	}

	private void requestPage(int page) {
		// Set before the request so that the reply is matched against the page asked for.
		this.page = page;
		commentBlf.requestList(titleid, resourceid, ctype, page);
	}

	@SuppressWarnings("unchecked")
	private void showReply(Message msg) {
		// A reply that arrives after the fragment has left its activity is dropped, because the
		// toasts and strings below need one.
		if (getActivity() == null) {
			return;
		}
		if (msg.what == CommentBlf.COMMENT_LIST) {
			ArrayList<JSONObject> pageList = (ArrayList<JSONObject>) msg.obj;
			// Page 1 replaces the list and ends the pull; any later page is appended and ends the
			// load-more.
			if (page == 1) {
				comments.clear();
				list.onRefreshComplete();
			} else {
				list.onLoadMoreComplete();
			}
			comments.addAll(pageList);
			// A page shorter than LIST_COUNT is the last one.
			list.setCanLoadMore(pageList.size() >= BaseConfig.LIST_COUNT);
			nodata.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else if (msg.what == CommentBlf.COMMENT_ADD) {
			commentEdit.setText("");
			MyToast.getInstance().showToast(getString(R.string.comment_success), getActivity());
			requestPage(1);
		} else if (msg.what == CommentBlf.COMMENT_ADD_FAIL) {
			String message = (String) msg.obj;
			// Shows the server's message when it has one, or else the stock failure text.
			MyToast.getInstance().showToast(message == null || "".equals(message) ? getString(R.string.comment_fail) : message, getActivity());
		} else {
			if (page == 1) {
				list.onRefreshComplete();
			} else {
				// A failed load-more rolls page back so that the next load-more asks for the same
				// page: after page 3 fails, page is 2 and the next load-more requests 3 again.
				page--;
				list.setLoadFailed(true);
				list.onLoadMoreComplete();
			}
			MyToast.getInstance().showToast(getString(R.string.bad_net), getActivity());
		}
	}

	@Event(R.id.comment_submit)
	private void submitClick(View view) {
		String content = commentEdit.getText().toString().trim();
		// The content is trimmed first, so a box holding only spaces counts as empty and is not
		// sent.
		if ("".equals(content)) {
			MyToast.getInstance().showToast(getString(R.string.comment_empty), getActivity());
		} else {
			commentBlf.addComment(titleid, resourceid, ctype, content);
		}
	}

	@Override
	public void backPress(String str) {
		getActivity().finish();
	}

	private class CommentAdapter extends ListAdapter {
		CommentAdapter() {
			super(getActivity(), comments);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.comment_list_item, convertView, parent);
			JSONObject comment = comments.get(position);
			// A time made only of digits is parsed as a long and formatted by TimeConvertUtil; any
			// other text is shown as it came.
			String time = comment.optString("time", "");
			((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.optString("name", ""));
			((TextView) convertView.findViewById(R.id.comment_time)).setText(time.matches("\\d+") ? TimeConvertUtil.formatDate2(Long.parseLong(time)) : time);
			((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.optString("content", ""));
			return convertView;
		}
	}
}
