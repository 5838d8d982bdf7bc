/*
 * Parses a bookshelf JSON response for one channel and type, and mirrors it into local storage. An
 * error response is shown as a toast and reported as REQUEST_FAIL. A resource list is processed
 * only when its flag differs from the flag stored through ReaderFlagsData. Each element becomes a
 * ReaderShelfEntity whose times are reconciled with the stored record, and the entity is then
 * inserted or updated through ReaderShelfData. Afterwards a payload-free RESOURCE_INFO message
 * tells the handler to proceed.
 */
package com.eldero.android.product.base.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.reader.dao.ReaderFlagsData;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderShelfParserJson {

	private Context context;

	public ReaderShelfParserJson(Context contexts) {
		this.context = contexts;
	}

	/**
	 * 解析json获取电子书list
	 */
	public void parserResource(String json, Handler handler, String id,
			String type) {
		ArrayList<ReaderShelfEntity> list = new ArrayList<ReaderShelfEntity>();
		ReaderShelfData classifyData = new ReaderShelfData(context);
		ReaderFlagsData readerFlagsData = new ReaderFlagsData(context);
		try {
			JSONObject jsonObject = new JSONObject(json);

			// An error response is recognised only when both modecode and message are present. The
			// failure is sent before the toast appears. A response that has neither this pair nor
			// the resource and flag pair falls through both branches, and no message is sent.
			if (!jsonObject.isNull("modecode")
					&& !jsonObject.isNull("message")) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
				MyToast.getInstance().showToast(jsonObject.getString("message"),
						context);
			} else if (!jsonObject.isNull("resource")
					&& !jsonObject.isNull("flag")) {
				String newflag = jsonObject.getString("flag");
				// An unchanged flag means the stored shelf is treated as current. Nothing is
				// parsed or written, and the handler receives REQUEST_FAIL instead.
				if (!readerFlagsData.isSame(id, type, newflag)) {
					JSONArray jsonArray = jsonObject.getJSONArray("resource");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element is re-parsed from its string form into its own
						// JSONObject.
						JSONObject scencelJson = new JSONObject(jsonArray
								.get(i).toString());
						ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
						if (!scencelJson.isNull("resourceid")) {
							String resourceid = scencelJson.getString("resourceid");
							readerShelfEntity.setResourceid(resourceid);
							if (!scencelJson.isNull("changetime")) {
								/** 时间id设置 **/
								String changetime = scencelJson.getString("changetime");
								String oldtime = classifyData.queryTime(resourceid);

								String isload = classifyData.queryIsdownload(resourceid);
								// Only a locally downloaded record gets time merging. For example,
								// with stored time A and server time B: with no stored time, both
								// fields become B; if TimeisSame is true, both become B; otherwise
								// changetime stays A and newtime becomes B. A record that is not
								// downloaded takes B for both, and isdownload stays unset.
								if ("1".equals(isload)) {
									readerShelfEntity.setIsdownload("1");
									if (TextUtils.isEmpty(oldtime)) {
										readerShelfEntity.setChangetime(changetime);;
										readerShelfEntity.setNewtime(changetime);;

									} else {
										boolean judge = classifyData.TimeisSame(resourceid, changetime);
										if (judge) {
											readerShelfEntity.setChangetime(changetime);;
											readerShelfEntity.setNewtime(changetime);;

										} else {
											readerShelfEntity.setChangetime(oldtime);
											readerShelfEntity.setNewtime(changetime);;
										}
									}
								} else {
									readerShelfEntity.setChangetime(changetime);;

									readerShelfEntity.setNewtime(changetime);;
								}
							}
						}
						if (!scencelJson.isNull("resourcename")) {
							readerShelfEntity.setResourcename(scencelJson.getString("resourcename"));
						}
						if (!scencelJson.isNull("type")) {
							readerShelfEntity.setType(scencelJson.getString("type"));
						}
						if (!scencelJson.isNull("parid")) {
							readerShelfEntity.setParid(scencelJson.getString("parid"));
						}
						if (!scencelJson.isNull("parname")) {
							readerShelfEntity.setParname(scencelJson.getString("parname"));
						}
						readerShelfEntity.setChannelid(id);

						if (!scencelJson.isNull("cateimgurl")) {
							readerShelfEntity.setCateimgurl(scencelJson.getString("cateimgurl"));
						}
						if (!scencelJson.isNull("orderid")) {
							readerShelfEntity.setOrderid(scencelJson.getString("orderid"));
						}
						list.add(readerShelfEntity);

						// The insert or update decision is keyed on resourceid, parid and the type
						// argument. An element without resourceid is still stored, with a null id.
						if (!classifyData.isExist(readerShelfEntity.getResourceid(), readerShelfEntity.getParid(), type)) {
							classifyData.insertResource(readerShelfEntity);
						} else {
							classifyData.updateResource(readerShelfEntity);
						}
					}
					// RESOURCE_INFO is sent only after every row has been written. An exception
					// partway through keeps the rows already written, and no message is sent.
					Message message = new Message();
					message.what = ReaderService.RESOURCE_INFO;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
