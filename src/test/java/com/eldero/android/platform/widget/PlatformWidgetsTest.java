/*
 * Checks three platform widgets inside a bare activity. The first is the top prompt bar, shown and
 * hidden, with a callback from its right icon. The second is the in-app web view's handling of
 * empty, null and attachment links. The third is the edit text whose clear icon appears with text
 * and empties the field when touched. idle advances the main looper by one second so posted work
 * runs.
 */
package com.eldero.android.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.testing.PortalTestCase;
import com.eldero.platform.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlatformWidgetsTest extends PortalTestCase {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void topPromptShowsItsMessageAndHidesAgain() {
		TopPromptMessage prompt = new TopPromptMessage(activity);
		// A one-slot array lets the anonymous listener record the string it receives.
		final String[] tapped = new String[1];
		prompt.setRightImgClickListener(new TopPromptMessage.OnRightImgClickListener() {
			public void hide(String in) {
				tapped[0] = in;
			}
		});
		View bar = prompt.findViewById(R.id.prompt_bg_relative);
		assertEquals(View.GONE, bar.getVisibility());
		// Passing 0 as the second argument is expected to leave the left image hidden, as asserted
		// below.
		prompt.showview(android.R.color.black, 0, "有3条数据更新", android.R.color.white, R.drawable.pull_refresh_down);
		TextView text = (TextView) prompt.findViewById(R.id.prompt_txt);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("有3条数据更新", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertEquals(View.GONE, prompt.findViewById(R.id.prompt_img_left).getVisibility());
		prompt.findViewById(R.id.prompt_img_right).performClick();
		// The right icon passes the string "hide" to the listener.
		assertEquals("hide", tapped[0]);
		prompt.hideview();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void webViewToastsAnEmptyLinkAndAsksBeforeHandingOutAnAttachment() {
		MyWebView page = new MyWebView(activity);
		// An empty string and null give different toasts: one for no external link and one for an
		// invalid link.
		page.showMyWebview("", true);
		assertEquals("此信息无外链地址", ShadowToast.getTextOfLatestToast());
		page.showMyWebview(null, false);
		assertEquals("链接无效", ShadowToast.getTextOfLatestToast());

		page.showMyWebview("http://api.example/portal/a.html", false);
		WebView web = (WebView) page.findViewById(R.id.my_webview);
		assertEquals("http://api.example/portal/a.html", shadowOf(web).getLastLoadedUrl());
		String file = "http://api.example/portal/b.pdf";
		// The client is called directly with a pdf link, as a link tap would call it, and the
		// download question is expected to appear.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, file);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(ask);
		assertEquals("是否下载此附件？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		assertEquals(Color.parseColor("#444344"), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
		// Confirming closes the dialog and, once the looper runs, starts an ACTION_VIEW intent for
		// the same link.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(file), view.getData());
	}

	@Test
	public void clearIconShowsWithTextAndATapOnItEmptiesTheField() {
		EditTextWithDelete edit = new EditTextWithDelete(activity);
		// A fixed 400 × 120 size gives the view a real width, so the touch position can be
		// computed.
		activity.setContentView(edit, new ViewGroup.LayoutParams(400, 120));
		idle();
		// Index 2 of getCompoundDrawables is the right-hand drawable, and it is absent while the
		// field is empty.
		assertNull(edit.getCompoundDrawables()[2]);
		edit.setText("13800000000");
		Drawable clear = edit.getCompoundDrawables()[2];
		assertNotNull(clear);
		// The touch lands on the clear icon's horizontal centre: the view width minus the right
		// padding minus half the icon width.
		int x = edit.getWidth() - edit.getPaddingRight() - clear.getBounds().width() / 2;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point on the icon make a tap, which is expected to clear the
		// text and remove the icon.
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 60, 0));
		assertEquals("", edit.getText().toString());
		assertNull(edit.getCompoundDrawables()[2]);
	}
}
