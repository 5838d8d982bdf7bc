/*
 * Only passes activity and handler to ArticleBlf, so older content screens load exactly as the
 * product article page does.
 */
package com.eldero.android.base.content.data;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.article.model.ArticleBlf;

/**
 * 内容加载，即产品文章页的ArticleBlf
 */
public class ContentLoader extends ArticleBlf {

	public ContentLoader(Activity activity, Handler handler) {
		super(activity, handler);
	}
}
