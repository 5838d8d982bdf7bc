/*
 * Tests the setting screen: clearing the article cache, logging out, checking the version and
 * choosing a font size. Each test builds the screen through open() and reads labels through
 * text(). The first test clears the shared storage folder before writing its own file, so that
 * file is the only thing the cache size counts. The font test then opens an article screen to
 * check that the stored font position reaches the page's HTML.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeMyEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.VersionEndpoints;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

public class GTSettingActivityTest extends PortalTestCase {

	/**
	 * setup() runs the screen through create, start and resume, so its views exist when this
	 * returns.
	 */
	private static GTSettingActivity open() {
		return Robolectric.buildActivity(GTSettingActivity.class).setup().get();
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(GTSettingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void clearingTheCacheEmptiesItsFoldersAndTheShownSizeDrops() {
		// Starts from an empty storage folder, so the shown size counts only the file written
		// next.
		FileUtil.delFile(Constant.SYSTEM_SDCARDPATH);
		// Writes 2048 'a' characters as a file named "page" under the article folder. 2048 / 1024
		// gives exactly "2.00KB".
		FileUtil.saveTxtFile(new String(new char[2048]).replace('\0', 'a'), Constant.SYSTEM_ARTICLEPATH + "1101/", "page");
		GTSettingActivity activity = open();
		// The size is filled in after the screen opens, so the test polls rather than reading it
		// at once.
		waitUntil(() -> "2.00KB".equals(text(activity, R.id.cache_size)));

		tap(activity.findViewById(R.id.qingkonghuancun_r1));
		// A cleared cache shows an empty size label, not "0KB".
		waitUntil(() -> text(activity, R.id.cache_size).isEmpty());
		assertFalse(new File(Constant.SYSTEM_ARTICLEPATH).exists());
		// The progress dialog shown while clearing must be dismissed once the folders are gone.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A second tap, with nothing left to clear, only shows the toast that the cache is already
		// cleared.
		tap(activity.findViewById(R.id.qingkonghuancun_r1));
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsTheUserAndTheSubscriptions() throws Exception {
		// The phone number is what the screen later replaces with the log-in prompt.
		logInUser("u1", "13800000000");
		SubscribeMyEntity subscribed = new SubscribeMyEntity();
		subscribed.setResourceId("s101");
		x.getDb(new DbManager.DaoConfig().setDbName("weidoor_product.db").setDbVersion(10)).save(subscribed);

		GTSettingActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_user).getVisibility());
		tap(activity.findViewById(R.id.back_user));
		// The logout asks for confirmation, and only the positive button clears the user.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertNull(new UserBlf(activity, null).getUserInfo());
		assertFalse(new SubscribeBlf(activity, null).isExist("s101"));
		assertEquals("登录后享受更多服务", text(activity, R.id.user_name));
		assertEquals(View.GONE, activity.findViewById(R.id.back_user).getVisibility());

		// Leaving through the top back button reports result code 123 to the caller.
		tap(activity.findViewById(R.id.top_back_rl));
		assertEquals(123, shadowOf(activity).getResultCode());
	}

	@Test
	public void theVersionIsCheckedHereAndTheChosenFontSizeIsReadByAnArticle() {
		// The stub server reports 2.1.3 as the latest version, and the test expects the up-to-date
		// toast.
		VersionEndpoints.publish("2.1.3");
		GTSettingActivity activity = open();
		tap(activity.findViewById(R.id.banbengengxin_r1));
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		tap(activity.findViewById(R.id.xiao));
		// Tapping "xiao" stores font position 2. The default of 1 makes the check fail if nothing
		// was stored.
		assertEquals(2, SharedPrefsUtil.get(activity, "font_pos", 1));
		InfoListEntity entry = new InfoListEntity();
		entry.setInfoId("102");
		entry.setResourceId("1101");
		entry.setInfoType("1");
		Bundle bundle = new Bundle();
		bundle.putSerializable("listEntity", entry);
		// Type 5 with a "listEntity" bundle opens the article for info 102 in column 1101.
		WrapFragmentActivity article = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(activity, WrapFragmentActivity.class).putExtra("type", 5).putExtra("bundle", bundle)).setup().get();
		WebView web = article.findViewById(R.id.content_webview);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Searches only after id='zoom', so a font size earlier in the page cannot match. If the
		// id is missing, indexOf gives -1 and substring throws instead of failing the assertion.
		assertTrue(page.substring(page.indexOf("id='zoom'")).contains("font-size: 16px;"));
	}
}
