/*
 * Turns a detail response string into an ArticleEntity for either a single article or a picture
 * set. When "modecode" is present and not null, the response is treated as an error: a non-empty
 * "message" is shown as a toast and an empty entity is returned. Otherwise each field is read with
 * an empty-string default. Parse errors are printed and the entity filled so far is returned, so
 * callers never get null.
 */
package com.eldero.android.product.base.article.model;

import android.content.Context;

import com.eldero.android.platform.widget.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {
	private Context context;
	public ArticleParserJson(Context context){
		this.context = context;
	}
	public ArticleEntity parserContent(String result) {
		ArticleEntity contentEntity = new ArticleEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// isNull is true both for a missing key and for a JSON null, so only a real modecode
			// value marks an error.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message","");
				if(msg != null && !"".equals(msg)){
					MyToast.getInstance().showToast(msg,context);
				}

			} else {

				contentEntity.setTitleId(jsonObject.optString("titleid",""));
				contentEntity.setTitle(jsonObject.optString("titletext",""));
				contentEntity.setSubtitle(jsonObject.optString("subtitle",""));
				contentEntity.setTime(jsonObject.optString("time",""));
				contentEntity.setSource(jsonObject.optString("source",""));
				// This body is the text ArticleBlf caches and wraps into HTML; if it is empty, no
				// page is built.
				contentEntity.setContent(jsonObject.optString("titlecontent",""));
				contentEntity.setTitleSubText(jsonObject.optString("titlesubtext",""));
				contentEntity.setUrl(jsonObject.optString("url",""));
				contentEntity.setDownUrl(jsonObject.optString("downurl",""));
				contentEntity.setCommentnum(jsonObject.optString("commentnum",""));
				contentEntity.setReadnum(jsonObject.optString("readnum",""));
				contentEntity.setPoitype(jsonObject.optString("poitype",""));
				contentEntity.setPoiLocation(jsonObject.optString("poilocation",""));
				contentEntity.setAddress(jsonObject.optString("address",""));
			}
		} catch (Exception e) {
			// A malformed response leaves the entity empty, and the caller then posts "" as the
			// content.
			e.printStackTrace();
		}
		return contentEntity;
	}

	public ArticleEntity parserPicContent(String result) {
		ArticleEntity contentEntity = new ArticleEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message","");
				if(msg != null && !"".equals(msg)){
					MyToast.getInstance().showToast(msg,context);
				}

			} else {
				contentEntity.setTitle(jsonObject.optString("titletext",""));
				contentEntity.setTime(jsonObject.optString("time",""));
				contentEntity.setSource(jsonObject.optString("source",""));
				contentEntity.setUrl(jsonObject.optString("url",""));
				contentEntity.setDownUrl(jsonObject.optString("downurl",""));
				JSONObject listJson;
				// optJSONArray returns null when "pics" is missing or is not an array.
				JSONArray jsonArray = jsonObject.optJSONArray("pics");
				// A missing or empty array leaves picsList unset on the entity.
				if (jsonArray != null && jsonArray.length()>0) {
					ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object element throws here. The top-level fields stay filled, but
						// no picture list is set, because the list is only attached after the
						// loop.
						listJson = jsonArray.getJSONObject(i);
						ArticlePicsEntity picsEntity = new ArticlePicsEntity();
						picsEntity.setPicUrl(listJson.optString("picurl",""));
						picsEntity.setSource(listJson.optString("source",""));
						picsEntity.setTime(listJson.optString("time",""));
						picsEntity.setTitleId(listJson.optString("titleid",""));
						picsEntity.setTitleSubText(listJson.optString("titlesubtext",""));
						picsEntity.setTitleText(listJson.optString("titletext",""));
						picsList.add(picsEntity);
					}
					contentEntity.setPicsList(picsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentEntity;
	}


}
