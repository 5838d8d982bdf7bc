/*
 * Turns the json.txt text of one article into a ContentEntity with Parserdownloadcontent, then
 * into a page with requestSingleContent; the caller runs the two in this order. The result goes to
 * the handler given at construction, either as the page or as REQUEST_FAIL.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONObject;

/**
 * Reads a downloaded article (its json.txt) and builds the page shown offline; the page is sent
 * as message 101 with the HTML in obj.
 */
public class OfflineContentService {
	private Handler handler;

	public OfflineContentService(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public ContentEntity Parserdownloadcontent(String json) {
		ContentEntity entity = new ContentEntity();
		try {
			// Text that is not valid JSON is printed and yields an entity with null fields.
			// optString gives "" for a missing key. In both cases requestSingleContent finds no
			// content and sends REQUEST_FAIL.
			JSONObject jsonObject = new JSONObject(json);
			entity.setTitle(jsonObject.optString("title"));
			entity.setTime(jsonObject.optString("time"));
			entity.setSource(jsonObject.optString("source"));
			entity.setContent(jsonObject.optString("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * The body carries the medium font size as "size: 18px" inside the div 'zoom' that doZoom
	 * changes; an article without content is REQUEST_FAIL.
	 */
	public void requestSingleContent(OfflineInfoEntity listEntity, ContentEntity entity) {
		if (TextUtils.isEmpty(entity.getContent())) {
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
			return;
		}
		// The title and source are HTML-escaped, while the content is inserted as it stands
		// because it is already body markup.
		String title = TextUtils.htmlEncode(entity.getTitle());
		String source = TextUtils.htmlEncode(entity.getSource());
		// The time is parsed as epoch milliseconds; an empty time shows nothing, and a non-numeric
		// one throws NumberFormatException from here.
		String time = TextUtils.isEmpty(entity.getTime()) ? "" : TimeConvertUtil.formatDate2(Long.parseLong(entity.getTime()));
		// The sizes and line height come from BaseConfig constants; doZoom later replaces only the
		// font size of the div 'zoom'.
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0'>"
				+ "<script type=\"text/javascript\">function doZoom(fontSize){ document.getElementById('zoom').style.fontSize=fontSize;}</script>"
				+ "<style type=\"text/css\">body {margin: 0px;line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT
				+ ";word-wrap: break-word;background: #F6F6F6;} img {width:100%;} a {text-decoration: none;}</style></head><body>"
				+ "<div style=\"padding:10px;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;\">" + title + "</div>"
				+ "<div style=\"padding:0px 10px;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;text-align: right;\">"
				+ time + "&nbsp;&nbsp;" + source + "</div>"
				+ "<div id='zoom' style='color: #333333;padding-right: 8px; padding-left: 8px;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + ";'>"
				+ entity.getContent() + "</div></body></html>";
		// what is 101 and obj holds the finished HTML string.
		Message message = new Message();
		message.what = 101;
		message.obj = html;
		handler.sendMessage(message);
	}
}
