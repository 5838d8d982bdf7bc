/*
 * Opens the phone verification page for the tapped department.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.leaderBox.service.BuMenEntity;

/**
 * 选定部门后验证手机号，部门编号随"bundle"带到写信页
 */
class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
	private LeaderMailboxXuanzebumen activity;

	DepartmentItemClickListener(LeaderMailboxXuanzebumen activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The department id goes into a Bundle nested under the extra "bundle", not into a
		// top-level extra, so the next page must read that Bundle first.
		bundle.putString("groupId", ((BuMenEntity) parent.getItemAtPosition(position)).getId());
		Intent intent = new Intent(activity, Leadermailboxyanzheng.class);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
