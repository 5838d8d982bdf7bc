/*
 * Builds a bottom popup whose rows click buttons already in the activity, so each attachment
 * source has one implementation. The mode string picks the rows: "three" gives photo, album and
 * audio, and any other value gives the two video rows. init must run before toggle or dismiss,
 * since popup is created there.
 */
package com.eldero.android.base.fact.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 报料页底部弹出的附件来源："three" 为拍照、相册、录音，"two" 为录像、本地视频；每项与页面中对应的按钮做同样的事。
 */
public class FactPopupWindow {
	private Activity activity;
	private String mode;
	private PopupWindow popup;

	public FactPopupWindow(Activity activity, String mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void init() {
		LinearLayout items = new LinearLayout(activity);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundColor(Color.WHITE);
		// Any mode other than "three", including null, gets the video rows.
		if ("three".equals(mode)) {
			addItem(items, "拍照", R.id.pic_open_system);
			addItem(items, "从相册选择", R.id.pic_open_location);
			addItem(items, "录音", R.id.audio_open_system);
		} else {
			addItem(items, "录像", R.id.video_open_system);
			addItem(items, "本地视频", R.id.video_open_location);
		}
		// focusable true lets the popup take touches and the back key.
		popup = new PopupWindow(items, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets touches outside the popup dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void addItem(LinearLayout items, String text, final int buttonId) {
		TextView item = new TextView(activity);
		item.setText(text);
		item.setTextColor(Color.BLACK);
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		// Padding is in pixels, so the row height varies with screen density.
		item.setPadding(0, 30, 0, 30);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the target button's action runs.
				dismiss();
				// The button id must be in the activity's current layout; findViewById returns
				// null otherwise.
				activity.findViewById(buttonId).performClick();
			}
		});
		items.addView(item);
	}

	public void toggle() {
		if (popup.isShowing()) {
			popup.dismiss();
		} else {
			// Shown against the decor view, at the bottom and full width.
			popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismiss() {
		popup.dismiss();
	}
}
