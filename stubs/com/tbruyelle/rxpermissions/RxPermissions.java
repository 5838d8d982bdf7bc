/*
 * Stand-in for RxPermissions, which no registry serves: asks Android's runtime permission API
 * through a headless fragment and emits true when every permission asked for is granted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
	public static final String TAG = "RxPermissions";
	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This stub shows the dialog as soon as request is called, unlike RxPermissions, which only
	 * asks once the returned Observable is subscribed to.
	 */
	public Observable<Boolean> request(final String... permissions) {
		boolean granted = true;
		for (String permission : permissions) {
			granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		if (granted || Build.VERSION.SDK_INT < 23) {
			return Observable.just(granted);
		}
		FragmentManager fm = activity.getFragmentManager();
		PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new PermissionFragment();
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		fragment.requestPermissions(permissions, 42);
		return fragment.result;
	}

	/** Receives the answer of the permission dialog. */
	public static class PermissionFragment extends Fragment {
		final PublishSubject<Boolean> result = PublishSubject.create();

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			boolean granted = grantResults.length > 0;
			for (int r : grantResults) {
				granted &= r == PackageManager.PERMISSION_GRANTED;
			}
			result.onNext(granted);
			result.onCompleted();
		}
	}
}
