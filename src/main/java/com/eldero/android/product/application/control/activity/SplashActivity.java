/*
 * Splash screen that waits for the phone-state permission, then runs a three-second countdown
 * drawn on a round progress bar while it loads splash images. When the countdown ends, or the skip
 * button is tapped, the home screen starts and the splash finishes itself. SplashBlf supplies
 * locally stored images and entries and, when the network is up, downloads new ones, signalling
 * message 123 to the handler. A runnable then shows the first stored image and its text and
 * reposts itself every three seconds. onDestroy stops the timer, the runnable and the permission
 * subscription.
 */
package com.eldero.android.product.application.control.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.splash.SplashBlf;
import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.BaseSplashActivity;
import com.eldero.android.product.view.widget.RoundProgressBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;

@ContentView(R.layout.product_splash)
public class SplashActivity extends BaseSplashActivity {
    @ViewInject(R.id.splash_bgimg)
    private ImageView splash_bg;//启动页背景图
    @ViewInject(R.id.splash_title_txt)
    private TextView splash_title;//图片描述文字
    private SplashBlf splashService;
    private Handler handler;
    private Runnable runable;
    private List<SplashEntity> splashList = null;
    private List<String> LocalPics = null;
    private MyCount myCount;
    private boolean isFromLocal = false;//记录是加载赋值的数据（true）还是默认数据（false）
    @ViewInject(R.id.splash_jump_r1)
    RelativeLayout jumpRl;
    @ViewInject(R.id.splash_round_pb)
    RoundProgressBar mRoundProgressBar;
    private Subscription subscription;
    /**
     * Set in onDestroy so that a late download message no longer starts the display runnable.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background and makes the splash full screen.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        // If the permission is granted, the skip button, countdown and image loading start. If it
        // is denied, only a toast is shown and the countdown never starts, so the screen does not
        // move on by itself.
        RxPermissions rxPermissions = new RxPermissions(this);
        subscription = rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        jumpRl.setVisibility(View.VISIBLE);
                        // 3000 ms at a 30 ms interval gives about 100 ticks, which lines up with
                        // the bar's final value of 100.
                        myCount = new MyCount(3000, 30, this);
                        myCount.start();
                        requestData();
                    } else {
                        MyToast.getInstance().showToast("您已拒绝了我们的权限申请，请在设置中打开授权", this);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private void requestData() {
        splashService = new SplashBlf(this);
        LocalPics = splashService.getsplashImages();
        // Local images decide isFromLocal, but nothing is drawn until message 123 starts the
        // runnable.
        if (LocalPics != null && LocalPics.size() > 0) {
            splashList = splashService.queryList();
            isFromLocal = true;
        } else {
            isFromLocal = false;
        }
        // 网络获取
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After a download the local images are read again, so newly saved images are
                // picked up.
                if (msg.what == 123 && !destroyed) {
                    LocalPics = splashService.getsplashImages();
                    if (LocalPics != null && LocalPics.size() > 0) {
                        splashList = splashService.queryList();
                        isFromLocal = true;
                    } else {
                        isFromLocal = false;
                    }
                    // 每3秒刷新一次启动图
                    runable = new Runnable() {
                        @Override
                        public void run() {
                            if (isFromLocal) {
                                // Always shows index 0, pairing the first local image with the
                                // first queried entry's text.
                                splash_bg.setImageURI(Uri.parse(LocalPics.get(0)));
                                splash_title.setText(splashList.get(0).getText());
                            }
                            // Reposts itself every 3000 ms until onDestroy removes it.
                            handler.postDelayed(runable, 3000);
                        }
                    };
                    handler.post(runable);
                }
                super.handleMessage(msg);
            }
        };
        // Without a network only a toast is shown. Message 123 never comes, so no image is drawn,
        // but the countdown still moves on.
        if (!NetStateUtil.NetworkIsAvailable(Constant.context)) {
            MyToast.getInstance().showToast(getString(R.string.bad_net), this);
        } else {
            splashService.downloadImages(handler);
        }
    }

    /***
     * 跳至主页
     */
    @Event(R.id.splash_jump_r1)
    private void splash_jumpClick(View view) {
        if (myCount != null) {
            // Cancelling stops onFinish from starting the home screen a second time.
            myCount.cancel();
        }
        intentNext();
    }

    /***
     * 跳至主页
     */
    private void intentNext() {
        Intent intent = new Intent();
        // The home activity is named by a class name from BaseConfig inside this app's own
        // package.
        intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
        startActivity(intent);
        // The finish is delayed 100 ms, after the next activity has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myCount != null) {
            myCount.cancel();
        }
        // Leaving the screen stops the countdown and finishes the splash after 500 ms, so it does
        // not stay in the back stack.
        new Handler().postDelayed(this::finish, 500);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (myCount != null) {
            myCount.cancel();
        }
        if (handler != null && runable != null) {
            // Removing the runnable ends its self-posting loop.
            handler.removeCallbacks(runable);
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 倒计时
     */
    private static class MyCount extends CountDownTimer {
        private int progress = 0;
        /**
         * A weak reference, so the pending timer does not keep a finished activity alive.
         */
        private WeakReference<SplashActivity> mActivity;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                // One step per tick, so the bar reaches about 100 over the three seconds.
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (mActivity.get() != null) {
                // Set to 100 outright because the timer can skip ticks, leaving the count short of
                // 100.
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }
    }
}
