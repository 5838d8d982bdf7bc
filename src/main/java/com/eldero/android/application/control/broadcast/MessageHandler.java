/*
 * Runs on the main looper and turns a MARK reply into a screen launch. The entry in msg.obj goes
 * to ListIntentMethod.intentActivity, and a non-null intent is started from the receiver's
 * context; every other message code is ignored.
 */
package com.eldero.android.application.control.broadcast;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.application.service.request.MessageMarkRequest;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

/**
 * Opens the pushed entry MessageMarkRequest found, on the screen its info type calls for.
 */
class MessageHandler extends Handler {
	private MessageReceiver receiver;

	MessageHandler(MessageReceiver receiver) {
		// Bound to the main looper, so replies posted from any thread are handled where
		// startActivity is allowed.
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageMarkRequest.MARK) {
			Intent intent = ListIntentMethod.intentActivity(receiver.context, (InfoListEntity) msg.obj, "", "", 0);
			if (intent != null) {
				// The new-task flag lets startActivity work when receiver.context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				receiver.context.startActivity(intent);
			}
		}
	}
}
