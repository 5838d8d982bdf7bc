/*
 * Sets the layout, then on first creation adds a SearchInfoFragment to main_fram, with the
 * intent's "bundle" extra as its arguments.
 */
package com.eldero.android.product.base.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.product.base.search.fragment.SearchInfoFragment;

/**
 * Host of the search page: SearchInfoFragment with the "bundle" extra as its arguments.
 */
public class SearchInfoActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		// When the activity is recreated, the fragment manager restores the earlier fragment, so
		// adding again here would put a second copy on screen.
		if (savedInstanceState == null) {
			Fragment fragment = new SearchInfoFragment();
			// If the intent has no "bundle" extra, the fragment gets null arguments.
			fragment.setArguments(getIntent().getBundleExtra("bundle"));
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
		}
	}
}
