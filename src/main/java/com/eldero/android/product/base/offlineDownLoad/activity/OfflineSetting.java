/*
 * Lets the user choose which content categories are kept for offline download, and holds two saved
 * switches: a Wi-Fi switch and an all-categories switch. On creation it loads the category list
 * and marks as subscribed ("1") each category whose id also appears in the service's download
 * list. It then shows the list and fills backList with the subscribed entries. Row taps and the
 * all switch flip each entity's flag between "1" and "2" and keep backList in step. Leaving
 * through the top back button or the back key saves backList through OfflinedownloadData and
 * returns result code 44.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineDownloadSelectAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.offline_list)
public class OfflineSetting extends BaseActivity {
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout backBtn;
	@ViewInject(R.id.open_img)
	private ImageView open_img;
	@ViewInject(R.id.setting_wifi)
	private ImageView setting_wifi;
	@ViewInject(R.id.list)
	private ListView off_select_list;
	private Handler handler;
	private OfflineDownloadService offlineDownloadService;
	private OfflinedownloadData offlinedownloadData;
	private OfflineDownloadSelectAdapter offlineDownloadSelectAdapter;
	/**
	 * Every category shown in the list; the adapter draws these same entity instances, so flag
	 * changes made here appear after notifyDataSetChanged.
	 */
	private ArrayList<OfflineSelectEntity> selectlist = new ArrayList<OfflineSelectEntity>();
	/**
	 * Categories the download service already holds; used only to mark matching shown entries as
	 * subscribed.
	 */
	private ArrayList<OfflineSelectEntity> selectedList2 = new ArrayList<OfflineSelectEntity>();
	/**
	 * Entries currently marked "1", which is the list saved on exit; ArrayList.remove matches by
	 * equals against instances taken from selectlist.
	 */
	private ArrayList<OfflineSelectEntity> backList = new ArrayList<OfflineSelectEntity>();
	/**
	 * Cached switch states loaded in onResume; the click handlers unbox them, so they must be
	 * loaded before any tap.
	 */
	private Boolean issetting_wifi, issetting_all;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		// Reread on every resume so both switch images match the last committed values.
		issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
		issetting_all = sharedPreferences.getBoolean("issetting_all", false);
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
		}
		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_on);
		} else {
			open_img.setBackgroundResource(R.drawable.offline_off);
		}
		super.onResume();
	}

	private void findView() {
		OfflineMyList.isWhere = true;
		// Opened here in onCreate because onResume, which runs after it, reads from this object.
		sharedPreferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		title.setText("下载设置");
	}

	private void initView() {
		handler = new Handler() {};
		offlinedownloadData = new OfflinedownloadData(this);
		selectlist = offlinedownloadData.getList();
		offlineDownloadService = new OfflineDownloadService(this, handler);
		selectedList2 = offlineDownloadService.getDownLoadList();
		// For n shown and m downloaded entries this makes n×m id comparisons; a shown entry
		// becomes "1" if any downloaded entry has the same id, and entries with no match keep the
		// flag getList gave them.
		for (int i = 0; i < selectlist.size(); i++) {
			for (int j = 0; j < selectedList2.size(); j++) {
				if (selectedList2.get(j).getCateId().equals(selectlist.get(i).getCateId())) {

					selectlist.get(i).setIsSubed("1");
				}
			}
		}
		offlineDownloadSelectAdapter = new OfflineDownloadSelectAdapter(selectlist, this);
		off_select_list.setAdapter(offlineDownloadSelectAdapter);
		// Runs after the flags are set, so backList starts with exactly the subscribed entries.
		preofflineresource();
	}

	@Event({ R.id.top_back_btn })
	private void top_back_btnOnClick(View v) {
		OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineSetting.this);
		offlinedownloadData.addDownloadList(backList);
		// Result code 44 with an empty intent; the saved list is the only data passed on.
		setResult(44, new Intent());
		this.finish();
	}

	@Event({ R.id.open_img })
	private void open_imgOnClick(View v) {
		// Turning off: every shown entry marked "1" becomes "2", and each shown entry is removed
		// from backList.
		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_off);
			issetting_all = false;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all).commit();
			for (int ik = 0; ik < selectlist.size(); ik++) {
				if ("1".equals(selectlist.get(ik).getIsSubed())) {
					selectlist.get(ik).setIsSubed("2");
				}
				backList.remove(selectlist.get(ik));
			}
			if (offlineDownloadSelectAdapter != null)
				offlineDownloadSelectAdapter.notifyDataSetChanged();
		} else {
			open_img.setBackgroundResource(R.drawable.offline_on);
			issetting_all = true;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all).commit();
			// Turning on: backList is cleared first so that re-adding every row leaves each shown
			// entry in it exactly once.
			backList.clear();
			for (int i = 0; i < selectlist.size(); i++) {
				if (!"1".equals(selectlist.get(i).getIsSubed())) {
					selectlist.get(i).setIsSubed("1");
				}
				backList.add(selectlist.get(i));
			}
			if (offlineDownloadSelectAdapter != null)
				offlineDownloadSelectAdapter.notifyDataSetChanged();

		}

	}

	@Event(value = { R.id.list }, type = AdapterView.OnItemClickListener.class)
	private void listchildListener(AdapterView<?> parent, View view, int position, long id) {
		// position indexes selectlist directly, since the adapter was built from that same list.
		OfflineSelectEntity offlineSelectEntity = selectlist.get(position);
		if ("1".equals(offlineSelectEntity.getIsSubed())) {
			offlineSelectEntity.setIsSubed("2");
			backList.remove(offlineSelectEntity);
		} else {
			offlineSelectEntity.setIsSubed("1");
			backList.add(offlineSelectEntity);
		}
		if (offlineDownloadSelectAdapter != null)
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		// The all-switch image follows the rows: off when none are selected, on when all are; for
		// example, with 2 of 3 selected the image stays as it was. issetting_all and its
		// preference are not changed here.
		if (backList == null || backList.size() == 0) {
			open_img.setBackgroundResource(R.drawable.offline_off);
		} else if (backList.size() == selectlist.size()) {
			open_img.setBackgroundResource(R.drawable.offline_on);
		}

	}

	@Event({ R.id.setting_wifi })
	private void setting_wifiOnClick(View v) {
		// Only flips the image and commits the preference; no other method here reads the Wi-Fi
		// value.
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
			issetting_wifi = false;
			sharedPreferences.edit().putBoolean("issetting_wifi", issetting_wifi).commit();
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
			issetting_wifi = true;
			sharedPreferences.edit().putBoolean("issetting_wifi", issetting_wifi).commit();

		}

	}

	/**
	 * 已预定的资源
	 */
	private void preofflineresource() {
		if (offlineDownloadSelectAdapter != null)
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		// Collects the entries marked "1" by initView; this runs once from initView, when backList
		// is still empty.
		for (int i = 0; i < selectlist.size(); i++) {
			if ("1".equals(selectlist.get(i).getIsSubed())) {
				backList.add(selectlist.get(i));
			}
		}
		if (backList == null || backList.size() == 0) {
			open_img.setBackgroundResource(R.drawable.offline_off);
		} else if (backList.size() == selectlist.size()) {
			open_img.setBackgroundResource(R.drawable.offline_on);
		}

	}

	/** ----------------------返回键监听--------------------- **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves and finishes the same way as the top back button; the method returns
		// false for every key, including the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineSetting.this);
			offlinedownloadData.addDownloadList(backList);
			setResult(44, new Intent());
			this.finish();
		}
		return false;
	}

}
