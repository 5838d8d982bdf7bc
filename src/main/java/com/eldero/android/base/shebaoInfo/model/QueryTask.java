package com.eldero.android.base.shebaoInfo.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 社保查询: sends the account and its password, with a wait dialog over the screen meanwhile; the
 * handler gets SUCCESS with the account's SheBaoEntity (the latest month paid), or FAILURE with the
 * reason to show.
 */
public class QueryTask implements Callback.CommonCallback<String> {
	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;

	private Handler handler;
	private ProgressDialog progressDialog;

	public QueryTask(Handler handler, Activity activity) {
		this.handler = handler;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在查询");
	}

	public void query(String account, String password) {
		progressDialog.show();
		RequestParams params = new RequestParams(AppConfig.shebaoUrl);
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		x.http().post(params, this);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = handler.obtainMessage(FAILURE, "查询失败，请稍后再试");
		try {
			JSONObject reply = new JSONObject(result);
			if ("true".equals(reply.optString("result"))) {
				msg.obj = new SheBaoEntity(reply);
				msg.what = SUCCESS;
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
		handler.sendMessage(handler.obtainMessage(FAILURE, "查询失败，请稍后再试"));
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
		progressDialog.dismiss();
	}
}
