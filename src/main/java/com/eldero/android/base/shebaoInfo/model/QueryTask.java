package com.eldero.android.base.shebaoInfo.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 社保查询: sends the account and its password, with a wait dialog over the screen meanwhile; the
 * handler gets SUCCESS with the account's SheBaoEntity (the latest month paid), or FAILURE with the
 * reason to show.
 */
public class QueryTask extends JsonReply {
	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;

	private ProgressDialog progressDialog;

	public QueryTask(Handler handler, Activity activity) {
		super(handler, FAILURE, "查询失败，请稍后再试");
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在查询");
	}

	public void query(String account, String password) {
		// Shown before the request and dismissed in onFinished, which the xUtils callback runs
		// after success and failure alike.
		progressDialog.show();
		RequestParams params = new RequestParams(AppConfig.shebaoUrl);
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		x.http().post(params, this);
	}

	@Override
	protected void parse(JSONObject reply, Message msg) {
		// Only an accepted reply becomes a SheBaoEntity. Otherwise msg keeps what accepted left in
		// it.
		if (accepted(reply, msg, (String) msg.obj)) {
			msg.obj = new SheBaoEntity(reply);
			// Set after the entity is built, so SUCCESS always comes with one.
			msg.what = SUCCESS;
		}
	}

	@Override
	public void onFinished() {
		progressDialog.dismiss();
	}
}
