/*
 * Hosts one KuangyeSearchFragment in main_fram and forwards activity results to it. The launch
 * intent's "Title" extra becomes the fragment's "title" argument.
 */
package com.eldero.android.base.kuangyesearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.application.util.AppLog;
import com.eldero.android.base.kuangyesearch.fragment.KuangyeSearchFragment;
import com.eldero.gtzyb.jmportal.activity.R;

public class KuangyeSearchGroupActivity extends FragmentActivity {

	private Fragment contentFragment;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.log("父activity回调");
		super.onActivityResult(requestCode, resultCode, data);
		// contentFragment is set on every onCreate path, so it exists when results arrive. It gets
		// requestCode, resultCode and data exactly as the activity received them.
		contentFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		//获取传递的栏目参数
		String columnName = getIntent().getStringExtra("Title");
		contentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fram);
		// On recreation the fragment manager has already restored the fragment with its earlier
		// arguments, so adding a new one would put a second fragment in the same container.
		if (contentFragment != null) return;
		contentFragment = new KuangyeSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", columnName);
		contentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, contentFragment).commit();
		
	}
	
	
}
