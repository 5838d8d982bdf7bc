/*
 * Hosts one FactMySelfFragment in the main_fram container and passes it, as its arguments, the
 * Bundle stored under the Intent's "bundle" extra.
 */
package com.eldero.android.base.fact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.gtzyb.jmportal.activity.R;

public class FactMySelfWrapActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.slidemenu_frame_center);
		// After a recreation the system restores the fragment added on first creation.
		if (savedInstanceState != null) return;
		//为Fragment准备参数
		Bundle bundle = new Bundle();
		Intent i = getIntent();
		if(i!=null){
			// If the Intent has no "bundle" extra, getBundleExtra returns null and the fragment
			// receives null arguments.
			bundle = i.getBundleExtra("bundle");
		}
		//将参数传递给Fragment
		FactMySelfFragment bf = new FactMySelfFragment();
		bf.setArguments(bundle);
		//将Fragment显示到Activity中
		this.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, bf).commit();
	}
}
