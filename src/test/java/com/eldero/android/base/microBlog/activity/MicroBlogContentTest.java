/*
 * Robolectric test of the microblog entry screen. It checks that the entry's text and each picture
 * are rendered as HTML in a WebView at the stored font size. Choosing a size from the font dialog
 * re-renders the page, stores the choice in shared preferences, and applies it to the next entry
 * opened.
 */
package com.eldero.android.base.microBlog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.eldero.android.base.microBlog.data.MicroBlogEntity;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.stub.server.PortalServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MicroBlogContentTest extends PortalTestCase {

	/**
	 * Hands the entity to the screen as an extra and runs its full setup.
	 */
	private static MicroBlogContent open(MicroBlogEntity entity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroBlogContent.class);
		intent.putExtra("microBlogEntity", entity);
		return Robolectric.buildActivity(MicroBlogContent.class, intent).setup().get();
	}

	/**
	 * Reads the last HTML given to the WebView without waiting, because this screen builds its
	 * page during setup.
	 */
	private static String shown(MicroBlogContent activity) {
		WebView webView = activity.findViewById(R.id.content_webview);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anEntryIsShownWithItsPicturesInTheChosenFontSize() {
		MicroBlogEntity entity = new MicroBlogEntity();
		entity.setName("自然资源部");
		entity.setText("春季国土绿化工作全面展开");
		entity.setPics(new ArrayList<String>(Arrays.asList(PortalServer.imageUrl("2E7D32"), PortalServer.imageUrl("1565C0"))));
		MicroBlogContent activity = open(entity);
		String html = shown(activity);
		assertTrue(html, html.contains("春季国土绿化工作全面展开"));
		assertTrue(html, html.contains("<img src=\"" + PortalServer.imageUrl("2E7D32") + "\""));
		assertTrue(html, html.contains("<img src=\"" + PortalServer.imageUrl("1565C0") + "\""));
		// With no stored choice, the text is 18px.
		assertTrue(html, html.contains("size: 18px"));

		tap(activity.findViewById(R.id.font_set));
		// Item 0 of the font dialog gives 20px. The getInt default of 1 differs from 0, so the
		// next assertion proves that 0 was actually written.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(shown(activity).contains("size: 20px"));
		assertEquals(0, activity.getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", 1));

		// A newly opened screen reads the stored choice and starts at 20px.
		assertTrue(shown(open(entity)).contains("size: 20px"));
	}
}
