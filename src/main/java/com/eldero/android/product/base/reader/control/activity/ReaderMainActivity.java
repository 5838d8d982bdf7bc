package com.eldero.android.product.base.reader.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eldero.android.R;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;

public class ReaderMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_main);
		// The shelf fragment is added on first creation only. After a recreation with saved state,
		// the system restores the existing copy into main_fram.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment = new ReaderShelfFragment();
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.main_fram, fragment);
		transaction.commit();
	}
}
