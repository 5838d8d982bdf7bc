/*
 * Turns an xUtils string callback into Handler messages; subclasses implement parse to fill in the
 * message, and may call text() and accepted() from inside it.
 */
package com.eldero.android.platform.utils;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 接口的 JSON 应答发给 handler：parse 把应答写进一个先填好失败（what 为 failWhat，obj 为 failText）的 Message，
 * 应答读不出或 parse 出错时 msg 照当时的样子发出；请求失败时发 failWhat，obj 为 errorText。
 */
public abstract class JsonReply implements Callback.CommonCallback<String> {
	private Handler handler;
	private int failWhat;
	private String failText, errorText, text;

	/**
	 * errorText is set to failText, so a failed request and an unreadable reply post the same
	 * text.
	 */
	public JsonReply(Handler handler, int failWhat, String failText) {
		this(handler, failWhat, failText, failText);
	}

	public JsonReply(Handler handler, int failWhat, String failText, String errorText) {
		this.handler = handler;
		this.failWhat = failWhat;
		this.failText = failText;
		this.errorText = errorText;
	}

	protected abstract void parse(JSONObject json, Message msg) throws Exception;

	/** parse 时为应答的原文，给自己再读一遍应答的解析器 */
	protected String text() {
		return text;
	}

	/** 应答的 result 为 "true" 时返回 true，否则 obj 为服务器的 message（没有时为 refusal） */
	protected static boolean accepted(JSONObject json, Message msg, String refusal) {
		// optString also turns a JSON boolean true into "true", so both {"result":"true"} and
		// {"result":true} are accepted.
		if ("true".equals(json.optString("result"))) {
			return true;
		}
		msg.obj = json.optString("message", refusal);
		return false;
	}

	@Override
	public void onSuccess(String result) {
		// Stored before parse runs, so text() returns this reply while parsing.
		text = result;
		Message msg = handler.obtainMessage(failWhat, failText);
		try {
			parse(new JSONObject(result), msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		handler.sendMessage(handler.obtainMessage(failWhat, errorText));
	}

	/**
	 * A cancelled request posts no message to the handler.
	 */
	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
