package com.eldero.android.base.publicFunds.model;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;

import org.json.JSONObject;

/**
 * 公积金接口的应答: a reply with result "true" goes to the handler as SUCCESS with what parse
 * makes of it; a refusal as FAILURE with the server's message, a failed request with a "try again".
 */
abstract class FundsReply extends JsonReply {
	FundsReply(Handler handler) {
		super(handler, SearchPresenter.FAILURE, "查询失败，请稍后再试");
	}

	abstract Object parse(JSONObject reply) throws Exception;

	@Override
	protected void parse(JSONObject reply, Message msg) throws Exception {
		// Only an accepted reply is parsed. Otherwise msg keeps what accepted left in it.
		if (accepted(reply, msg, (String) msg.obj)) {
			msg.obj = parse(reply);
			// Set after parse, so a parse that throws never reports SUCCESS.
			msg.what = SearchPresenter.SUCCESS;
		}
	}
}
