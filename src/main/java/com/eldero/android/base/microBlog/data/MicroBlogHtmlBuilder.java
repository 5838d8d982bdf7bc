/*
 * Turns a MicroBlogEntity into a complete HTML page string. Name, time, source and text are
 * HTML-escaped. The joined picture URLs and a text;name string are embedded as JavaScript string
 * literals through JSONObject.quote, so each image's onclick can pass all URLs, its own src and
 * that string to methods.getUrl.
 */
package com.eldero.android.base.microBlog.data;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;

/**
 * 微博详细页面的HTML：正文用中号字体（页面按所选字号替换"size: 中号"），配图点击后经js对象methods打开图集浏览
 */
public class MicroBlogHtmlBuilder {

	public MicroBlogHtmlBuilder(Activity activity, Handler handler) {
	}

	public String buildHtml(MicroBlogEntity entity) {
		// For pics [a, b], urls is "a;b"; an empty list gives "".
		String urls = TextUtils.join(";", entity.getPics());
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"/>")
				.append("<meta name=\"viewport\" content=\"width=device-width\"/>")
				.append("<style>.text{font-size: ").append(AppConfig.fontSizeMedium).append(";} img{width:100%;}</style>")
				.append("<script>var urls = ").append(JSONObject.quote(urls))
				.append("; var need = ").append(JSONObject.quote(entity.getText() + ";" + entity.getName())).append(";</script>")
				.append("</head><body>")
				.append("<h3>").append(TextUtils.htmlEncode(entity.getName())).append("</h3>")
				.append("<p>").append(TextUtils.htmlEncode(entity.getTime() + " " + entity.getSource())).append("</p>")
				.append("<p class=\"text\">").append(TextUtils.htmlEncode(entity.getText())).append("</p>");
		for (String pic : entity.getPics()) {
			html.append("<p><img src=\"").append(TextUtils.htmlEncode(pic))
					.append("\" onclick=\"methods.getUrl(urls, this.src, need)\"/></p>");
		}
		return html.append("</body></html>").toString();
	}
}
