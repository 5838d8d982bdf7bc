/*
 * Drives the article screen end to end. The 要闻 list is opened, the entry with a given title is
 * tapped, and the intent that starts is opened in a new WrapFragmentActivity. The article text is
 * read from the last HTML given to the WebView. The tests then call the page's JavaScript bridge
 * and tap the favourite, share, original-text, font and back controls, and check toasts, stored
 * preferences, started intents and results. The last test holds the detail request open on a
 * latch, so that back is pressed before any content arrives.
 */
package com.eldero.android.product.base.article.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.stub.server.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleSingleFragmentTest extends PortalTestCase {

	/** Robolectric connects bound services only to a binder it is given. */
	@Before
	public void serveNetworkState() {
		Context app = RuntimeEnvironment.getApplication();
		// Registers a NetworkStateService binder under its component name, so the list and article
		// screens can bind to it during setup.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
				Robolectric.buildService(NetworkStateService.class).create().get().onBind(null));
	}

	/** Opens the 要闻 list and taps the entry titled title: the screen the list starts. */
	private static Intent tapInList(String title) {
		// Resource 1101 selects the 要闻 list, and type 4 opens it as a list screen.
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "1101");
		bundle.putString("title", "要闻");
		bundle.putString("showtopbar", "show");
		WrapFragmentActivity list = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("type", 4).putExtra("bundle", bundle))
				.setup().get();
		ListView entries = list.findViewById(R.id.list);
		waitUntil(() -> entries.getCount() > 5);
		// Positions are walked in order, headers included, and only InfoListEntity rows are
		// compared. The first row whose title matches is clicked, and its started intent is
		// returned.
		for (int i = 0; i < entries.getCount(); i++) {
			Object item = entries.getItemAtPosition(i);
			if (item instanceof InfoListEntity && title.equals(((InfoListEntity) item).getInfotitle())) {
				entries.performItemClick(null, i, i);
				return shadowOf(list).getNextStartedActivityForResult().intent;
			}
		}
		// No row has the title, so the test fails with the title as the message.
		throw new AssertionError(title);
	}

	private static WrapFragmentActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its fragment is attached
		// before it is returned.
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** The page the article shows, once loaded. */
	private static String page(WrapFragmentActivity article) {
		WebView web = article.findViewById(R.id.content_webview);
		// The page is built asynchronously. The wait lasts until loadDataWithBaseURL has been
		// called, and the data of that last call is returned.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anArticleOpenedFromAListShowsItsTextAndPicturesAndItsActionsWork() {
		Intent intent = tapInList("自然资源部部署春季国土绿化工作");
		assertEquals(5, intent.getIntExtra("type", 0));
		WrapFragmentActivity article = open(intent);
		String html = page(article);
		assertTrue(html.contains("<p>自然资源部部署春季国土绿化工作。详细内容请阅读全文。</p>"));
		// The address the server gives this picture key. The page must embed it as an img src.
		String picture = PortalServer.imageUrl("43A047");
		assertTrue(html.contains("<img src=\"" + picture + "\""));

		// a tapped picture (the page's script calls methods.getUrl) opens the gallery on it
		WebViewInterfaceMethods methods = (WebViewInterfaceMethods) shadowOf((WebView) article.findViewById(R.id.content_webview))
				.getJavascriptInterface("methods");
		// The tapped picture is second in the ';'-separated list of the first argument, so the
		// gallery opens at curPos 1.
		methods.getUrl("file:///android_asset/images/from.png;" + picture, picture, "绿化;自然资源部部署春季国土绿化工作");
		Intent gallery = shadowOf(article).getNextStartedActivity();
		assertEquals(1, gallery.getBundleExtra("bundle").getInt("curPos"));
		assertTrue(open(gallery).getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof PhotoFragment);

		// favourite: found in the favourites list; a second tap removes it
		tap(article.findViewById(R.id.content_collect));
		assertEquals(article.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
		FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		ListView saved = favourites.findViewById(R.id.list);
		waitUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() > 0);
		// The first entry sits after the header views, so its position equals the header count.
		assertEquals("自然资源部部署春季国土绿化工作", ((InfoListEntity) saved.getItemAtPosition(saved.getHeaderViewsCount())).getInfotitle());
		tap(article.findViewById(R.id.content_collect));
		assertEquals(article.getString(R.string.favorite_cancle), ShadowToast.getTextOfLatestToast());
		assertFalse(new FavoriteBlf(article, null).isCollection("101"));

		tap(article.findViewById(R.id.content_share));
		// OnekeyShare.lastShown gives the parameters of the last share sheet shown: the title and
		// the article's html address.
		assertEquals("自然资源部部署春季国土绿化工作", OnekeyShare.lastShown().get("title"));
		assertEquals("http://api.example/portal/html/101.html", OnekeyShare.lastShown().get("url"));

		tap(article.findViewById(R.id.content_oritext));
		Intent original = shadowOf(article).getNextStartedActivity();
		assertEquals(TitleWebview.class.getName(), original.getComponent().getClassName());
		assertEquals("http://api.example/portal/html/101.html", original.getStringExtra("webviewurl"));

		// back hands the read entry to the list
		tap(article.findViewById(R.id.content_back));
		// Back ends with result 33, and the result intent carries the read entry with id 101.
		assertEquals(33, shadowOf(article).getResultCode());
		assertEquals("101", ((InfoListEntity) shadowOf(article).getResultIntent().getSerializableExtra("listEntity")).getInfoId());
	}

	@Test
	public void theChosenFontSizeZoomsThePageAndIsUsedOnTheNextOpen() {
		Intent intent = tapInList("全国耕地保护工作会议召开");
		WrapFragmentActivity article = open(intent);
		// With no stored choice, the page is built with an 18px font.
		assertEquals("18px", zoom(page(article)));

		tap(article.findViewById(R.id.font_set));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The size list in the dialog is found by walking the dialog's view tree.
		ListView sizes = find(dialog.getWindow().getDecorView());
		sizes.setItemChecked(0, true);
		tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		// Picking the first size and confirming stores font_pos 0 (the read's default is 1) and
		// zooms the shown page at once through doZoom('20px').
		assertEquals(0, SharedPrefsUtil.get(article, "font_pos", 1));
		assertEquals("javascript:doZoom('20px')", shadowOf((WebView) article.findViewById(R.id.content_webview)).getLastLoadedUrl());

		// A new open builds its page with the stored choice, so the font is now 20px.
		assertEquals("20px", zoom(page(open(intent))));
	}

	@Test
	public void backBeforeTheArticleOfAColumnHasArrivedClosesTheScreen() {
		CountDownLatch back = new CountDownLatch(1);
		// The detail reply blocks on the latch, so no content can reach the screen before back is
		// pressed. The finally block releases it even if onBackPressed throws, so the server
		// thread does not stay blocked.
		server.on("infodetail.do", r -> {
			back.await();
			return "{}";
		});
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "1101");
		WrapFragmentActivity article = open(new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 5).putExtra("bundle", bundle));
		try {
			article.onBackPressed();
		} finally {
			back.countDown();
		}
		// Back on a page still loading still gives result 33 and finishes the activity.
		assertEquals(33, shadowOf(article).getResultCode());
		assertTrue(article.isFinishing());
	}

	/** The font size of the article text. */
	private static String zoom(String html) {
		// Cuts from the element marked id='zoom', then takes the text between "font-size: " (11
		// characters) and the next ';'. For example, "font-size: 18px;" gives "18px".
		String style = html.substring(html.indexOf("id='zoom'"));
		return style.substring(style.indexOf("font-size: ") + 11, style.indexOf(';', style.indexOf("font-size: ")));
	}

	private static ListView find(View view) {
		// A depth-first search. It returns the first ListView in child order, or null if the tree
		// has none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
