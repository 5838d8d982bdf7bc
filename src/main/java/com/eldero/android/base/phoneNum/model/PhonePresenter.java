/*
 * Issues GET requests for the three phone lists and posts each parsed result to the handler. All
 * three go through request, which reads the reply's list array and hands it to a Parser. The grid
 * and unit-list requests share requestNames, which keeps only each entry's name, while the detail
 * request builds PhoneDetailModel objects.
 */
package com.eldero.android.base.phoneNum.model;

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
 * 便民电话的请求：分类宫格（phonegrid.do）、单位列表（phonelist.do）、电话明细（phonedetail.do）。
 * 结果发给handler：GRID_SUCCESS、LIST_SUCCESS（obj为名称列表）、DETAIL_SUCCESS（obj为PhoneDetailModel列表）
 * 或 REQUEST_FAIL
 */
public class PhonePresenter {
	public static final int GRID_SUCCESS = 1;
	public static final int LIST_SUCCESS = 2;
	public static final int DETAIL_SUCCESS = 3;
	public static final int REQUEST_FAIL = 4;
	private Handler handler;

	public PhonePresenter(Handler handler) {
		this.handler = handler;
	}

	public void requestGridData() {
		requestNames(AppConfig.phoneGridUrl, GRID_SUCCESS);
	}

	public void requestListData() {
		requestNames(AppConfig.phoneListUrl, LIST_SUCCESS);
	}

	public void requestDetailData() {
		request(AppConfig.phoneDetailUrl, new Parser() {
			@Override
			Object parse(JSONArray arr) throws Exception {
				ArrayList<PhoneDetailModel> list = new ArrayList<PhoneDetailModel>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(new PhoneDetailModel(arr.getJSONObject(i)));
				}
				return list;
			}
		}, DETAIL_SUCCESS);
	}

	/**
	 * For [{"name":"A"},{"name":"B"}] the result is ["A","B"]. An entry without name makes
	 * getString throw.
	 */
	private void requestNames(String url, int what) {
		request(url, new Parser() {
			@Override
			Object parse(JSONArray arr) throws Exception {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i).getString("name"));
				}
				return list;
			}
		}, what);
	}

	/**
	 * Lets each request supply its own conversion of the list array, while request handles the
	 * shared HTTP and message steps.
	 */
	private abstract class Parser {
		abstract Object parse(JSONArray arr) throws Exception;
	}

	private void request(String url, final Parser parser, final int what) {
		x.http().get(new RequestParams(url), new JsonReply(handler, REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				// what is assigned only after parsing succeeds, so an exception from getJSONArray
				// or the parser leaves it unchanged.
				msg.obj = parser.parse(json.getJSONArray("list"));
				msg.what = what;
			}
		});
	}
}
