/*
 * Query-result list that reuses the mail list row and only replaces the line under the title with
 * the letter number.
 */
package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;

import com.eldero.android.base.leaderBox.service.MailboxEntity;

import java.util.ArrayList;

/**
 * 查询结果：标题、信件编号、办理状态
 */
public class ChaxunAdapter extends MailListAdapter {

	public ChaxunAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	@Override
	String secondLine(MailboxEntity entity) {
		return "编号：" + entity.getTransactId();
	}
}
