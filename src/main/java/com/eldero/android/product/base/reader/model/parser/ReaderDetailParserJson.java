/*
 * Turns one JSON object into a single ReaderDetailEntity and delivers it to a Handler as a
 * RESOURCE_DETAIL message whose obj is a one-element list.
 */
package com.eldero.android.product.base.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderDetailEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReaderDetailParserJson {

	private Context context; 
	public ReaderDetailParserJson(Context contexts) {
		this.context=contexts;
	}
	/**
	 * Keys that are missing or JSON null leave the matching property unset. Any exception, such as
	 * malformed JSON or a null handler, is caught and printed. In that case no message is sent, so
	 * the receiver gets neither a result nor a failure notice.
	 */
	public void parserDetail(String json,Handler handler){
		ArrayList<ReaderDetailEntity> detailList = new ArrayList<ReaderDetailEntity>();
		try {
			ReaderDetailEntity readerDetailEntity = new ReaderDetailEntity();
			JSONObject jsonObject = new JSONObject(json);		
			if(!jsonObject.isNull("titleid")){
				readerDetailEntity.setTitleid(jsonObject.getString("titleid"));
			}
			if(!jsonObject.isNull("titletext")){
				readerDetailEntity.setTitletext(jsonObject.getString("titletext"));
			}
			if(!jsonObject.isNull("titlesubtext")){
				readerDetailEntity.setTitlesubtext(jsonObject.getString("titlesubtext"));
			}
			if(!jsonObject.isNull("time")){
				readerDetailEntity.setTime(jsonObject.getString("time"));
			}
			if(!jsonObject.isNull("source")){
				readerDetailEntity.setSource(jsonObject.getString("source"));
			}
			if(!jsonObject.isNull("size")){
				readerDetailEntity.setSize(jsonObject.getString("size"));
			}
			if(!jsonObject.isNull("url")){
				readerDetailEntity.setUrl(jsonObject.getString("url"));
			}
			if(!jsonObject.isNull("imgurl")){
				readerDetailEntity.setImgurl(jsonObject.getString("imgurl"));
			}
			if(!jsonObject.isNull("downloadurl")){
				readerDetailEntity.setDownloadurl(jsonObject.getString("downloadurl"));
			}
			detailList.add(readerDetailEntity);
			// The message is sent only after every field has been copied, so the receiver never
			// sees a partly filled entity.
			Message message = new Message();
			message.what = ReaderService.RESOURCE_DETAIL;
			message.obj = detailList;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
