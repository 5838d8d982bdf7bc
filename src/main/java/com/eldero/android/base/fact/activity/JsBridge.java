/*
 * Exposes two methods to page script through @JavascriptInterface, both acting on Fact_Content.
 * method opens CommentListActivity for this fact, and method1 finds the first video source in the
 * fact's HTML and hands it to a player.
 */
package com.eldero.android.base.fact.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.base.comment.activity.CommentListActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 详情页面中脚本可调用的方法（window.js1）：method 为“更多”评论，打开产品的评论列表（ctype 2 即报料）；
 * method1 为点了视频图，用系统播放器播放报料中的视频。
 */
class JsBridge {
	private Fact_Content activity;
	private String factId;

	JsBridge(Fact_Content activity, String factId, String factTitle) {
		this.activity = activity;
		this.factId = factId;
	}

	@JavascriptInterface
	public void method() {
		Intent intent = new Intent(activity, CommentListActivity.class);
		// The values "0" and "2" match those the comment loader uses for facts.
		intent.putExtra("titleid", factId);
		intent.putExtra("resourceid", "0");
		intent.putExtra("ctype", "2");
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void method1() {
		// activity.fact must be loaded. The pattern only finds a src in single quotes on the same
		// line as <video; the lazy .*? takes the first one, and with no match nothing happens.
		Matcher video = Pattern.compile("<video.*?src='([^']*)'").matcher(activity.fact.getContent());
		if (video.find()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(video.group(1)), "video/*");
			activity.startActivity(intent);
		}
	}
}
