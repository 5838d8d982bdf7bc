/*
 * The fragment builds the adapter over its own list and puts its handler in MyApplication. It
 * shows the journals already stored for the shelf channel, then asks ReaderService for the
 * server's shelf. When RESOURCE_INFO or REQUEST_FAIL arrives, the list is read again from the
 * database, so a failed request still shows stored rows. Messages 103 to 105 update the progress
 * map and an entity's isdownload. list and progress are shared between handleMessage and the
 * adapter, and every message ends with a redraw. A tap opens ReaderDetailActivity with request
 * code 44, and result code 44 reloads the shelf.
 */
package com.eldero.android.product.base.reader.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.reader.control.activity.ReaderDetailActivity;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The e-journal shelf: the stored journals first, then the server's list; each row shows whether
 * its journal is downloaded. Its ReaderHandler, kept in MyApplication, receives the download
 * progress from ReaderDetailActivity.
 */
@ContentView(R.layout.reader_shelf)
public class ReaderShelfFragment extends BaseSimpleFragment {
	/** 书架的频道和期刊类型 */
	private static final String CHANNELID = "0";
	/**
	 * Sent with CHANNELID to requestShelfUrl; the stored list itself is chosen by CHANNELID alone.
	 */
	private static final String TYPE = "1";
	@ViewInject(R.id.reader_shelf_list)
	private ListView shelfList;
	@ViewInject(R.id.reader_shelf_empty)
	private TextView empty;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar loading;
	/**
	 * The adapter is built on this same list object, so showShelf refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<ReaderShelfEntity> list = new ArrayList<ReaderShelfEntity>();
	/** 正在下载的期刊的进度（百分比），按 resourceid */
	private HashMap<String, Integer> progress = new HashMap<String, Integer>();
	private ShelfAdapter adapter;
	/**
	 * Made when the fragment is constructed, so it is bound to the looper of the thread that
	 * builds the fragment.
	 */
	private ReaderHandler handler = new ReaderHandler(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new ShelfAdapter();
		shelfList.setAdapter(adapter);
		shelfList.setEmptyView(empty);
		((MyApplication) getActivity().getApplication()).setHandler(handler);
		// Stored rows appear at once; the server reply later triggers a second showShelf with the
		// refreshed table.
		showShelf();
		// Its result comes back through handler as RESOURCE_INFO or REQUEST_FAIL, and both go to
		// handleMessage.
		new ReaderService(getActivity(), handler).requestShelfUrl(CHANNELID, TYPE);
	}

	private void showShelf() {
		list.clear();
		// getResourceList returns the rows ordered by the text of orderid.
		list.addAll(new ReaderShelfData(getActivity()).getResourceList(CHANNELID));
		adapter.notifyDataSetChanged();
	}

	@Event(value = { R.id.reader_shelf_list }, type = AdapterView.OnItemClickListener.class)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ReaderDetailActivity.class);
		// For 104 and 105, handleMessage uses msg.arg1 as an index into list, so that index must
		// match a position as sent here and the list must not have been reordered in between.
		intent.putExtra("shelfentity", list.get(position));
		intent.putExtra("position", position);
		startActivityForResult(intent, 44);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ReaderDetailActivity returns 44 after storing the journal's download state.
		if (resultCode == 44) {
			showShelf();
		}
	}

	private void handleMessage(Message msg) {
		// On success the shelf parser has already stored the server's list, so rereading the table
		// shows it; on failure the older stored rows are shown.
		if (msg.what == ReaderService.RESOURCE_INFO || msg.what == BaseConfig.REQUEST_FAIL) {
			loading.setVisibility(View.GONE);
			showShelf();
		} else if (msg.what == 103) {
			// While a resourceId has an entry here, getView shows its percent instead of the
			// stored state, for example 37 shows as "下载中 37%".
			progress.put(msg.getData().getString("resourceId"), msg.getData().getInt("progressnum"));
		} else if (msg.what == 104 || msg.what == 105) {
			// Removing the entry lets getView fall back to isdownload: 104 marks the journal "1"
			// (downloaded) and 105 marks it "0".
			ReaderShelfEntity entity = list.get(msg.arg1);
			progress.remove(entity.getResourceid());
			entity.setIsdownload(msg.what == 104 ? "1" : "0");
		}
		// This also runs for a what value that matches no branch, so any message causes a redraw.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Every message is forwarded to the private handleMessage of the fragment passed in.
	 */
	public static class ReaderHandler extends Handler {
		private ReaderShelfFragment fragment;

		ReaderHandler(ReaderShelfFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			fragment.handleMessage(msg);
		}
	}

	private class ShelfAdapter extends ListAdapter {
		ShelfAdapter() {
			super(getActivity(), list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.reader_shelf_item, convertView, parent);
			ReaderShelfEntity entity = list.get(position);
			ImageView img = ViewHolder.get(convertView, R.id.reader_shelf_item_img);
			TextView name = ViewHolder.get(convertView, R.id.reader_shelf_item_name);
			TextView state = ViewHolder.get(convertView, R.id.reader_shelf_item_state);
			ImageLoadUtil.loadNetImage(entity.getCateimgurl(), img);
			name.setText(entity.getResourcename());
			// The percent takes priority over isdownload, even when a journal is also stored as
			// "1".
			Integer percent = progress.get(entity.getResourceid());
			if (percent != null) {
				state.setText("下载中 " + percent + "%");
			} else if ("1".equals(entity.getIsdownload())) {
				// A downloaded journal whose server time moved on (newtime) has a new version.
				state.setText(entity.getNewtime() != null && !entity.getNewtime().equals(entity.getChangetime()) ? "有更新" : "已下载");
			} else {
				// isdownload values of "0", "2" and null all reach this branch, because only "1"
				// is tested.
				state.setText("未下载");
			}
			return convertView;
		}
	}
}
