package com.eldero.android.testing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** A Handler that keeps copies of the messages a model class sends, in order. */
public class Replies extends Handler {
	private final List<Message> messages = new ArrayList<>();
	/**
	 * How many messages next has returned. Messages are never removed, so size counts all of them.
	 */
	private int taken;

	public Replies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// A copy, because the looper recycles msg once this method returns.
		messages.add(Message.obtain(msg));
	}

	public int size() {
		return messages.size();
	}

	/** Waits for the next message not yet taken. */
	public Message next() {
		PortalTestCase.waitUntil(() -> messages.size() > taken);
		return messages.get(taken++);
	}
}
