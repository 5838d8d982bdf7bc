/*
 * Shows the articles already downloaded for the chosen offline columns, and starts a download of
 * those columns. initWidget binds an OfflineDownloadService to this activity's handler, fills the
 * list from disk, and refreshes the stored columns when a network is present. downloadClick checks
 * the network and settings before calling downloadOffline; the service then reports through
 * handleMessage, which shares the downloading flag with downloadClick. Tapping an article opens
 * OfflineSingleContent for a result, and the returned read state is copied into the matching rows.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DeviceUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 离线下载：已下载栏目的文章列表，下载按钮和下载设置入口
 */
@ContentView(R.layout.offline_my_list)
public class OfflineMyList extends BaseActivity {
	/**
	 * Set by OfflineSetting when it opens; the list is read again when this screen shows next.
	 */
	public static boolean isWhere = false;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.offline_state)
	private TextView state;
	@ViewInject(R.id.offline_my_listview)
	private ListView listView;
	@ViewInject(R.id.offline_my_empty)
	private TextView empty;
	/**
	 * Bound to this activity's handler in initWidget, so its progress, done and failure messages
	 * arrive in handleMessage.
	 */
	private OfflineDownloadService offlineDownloadService;
	/**
	 * InfoAdapter.getView reads this list directly, so showInfoList refills the same list object
	 * instead of replacing it.
	 */
	private ArrayList<OfflineInfoEntity> infoList = new ArrayList<OfflineInfoEntity>();
	private InfoAdapter adapter = new InfoAdapter();
	/**
	 * True from the start of a download until DOWNLOAD_OK or REQUEST_FAIL arrives; while true,
	 * downloadClick refuses to start another run.
	 */
	private boolean downloading = false;

	@Override
	public void initWidget() {
		title.setText("离线下载");
		offlineDownloadService = new OfflineDownloadService(this, handler);
		listView.setAdapter(adapter);
		listView.setEmptyView(empty);
		// Shows what is already unpacked on disk before any network request is made.
		showInfoList();
		// Only the net type "none" skips the refresh; the refresh updates the stored columns but
		// does not reload the article list.
		if (!"none".equals(DeviceUtil.getCurrentNetType(this))) {
			offlineDownloadService.requestOfflineList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isWhere) {
			// Cleared before reloading so that later resumes without a visit to the settings
			// screen don't read the files again.
			isWhere = false;
			showInfoList();
		}
	}

	private void showInfoList() {
		infoList.clear();
		// getInfoList reads list.txt of each chosen column; a chosen column that was never
		// downloaded adds no rows.
		infoList.addAll(offlineDownloadService.getInfoList());
		adapter.notifyDataSetChanged();
	}

	@Event(R.id.top_back_btn)
	private void top_back_btnClick(View v) {
		finish();
	}

	@Event(R.id.offline_setting_btn)
	private void settingClick(View v) {
		startActivity(new Intent(this, OfflineSetting.class));
	}

	/**
	 * 下载：无网络、或设置了仅WiFi下载而当前不是WiFi时不下载
	 */
	@Event(R.id.offline_download_btn)
	private void downloadClick(View v) {
		String netType = DeviceUtil.getCurrentNetType(this);
		boolean wifiOnly = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE).getBoolean("issetting_wifi", false);
		// The checks run in this order: a running download, then no network, then the WiFi-only
		// setting, then no chosen column. For example, with WiFi-only set and any net type other
		// than "wifi", only the toast is shown.
		if (downloading) {
			MyToast.getInstance().showToast("正在下载，请稍候", this);
		} else if ("none".equals(netType)) {
			MyToast.getInstance().showToast(getString(R.string.bad_net), this);
		} else if (wifiOnly && !"wifi".equals(netType)) {
			MyToast.getInstance().showToast("已设置仅在WiFi下下载，当前不是WiFi网络", this);
		} else if (offlineDownloadService.getDownLoadList().isEmpty()) {
			MyToast.getInstance().showToast("请先在下载设置中选择栏目", this);
		} else {
			downloading = true;
			state.setText("正在下载…");
			offlineDownloadService.downloadOffline();
		}
	}

	@Event(value = { R.id.offline_my_listview }, type = AdapterView.OnItemClickListener.class)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes infoList, the same list the adapter draws.
		OfflineInfoEntity info = infoList.get(position);
		Intent intent = new Intent(this, OfflineSingleContent.class);
		intent.putExtra("listEntity", info);
		intent.putExtra("cateid", info.getI_inforesourceid());
		// The request code is 33; onActivityResult checks the result code for the same value.
		startActivityForResult(intent, 33);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OfflineSingleContent returns 33 with the article, marked read when its page was shown.
		if (resultCode == 33 && data != null) {
			OfflineInfoEntity read = (OfflineInfoEntity) data.getSerializableExtra("listEntity");
			for (OfflineInfoEntity info : infoList) {
				// The list merges several columns, so a row must match on both the article id and
				// the column id before it takes the read state.
				if (info.getI_id().equals(read.getI_id()) && info.getI_inforesourceid().equals(read.getI_inforesourceid())) {
					info.setB_isRead(read.isB_isRead());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OfflineDownloadService.DOWNLOAD_PROGRESS) {
			// arg1 counts columns finished and arg2 all columns; after the second of five columns
			// the text reads "正在下载 2/5".
			state.setText("正在下载 " + msg.arg1 + "/" + msg.arg2);
		} else if (msg.what == OfflineDownloadService.DOWNLOAD_OK) {
			downloading = false;
			state.setText("下载完成");
			// Reloads so that the list.txt files unpacked by this run appear.
			showInfoList();
		} else if (msg.what == BaseConfig.REQUEST_FAIL && downloading) {
			downloading = false;
			state.setText("下载失败");
			MyToast.getInstance().showToast(getString(R.string.bad_net), this);
		}
	}

	private class InfoAdapter extends ListAdapter {
		InfoAdapter() {
			super(OfflineMyList.this, infoList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.offline_my_item, convertView, parent);
			OfflineInfoEntity info = infoList.get(position);
			TextView itemTitle = ViewHolder.get(convertView, R.id.offline_item_title);
			TextView itemTime = ViewHolder.get(convertView, R.id.offline_item_time);
			itemTitle.setText(info.getI_title());
			// 已读的文章标题变灰
			itemTitle.setTextColor(info.isB_isRead() ? Color.GRAY : Color.parseColor("#333333"));
			// i_time is parsed as a long; an empty time shows as a blank, and a non-numeric time
			// throws NumberFormatException.
			itemTime.setText(TextUtils.isEmpty(info.getI_time()) ? "" : TimeConvertUtil.formatDate2(Long.parseLong(info.getI_time())));
			return convertView;
		}
	}
}
