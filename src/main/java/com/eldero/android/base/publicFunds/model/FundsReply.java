package com.eldero.android.base.publicFunds.model;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 公积金接口的应答: a reply with result "true" goes to the handler as SUCCESS with what parse
 * makes of it; a refusal as FAILURE with the server's message, a failed request with a "try again".
 */
abstract class FundsReply implements Callback.CommonCallback<String> {
	private Handler handler;

	FundsReply(Handler handler) {
		this.handler = handler;
	}

	abstract Object parse(JSONObject reply) throws Exception;

	@Override
	public void onSuccess(String result) {
		Message msg = handler.obtainMessage(SearchPresenter.FAILURE, "查询失败，请稍后再试");
		try {
			JSONObject reply = new JSONObject(result);
			if ("true".equals(reply.optString("result"))) {
				msg.obj = parse(reply);
				msg.what = SearchPresenter.SUCCESS;
			} else {
				msg.obj = reply.optString("message", (String) msg.obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		handler.sendMessage(handler.obtainMessage(SearchPresenter.FAILURE, "查询失败，请稍后再试"));
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
