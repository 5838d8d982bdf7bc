/*
 * Hosts a photo browser screen: onCreate loads a frame layout and, on first creation only, adds a
 * PhotoFragment into R.id.main_fram with the Bundle passed under the intent extra "bundle". Each
 * attached fragment is cast to BrowseFragment and kept, so the back key goes to that fragment's
 * handleBackPressed instead of closing the activity.
 */
package com.eldero.android.base.pictureBrowse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 图片浏览
 * 
 * 
 */
public class PicBrowseWrapActivity extends FragmentActivity {

	private BrowseFragment browseFragment;
	String picTitle = "";
	String picDesc = "";
	ArrayList picList = new ArrayList();
	int picIndex = 0;
	String currentUrl = "";
	String picPath = "";
	String picName = "";

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// If the attached fragment is not a BrowseFragment, the cast throws and the exception is
		// swallowed. browseFragment then keeps its previous value, so it stays null if no
		// BrowseFragment was ever attached.
		try {
			browseFragment = (BrowseFragment) fragment;
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		if (browseFragment != null) {
			browseFragment.handleBackPressed();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		// After a recreation the system restores the fragment added on first creation.
		if (savedInstanceState != null) return;
		Intent intent = getIntent();
		Bundle args = new Bundle();
		if (intent != null) {
			// getBundleExtra returns null when the extra is absent. That null replaces the empty
			// Bundle and leaves the fragment with no arguments.
			args = intent.getBundleExtra("bundle");
		}
		Fragment fragment = new PhotoFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
	}

}
