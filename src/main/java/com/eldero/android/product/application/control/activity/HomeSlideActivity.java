/*
 * Home screen built on a sliding menu whose left side is ProductLeftFragment. A back press goes
 * first to the fragment last registered through setSelectedFragment. If that fragment doesn't
 * consume it, a second press within 2000 ms exits, and the first only shows a toast. Fragments
 * call the notify methods to hide or show the home bottom bar of the inherited myFragment, which
 * is cast to ProductHomeFragment.
 */
package com.eldero.android.product.application.control.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductHomeFragment;
import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

public class HomeSlideActivity extends SlideMenuActivity implements BackHandledInterface {

    /**
     * Time of the last unconsumed back press. Starting at 0 makes the first press always show the
     * toast.
     */
    private long mPressedTime = 0;
    private BackHandledFragment mBackHandedFragment;
    Fragment fragmentall = new Fragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment initLeftFragment() {
        fragmentall = new ProductLeftFragment();
        return fragmentall;
    }

    @Override
    public void onBackPressed() {
        boolean isConsume;
        if (mBackHandedFragment == null) {
            isConsume = false;
        } else {
            isConsume = mBackHandedFragment.onBackPressed();
        }
        if (!isConsume) {
            long mNowTime = System.currentTimeMillis();
            // Example: a press at t shows the toast, a press at t+1500 finishes, and a press at
            // t+2500 shows the toast again and restarts the window.
            if ((mNowTime - mPressedTime) > 2000) {
                Toast.makeText(this, R.string.apply_exit, Toast.LENGTH_SHORT).show();
                mPressedTime = mNowTime;
                return;
            } else {
                finish();
                return;
            }
        } else if (mBackHandedFragment instanceof ColumnScrollFragmentWithSelect) {
            // When a ColumnScrollFragmentWithSelect consumed the press, the home bottom bar is
            // shown again; the cast needs myFragment to be a ProductHomeFragment.
            ProductHomeFragment fragment = (ProductHomeFragment) myFragment;
            fragment.showHomeBottom();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void notifyHomeBottomHide(BackHandledFragment selectedFragment) {
        // selectedFragment is used only as a non-null check, and both must be set before the bar
        // is touched.
        if (selectedFragment != null && myFragment != null) {
            ProductHomeFragment fragment = (ProductHomeFragment) myFragment;
            fragment.HideHomeBottom();
        }
    }

    @Override
    public void notifyHomeBottomShow(BackHandledFragment selectedFragment) {
        if (selectedFragment != null && myFragment != null) {
            ProductHomeFragment fragment = (ProductHomeFragment) myFragment;
            fragment.showHomeBottom();
        }
    }
}
