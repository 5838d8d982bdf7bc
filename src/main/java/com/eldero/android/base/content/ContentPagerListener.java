/*
 * Adds nothing to WebViewInterfaceMethods and only passes the activity on, so older content
 * screens use the product's bridge under this name.
 */
package com.eldero.android.base.content;

import android.app.Activity;

import com.eldero.android.product.base.article.WebViewInterfaceMethods;

/**
 * 内容页面的js交互对象（页面中名为methods）：点击图片打开图集浏览，即产品文章页的WebViewInterfaceMethods
 */
public class ContentPagerListener extends WebViewInterfaceMethods {

	public ContentPagerListener(Activity activity) {
		super(activity);
	}
}
