/*
 * Process-wide setup: stores the application context in a static field, then runs app and push
 * initialization when the process starts.
 */
package com.eldero.android.application.control.activity;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.eldero.util.AppUtil;
import com.tencent.android.tpush.j;

public class MyApplication extends Application {
	public static String sdkVersion = android.os.Build.VERSION.SDK;
	public static String releaseVersion = android.os.Build.VERSION.RELEASE;
    public static Context appContext;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because both calls below receive it; it stays null until this onCreate
        // has run.
        appContext = this.getApplicationContext();
        //初始化APP
        AppUtil.init("com.eldero.android", appContext);
        //注册TPush
        j.a(appContext, new PushRegisterCallback(this));
    }
    
}
