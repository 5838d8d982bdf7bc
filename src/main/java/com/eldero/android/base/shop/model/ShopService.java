package com.eldero.android.base.shop.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * The shop's server calls for a buyer (openId): the orders page by page, submitting an order, the
 * delivery addresses (list, add, delete). Each answer reaches the handler as a Message: what names
 * the request, arg1 is 1 when the server took it, obj holds the rows (ArrayList of JSONObject),
 * the payment page of a submitted order, or the message to show.
 */
public class ShopService {
	/**
	 * These values go out as Message.what. Both order handlers get ORDER_LIST and are told apart
	 * by which handler is passed.
	 */
	public static final int ORDER_LIST = 1;
	public static final int ORDER_SUBMIT = 2;
	public static final int PLACE_LIST = 3;
	public static final int PLACE_ADD = 4;
	public static final int PLACE_DELETE = 5;

	/**
	 * The activity is not kept. Every call gets its own handler.
	 */
	public ShopService(Activity activity) {
	}

	/** lastId: the last order shown, "" for the newest page. */
	public void requestOrderList(Handler handler, String openId, String lastId) {
		RequestParams params = new RequestParams(AppConfig.shopOrderListUrl);
		params.addQueryStringParameter("openId", openId);
		// Paging is keyed on the last orderid, so rows added meanwhile are not counted twice the
		// way offsets would be.
		params.addQueryStringParameter("lastid", lastId);
		x.http().get(params, new Reply(handler, ORDER_LIST));
	}

	public void submitOrder(Handler handler, String openId, ShopEntity shop, int number, String name, String phone, String address) {
		RequestParams params = new RequestParams(AppConfig.shopOrderSubmitUrl);
		params.addBodyParameter("openId", openId);
		params.addBodyParameter("goodsid", shop.getId());
		// The quantity is sent as a decimal string, for example 3 becomes "3".
		params.addBodyParameter("number", String.valueOf(number));
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("address", address);
		// The payment page comes back as payurl, and the handler opens it.
		x.http().post(params, new Reply(handler, ORDER_SUBMIT));
	}

	public void requestPlaceList(Handler handler, String openId) {
		RequestParams params = new RequestParams(AppConfig.shopPlaceListUrl);
		params.addQueryStringParameter("openId", openId);
		x.http().get(params, new Reply(handler, PLACE_LIST));
	}

	public void addPlace(Handler handler, String openId, String name, String phone, String postcode, String address) {
		RequestParams params = new RequestParams(AppConfig.shopPlaceAddUrl);
		params.addBodyParameter("openId", openId);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("postcode", postcode);
		params.addBodyParameter("address", address);
		x.http().post(params, new Reply(handler, PLACE_ADD));
	}

	public void deletePlace(Handler handler, String openId, String placeId) {
		RequestParams params = new RequestParams(AppConfig.shopPlaceDeleteUrl);
		params.addBodyParameter("openId", openId);
		params.addBodyParameter("id", placeId);
		x.http().post(params, new Reply(handler, PLACE_DELETE));
	}

	private static class Reply extends JsonReply {
		Reply(Handler handler, int what) {
			super(handler, what, "数据错误，请稍后再试", "网络异常，请稍后再试");
		}

		@Override
		protected void parse(JSONObject json, Message msg) throws Exception {
			// obj defaults to the server's message, which is "" when there is none, for use when
			// neither rows nor payurl came.
			Object obj = json.optString("message");
			// "list" wins over "payurl" when both are present.
			if (json.has("list")) {
				// A list that is not an array, or a row that is not an object, throws out of
				// parse.
				JSONArray array = json.getJSONArray("list");
				ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = 0; i < array.length(); i++) {
					rows.add(array.getJSONObject(i));
				}
				obj = rows;
			} else if (json.has("payurl")) {
				obj = json.getString("payurl");
			}
			// Only a result whose text is "true" counts as taken. A missing result counts as
			// refused.
			msg.arg1 = "true".equals(json.optString("result")) ? 1 : 0;
			msg.obj = obj;
		}
	}
}
