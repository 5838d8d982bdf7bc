/*
 * Builds a one-key share of the current microblog: its name as title, its text, and the URL that
 * extractUrl finds in the text as both title link and link. When the post has pictures, the first
 * one is passed to cacheShareImage and its expected PNG path under saveDir is set as the share
 * image.
 */
package com.eldero.android.base.microBlog.activity;

import android.view.View;

import com.eldero.util.FileUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享：微博正文、其中的链接和第一张配图（先缓存到weibo目录）
 */
class ShareListener implements View.OnClickListener {
	private final MicroBlogContent activity;

	ShareListener(MicroBlogContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.microBlogEntity.getText();
		String url = activity.extractUrl(text);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(activity.microBlogEntity.getName());
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		if (!activity.microBlogEntity.getPics().isEmpty()) {
			String imgurl = activity.microBlogEntity.getPics().get(0);
			activity.cacheShareImage(imgurl);
			oks.setImagePath(activity.saveDir + FileUtil.getFileName(imgurl) + ".png");
		}
		oks.setSilent(false);
		oks.show(activity);
	}
}
