package com.eldero.android.product.application.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.platform.utils.systemBar.SystemBarUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.fragment.GTHomeFragment;

/**
 * The home (BaseConfig.HOME_PACKAGE_URL): hosts GTHomeFragment with its three bottom tabs. Screens
 * the tabs start through this activity (login, settings: request code 3) answer here, and the
 * answer is passed on to GTHomeFragment.
 */
public class HomeActivity extends FragmentActivity {
	private GTHomeFragment homeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarUtil.setWindowBar(this, R.color.product_main_color);
		setContentView(R.layout.slidingmenu_frame_center);
		// Set here as well, since this screen does not extend BaseActivity.
		BaseActivity.context = this;
		// After recreation the fragment manager restores the fragment, so it is added only when
		// absent. Adding it again would stack a second copy.
		homeFragment = (GTHomeFragment) getSupportFragmentManager().findFragmentById(R.id.main_fram);
		if (homeFragment == null) {
			homeFragment = new GTHomeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, homeFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started through this activity arrive only here, so they are passed on
		// by hand.
		homeFragment.onActivityResult(requestCode, resultCode, data);
	}
}
