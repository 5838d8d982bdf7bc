/*
 * Turns a search response JSON string into a flat list of InfoListEntity items. A response
 * carrying both modecode and message is treated as a server notice: the message is toasted through
 * the stored Context and an empty list comes back. Otherwise each entry of the resource array
 * contributes one item per element of its resourcetitle array.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {
	private Context context;

	public SearchParserJson(Context context) {
		this.context = context;
	}

	public ArrayList<InfoListEntity> parserInfo(String json) {
		InfoListEntity infoEntity = null;
		ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode") && !jsonObject.isNull("message")) {
				MyToast.getInstance().showToast(jsonObject.getString("message"), this.context);
			} else if (!jsonObject.isNull("resource")) {
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0) {
					// Example: resource A with three titles and resource B with none yield three
					// items, each tagged with A's resourceid and resname; B adds nothing.
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element is parsed again from its text. An element that is not a
						// JSON object throws, which ends the whole parse at the catch.
						JSONObject json_obj = new JSONObject(jsonArray.get(i).toString());
						String resourceid = json_obj.optString("resourceid", "");
						String resname = json_obj.optString("resname", "");
						JSONArray josnArr_titles = json_obj.optJSONArray("resourcetitle");
						if (josnArr_titles != null && josnArr_titles.length() > 0 ) {
							for (int j = 0; j < josnArr_titles.length(); j++) {
								infoEntity = new InfoListEntity();
								JSONObject json_title = new JSONObject(josnArr_titles.get(j).toString());
								infoEntity.setMack("c");
								infoEntity.setResourceId(resourceid);
								infoEntity.setResName(resname);
								infoEntity.setInfoId(json_title.optString("titleid", ""));
								infoEntity.setInfotitle(json_title.optString("titletext", ""));
								// All spaces are stripped from the subtitle.
								infoEntity.setTitleSubtext(json_title.optString("titlesubtext", "").replaceAll(" ", ""));
								infoEntity.setTime(json_title.optString("time", ""));
								infoEntity.setSource(json_title.optString("source",""));
								infoEntity.setOrderId(json_title.optInt("orderid",0));
								// Image links are switched from the _source form to the _middle
								// form by replacing every occurrence of that text.
								String imageurl= json_title.optString("imageurl", "").replaceAll("_source","_middle");
								infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(json_title.optString("url",""));
								infoEntity.setTopId(json_title.optInt("topid",0));
                                infoEntity.setPoiLocation(json_title.optString("poilocation",""));
                                infoEntity.setPoitype(json_title.optString("poitype",""));
								infoEntity.setAddress(json_title.optString("address",""));
                                infoEntity.setInfoType(json_title.optString("infotype",""));
                                infoEntity.setListType(json_title.optString("listtype",""));
								infoEntity.setZtid(json_title.optString("ztid",""));
								infoEntity.setZname(json_title.optString("zname",""));
								infoEntity.setCommentcount(json_title.optInt("commentcount",0));
								// Missing fields default to empty text or 0, except iscomment,
								// which defaults to 1.
								infoEntity.setIscomment(json_title.optInt("iscomment",1));
								infoEntity.setAudiotime(json_title.optString("audiotime",""));
								infoEntity.setAudiourl(json_title.optString("audiourl",""));
								infoEntity.setTagname(json_title.optString("tagname",""));
								infoEntity.setTagcolor(json_title.optString("tagcolor",""));
								infoList.add(infoEntity);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is only printed. The items added before it are still returned, so the
			// result may be partial but is never null.
			e.printStackTrace();
		}
		return infoList;
	}
}
