/*
 * Exercises offline download from end to end. Columns are picked on OfflineSetting and downloaded
 * from OfflineMyList. An article is then opened from local files with no active network and the
 * server stopped. A second test turns on the WiFi-only setting while on a mobile connection and
 * expects the download to be refused with a toast. Both tests reach the setting screen through the
 * list screen, and they read rows by asking the adapter for a view rather than from laid-out
 * children.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.testing.PortalTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class OfflineDownloadTest extends PortalTestCase {

	/**
	 * The shadow of this service lets a test set the active network: null for none, or a mobile
	 * connection.
	 */
	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The list screen, once the server's columns are stored, and its setting screen opened from it. */
	private OfflineSetting openSetting(OfflineMyList list) {
		// The setting screen lists the columns stored from the server, so it is opened only once
		// all three are stored.
		waitUntil(() -> new OfflinedownloadData(list).getList().size() == 3);
		tap(list.findViewById(R.id.offline_setting_btn));
		// The tap only records the started intent, so the setting activity is built from that
		// intent here.
		return Robolectric.buildActivity(OfflineSetting.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static TextView row(ListView list, int position, int id) {
		// Passing no recycled view makes the adapter inflate a fresh row, whose text reflects its
		// data at the time of this call.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void twoChosenColumnsDownloadAndAnArticleReadsWithTheNetworkOff() throws Exception {
		ActivityController<OfflineMyList> controller = Robolectric.buildActivity(OfflineMyList.class).setup();
		OfflineSetting setting = openSetting(controller.get());
		ListView columns = setting.findViewById(R.id.list);
		assertEquals("政务要闻", row(columns, 0, R.id.offline_select_name).getText().toString());
		forgetTaps();
		// The first two columns, at positions 0 and 1, are chosen, and the third is left unchosen.
		columns.performItemClick(null, 0, 0);
		forgetTaps();
		columns.performItemClick(null, 1, 1);
		tap(setting.findViewById(R.id.top_back_btn));
		assertTrue(setting.isFinishing());

		// The same list activity, cycled through pause and resume, is the one whose download
		// button is tapped after the setting screen closes.
		OfflineMyList list = controller.pause().resume().get();
		tap(list.findViewById(R.id.offline_download_btn));
		TextView state = list.findViewById(R.id.offline_state);
		// The state label reaching this text marks the end of the download, after which the list
		// shows three articles.
		waitUntil(() -> "下载完成".equals(state.getText().toString()));
		assertEquals(3, ((ListView) list.findViewById(R.id.offline_my_listview)).getAdapter().getCount());

		// With no network and the server stopped, anything shown from here on must come from the
		// downloaded files.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		server.stop();
		OfflineMyList offline = Robolectric.buildActivity(OfflineMyList.class).setup().get();
		ListView articles = offline.findViewById(R.id.offline_my_listview);
		assertEquals("市政府召开全体会议", row(articles, 0, R.id.offline_item_title).getText().toString());
		forgetTaps();
		articles.performItemClick(null, 0, 0);
		Intent open = shadowOf(offline).getNextStartedActivity();
		OfflineSingleContent content = Robolectric.buildActivity(OfflineSingleContent.class, open).setup().get();
		WebView webView = content.findViewById(R.id.content_webview);
		// The article is loaded as HTML data with a base URL, and the shadow records both.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("市政府召开全体会议") && page.data.contains("一季度经济运行"));
		// the page's base is the article's folder, so its attachment link finds the downloaded file
		String folder = page.baseUrl.substring("file://".length());
		assertTrue(new File(folder, "json.txt").exists());
		// A link under the base URL is handed to the WebViewClient, which is expected to start an
		// activity for the PDF attachment instead of loading the link.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.baseUrl + "meeting.pdf");
		Intent attachment = shadowOf(content).getNextStartedActivity();
		assertEquals("application/pdf", attachment.getType());
		assertTrue(new File(attachment.getData().getPath()).length() > 0);

		tap(content.findViewById(R.id.content_back));
		// The back tap sets a result on the content activity. That result is handed to the list
		// with request code 33, after which the read article's title turns gray.
		shadowOf(offline).receiveResult(open, 33, shadowOf(content).getResultIntent());
		assertEquals(Color.GRAY, row(articles, 0, R.id.offline_item_title).getCurrentTextColor());
	}

	@Test
	public void wifiOnlyRefusesToDownloadOnMobileData() {
		// A connected LTE mobile network is made the active one, so a WiFi-only setting must
		// refuse to download.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		OfflineMyList list = Robolectric.buildActivity(OfflineMyList.class).setup().get();
		OfflineSetting setting = openSetting(list);
		tap(setting.findViewById(R.id.setting_wifi));
		tap(setting.findViewById(R.id.top_back_btn));

		tap(list.findViewById(R.id.offline_download_btn));
		assertEquals("已设置仅在WiFi下下载，当前不是WiFi网络", ShadowToast.getTextOfLatestToast());
		// The state label stays empty, which shows the download never began.
		assertEquals("", ((TextView) list.findViewById(R.id.offline_state)).getText().toString());
	}
}
