package com.eldero.android.application.control.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.eldero.android.application.service.request.MessageMarkRequest;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.tencent.android.tpush.g_2;
import com.tencent.android.tpush.h;
import com.tencent.android.tpush.l;
import com.tencent.android.tpush.m;
import com.tencent.android.tpush.n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的广播接收器，点击消息时根据消息中的id发送请求
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends g_2 {
	InfoListEntity infoListHelper=new InfoListEntity();
	private String messageId;
	Context context;
	public Handler handler = new MessageHandler(this);

	@Override
	public void a(Context context, n result) {
	}

	@Override
	public void a(Context context, int errCode) {
	}

	@Override
	public void a(Context context, int errCode, String detail) {
	}

	@Override
	public void a(Context context, m result) {
	}

	@Override
	public void b(Context context, int errCode, String detail) {
	}

	@Override
	public void a(Context context, int errCode, l result) {
	}

	@Override
	public void a(Context context, h message) {
		this.context = context;
		// Only messages whose b() is 0 are handled; any other value is ignored without a request.
		if (message.b() == 0) {  
			String   jsonString=message.a();
			try {
				JSONObject json = new JSONObject(jsonString);
				// A payload without "id", or with a JSON null there, sends no mark request;
				// malformed JSON is only printed.
				if(!json.isNull("id")){
					messageId = json.getString("id");
					// The request reports back through this receiver's handler, so its result
					// arrives on the handler's thread.
					MessageMarkRequest markRequest=new MessageMarkRequest(context,handler);
					markRequest.send(messageId, "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
