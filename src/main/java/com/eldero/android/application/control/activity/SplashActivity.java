/*
 * Launch screen that shows the splash image fragment and a progress dialog while SplashPresenter
 * loads startup data. onCreate installs the layout and then calls initSplashPage. onDestroy stops
 * the presenter through its static instance.
 */
package com.eldero.android.application.control.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.e.a.g;
import com.eldero.android.base.dialog.DialogManager;
import com.eldero.android.base.feature.core.presenter.SplashPresenter;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.gtzyb.jmportal.activity.R;

/*
 * 启动页面，用于初始化和展示APP图片
 */
public class SplashActivity extends FragmentActivity {

    private AlertDialog splashDialog;
    private SplashPresenter splashPresenter;
    private int signatureHash;

    private void showProgressDialog(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog is handed to the shared DialogManager under the key "splash"; this class
        // keeps no reference to it.
        DialogManager.getInstance().showDialog("splash", this, progressDialog);
    }
    
    public void initSplashPage() {
        try {
            // This lookup comes first, so if it throws NameNotFoundException the splash fragment,
            // the progress dialog and the presenter are all skipped.
            signatureHash = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
            //显示启动页图片
            SplashFragment splash = new SplashFragment();
            getSupportFragmentManager().a().a(R.id.main_fram, splash).a();
            //显示进度条Dialog
            showProgressDialog();
            //开始加载APP数据
            splashPresenter = new SplashPresenter(this);
            splashPresenter.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and presenter start, so code that reads the shared
        // BaseActivity.currentActivity sees this screen.
        BaseActivity.currentActivity = this;
        setContentView(R.layout.slidemenu_frame_center);
        initSplashPage();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter through the static instance, not through the splashPresenter field;
        // the null check covers the case where none was set.
        if(SplashPresenter.instance != null){
            SplashPresenter.instance.stop();
        }
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
	protected void onPause() {
		g.a(this);
		super.onPause();
	}
    @Override
    protected void onResume() {
    	g.b(this);
    	super.onResume();
    }
}
