/*
 * Handles push notification callbacks. Every callback except a notification click is left empty.
 * On a click whose action type is 0, it parses the message's custom content as JSON. If that JSON
 * has a non-null "id", it sends a MessageMarkRequest for that id, built with the receiver's
 * context and handler.
 */
package com.eldero.android.application.control.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.eldero.android.application.service.request.MessageMarkRequest;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的广播接收器，点击消息时根据消息中的id发送请求
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
	InfoListEntity infoListHelper=new InfoListEntity();
	private String messageId;
	Context context;
	public Handler handler = new MessageHandler(this);

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
	}

	@Override
	public void onUnregisterResult(Context context, int errCode) {
	}

	@Override
	public void onSetTagResult(Context context, int errCode, String detail) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage result) {
	}

	@Override
	public void onDeleteTagResult(Context context, int errCode, String detail) {
	}

	@Override
	public void onRegisterResult(Context context, int errCode, XGPushRegisterResult result) {
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// The context is stored in a field on every click, so each new click replaces the previous
		// one.
		this.context = context;
		// Only messages whose action type is 0 (clicked) are handled; any other value is ignored without a request.
		if (message.getActionType() == 0) {  
			String   jsonString=message.getCustomContent();
			try {
				JSONObject json = new JSONObject(jsonString);
				// isNull is true both for a missing "id" key and for an explicit JSON null, so in
				// either case no request is sent.
				if(!json.isNull("id")){
					// messageId is overwritten on each qualifying click and keeps only the latest
					// id.
					messageId = json.getString("id");
					MessageMarkRequest markRequest=new MessageMarkRequest(context,handler);
					// Sends the id with an empty second argument; the request was built with the
					// handler created for this receiver.
					markRequest.send(messageId, "");
				}
			} catch (JSONException e) {
				// Custom content that cannot be parsed as JSON only prints a stack trace, and no
				// mark request is made.
				e.printStackTrace();
			}

		}
	}
}
