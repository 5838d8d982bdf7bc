/*
 * Hosts a Cordova WebView in an activity with no title bar and loads a URL passed in the launching
 * Intent. onCreate runs its steps in a fixed order: the layout is set before findviewbyId looks up
 * the view, and findviewbyId fills the static cordovaWebView field before initview builds
 * MyWebViewClient, whose constructor reads that field. MyWebViewClient intercepts navigation to
 * close the screen or offer document downloads. The activity gives plugins itself and a thread
 * pool.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.systemBar.SystemBarUtil;
import com.eldero.android.platform.widget.MyToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * @Description:  加载cordova的webview，没有标题栏的界面
 *
 */
//-----无标题栏webview
public class NoTitleWebview extends CordovaActivity {

    /**
     * Static, so it holds the view of whichever instance ran findviewbyId most recently, and every
     * instance and MyWebViewClient share it.
     */
    public static CordovaWebView cordovaWebView;
    String webviewurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarUtil.setWindowBar(NoTitleWebview.this, R.color.product_main_color);
        setContentView(R.layout.mycordova_notitle_webview);
        prepareparams();
        findviewbyId();
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, on whatever view the static field holds at that moment.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    /**
     * 参数准备
     */
    public void prepareparams() {
        // The Intent must carry a non-null "webviewurl" extra, or the startsWith call below throws
        // NullPointerException.
        webviewurl = this.getIntent().getStringExtra("webviewurl");
        if (!webviewurl.startsWith("http://") && !webviewurl.startsWith("https://") && !webviewurl.startsWith("file://"))
            webviewurl = "http://" + webviewurl;
    }

    /**
     * 寻找控件
     */
    public void findviewbyId() {
        cordovaWebView = (CordovaWebView)this.findViewById(R.id.cordovawebview);
        WebSettings webseting = cordovaWebView.getSettings();
        String UA = webseting.getUserAgentString();
        // The product tag is appended directly to the existing user agent string, with no space
        // between them.
        webseting.setUserAgentString(UA + "Eldero_Android_product/3.0.8");
        webseting.setJavaScriptEnabled(true);// 支持js
        webseting.setSupportZoom(true);// 支持缩放
        webseting.setBuiltInZoomControls(true);// 支持手势缩放
        webseting.setDisplayZoomControls(false); // 去除缩放控件
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * 初始化控件
     */
    public void initview() {
        // init installs Cordova's default clients first, and the two setters below then replace
        // them. The page therefore runs with MyWebViewClient's handling and a fresh chrome client.
        cordovaWebView.init(this, makeWebViewClient(cordovaWebView), makeChromeClient(cordovaWebView), pluginEntries, internalWhitelist, externalWhitelist, preferences);
        cordovaWebView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // This anonymous subclass only adds SSL handling and keeps MyWebViewClient's URL
                // and error handling.
                handler.cancel();//拒绝无效的https证书
            }
        });

        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView));
        cordovaWebView.loadUrlIntoView(webviewurl);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        super.setActivityResultCallback(plugin);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Created once per activity and handed to plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    class MyWebViewClient extends CordovaWebViewClient {
        MyWebViewClient() {
            super(NoTitleWebview.this, cordovaWebView);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            boolean returnvalue = true;
            // Any URL containing "back" anywhere closes the activity, including a path such as
            // ".../feedback". Returning true keeps the WebView from loading it.
            if (url.contains("back")) {
                NoTitleWebview.this.getActivity().finish();
            } else if (url.endsWith(".xls") || url.endsWith(".doc") ||
                    url.endsWith(".ppt") || url.endsWith(".pdf") ||
                    url.endsWith(".xlsx") || url.endsWith(".docx") ||
                    url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                // Suffix matching is case-sensitive, so ".PDF" falls through to Cordova. The
                // dialog asks before leaving, and either way true is returned, so the WebView does
                // not navigate.
                new MaterialDialog.Builder(NoTitleWebview.this.getActivity()).theme(Theme.LIGHT).canceledOnTouchOutside(false)
                        .title(R.string.article_is_download)
                        .positiveText(R.string.sure).negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                final Uri uri = Uri.parse(url);
                                // ACTION_VIEW hands the file URL to another app to open or
                                // download; startActivity here is the outer activity's.
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                returnvalue = super.shouldOverrideUrlLoading(view, url);
            }
            return returnvalue;
        }

        /**
         * 错误码为-2时提示网络连接异常
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Cordova's own error handling runs before the toast.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == -2) {
                MyToast.getInstance().showToast("网络连接异常！", NoTitleWebview.this.getActivity());
            }
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
