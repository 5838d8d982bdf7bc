/*
 * Displays a fixed result layout; its only behavior is handing clicks on imageView1 to a
 * BackClickListener built with this activity.
 */
package com.eldero.android.base.kuangyesearch.activity;

import android.os.Bundle;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.gtzyb.jmportal.activity.R;

public class KuangyeResultActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuangyeresult);
		// 后退返回键监听
		findViewById(R.id.imageView1).setOnClickListener(new BackClickListener(this));
	}
	
}
