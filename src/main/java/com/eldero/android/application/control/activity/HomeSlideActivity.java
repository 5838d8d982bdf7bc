/*
 * Chooses the home screen content for the sliding-menu frame and guards the back key. The base
 * class asks getMainFragment for the main pane and getMenuFragment for the menu. The main pane is
 * picked from AppConfig.homeStyle, and pressing back opens an exit confirmation instead of
 * leaving.
 */
package com.eldero.android.application.control.activity;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.eldero.android.common.config.AppConfig;
import com.eldero.android.application.control.fragment.home.HomeFragmentFour;
import com.eldero.android.application.control.fragment.home.HomeFragmentOne;
import com.eldero.android.application.control.fragment.home.HomeFragmentThree;
import com.eldero.android.application.control.fragment.home.HomeFragmentTwo;
import com.eldero.android.application.control.fragment.home.MenuFragment;
import com.eldero.android.base.frame.view.activity.BaseSlideActivity;

/*
 * 软件的主页面
 */
public class HomeSlideActivity extends BaseSlideActivity{
    /**
     * Starts as a plain Fragment, which getMainFragment returns unchanged when homeStyle matches
     * none of the four branches.
     */
    Fragment currentFragment = new Fragment();
    
    /*
     * (non-Javadoc)
     * @see com.eldero.android.base.frame.view.activity.BaseSlideActivity#getMainFragment()
     */
    @Override
    public Fragment getMainFragment() {
        if(AppConfig.homeStyle == "1"){
            currentFragment = new HomeFragmentOne();
        }
        if(AppConfig.homeStyle == "2"){
            currentFragment = new HomeFragmentTwo();
        }
        if(AppConfig.homeStyle == "3"){
            currentFragment = new HomeFragmentThree();
        }
        if(AppConfig.homeStyle == "4"){
            currentFragment = new HomeFragmentFour();
        }
        return currentFragment;
    }
    
    /*
     * (non-Javadoc)
     * @see com.eldero.android.base.frame.view.activity.BaseSlideActivity#getMenuFragment()
     */
    @Override
    public Fragment getMenuFragment() {
        // A new MenuFragment is built on every call; nothing is cached between calls.
        return new MenuFragment();
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only opens this dialog. ExitDialogListener
        // handles the confirm button, and the cancel button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setTitle("退出程序");
        alertdialogbuilder.setMessage("是否退出应用？");
        alertdialogbuilder.setPositiveButton("确定", new ExitDialogListener(this));
        alertdialogbuilder.setNegativeButton("取消", null);
        
        alertdialogbuilder.create().show();
    }
}
