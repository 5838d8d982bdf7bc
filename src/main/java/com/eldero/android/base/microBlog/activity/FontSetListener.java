/*
 * Shows a single-choice dialog of three text sizes, preselecting the stored index, or 1 (the
 * middle item) when nothing is saved. A pick is saved at once, mapped to a size, and the stored
 * HTML is reloaded so the new size shows without leaving the page.
 */
package com.eldero.android.base.microBlog.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.eldero.android.platform.config.AppConfig;

/**
 * 字体设置：选择大、中、小号字体，记入weimenhu/font_pos并重新显示正文
 */
class FontSetListener implements View.OnClickListener {
	private final MicroBlogContent activity;

	FontSetListener(MicroBlogContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final SharedPreferences share = activity.getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
		new AlertDialog.Builder(activity).setTitle("正文字号")
				.setSingleChoiceItems(new String[]{"大号字体", "中号字体", "小号字体"}, share.getInt("font_pos", 1),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								share.edit().putInt("font_pos", which).commit();
								// The array order must match the dialog items: 0 large, 1 medium,
								// 2 small. So which = 2 selects AppConfig.fontSizeSmall.
								String[] sizes = {AppConfig.fontSizeLarge, AppConfig.fontSizeMedium, AppConfig.fontSizeSmall};
								activity.fontSize = sizes[which];
								activity.loadHtml(activity.htmlContent);
								dialog.dismiss();
							}
						})
				.setNegativeButton("取消", null).show();
	}
}
