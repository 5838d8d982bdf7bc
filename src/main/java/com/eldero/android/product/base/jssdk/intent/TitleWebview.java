/*
 * Hosts a Cordova web view under a title bar and loads a URL taken from the launching intent,
 * adding a scheme to the URL if it has none. onCreate calls prepareparams, findviewbyId, initview
 * and initData in that order, because setting up the views needs the intent values and the first
 * load needs the configured web view. A custom web view client appends each intercepted URL to
 * loadHistoryUrls, which back mode "2" walks backwards. The same client sends app-launch, document
 * and certain site links elsewhere. The chrome client drives the progress bar and passes page
 * upload requests to an image chooser, whose result comes back through onActivityResult. The menu
 * offers share, reload and, for a logged-in user, unsubscribing from the SubscribeEntity passed
 * in.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.systemBar.SystemBarUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class TitleWebview extends CordovaActivity {

    /**
     * Request code that pairs the chooser started in openImageChooserActivity with its result in
     * onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private CordovaWebView cordovaWebView;
    String webviewurl;
    String title;
    /**
     * Back-button mode from the intent: "1" closes, "2" walks loadHistoryUrls, "3" opens the home
     * activity, and anything else, including null, uses the web view's own history.
     */
    String isgoback;
    /**
     * Decides whether the menu shows the unsubscribe row, and is sent with the unsubscribe
     * request.
     */
    protected String loginid;
    private RelativeLayout back_r1;
    private RelativeLayout close_r1;
    private RelativeLayout refresh_r1;
    private TextView title_txt;
    private PopupWindow popupWindow;
    /**
     * Folder holding the share image; set by saveDefaultImage, so it stays null until the share
     * row is first clicked.
     */
    private String defaultImgPath;
    private LinearLayout loading;
    private Handler handler;
    private AlertDialog dlg;
    protected SubscribeBlf subscribeService;
    private ProgressBar webviewProgress;
    /**
     * Returned by getThreadPool, so Cordova plugins run their background work on this cached pool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private int nowProgress = 0;
    /**
     * Subscription whose name and id the unsubscribe dialog shows and sends.
     */
    private SubscribeEntity entity;
    /**
     * Page callbacks waiting for a chooser result; onActivityResult clears each one after
     * answering it, so the page gets one value per chooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;// 5.0以上版本处理网页图片等上传事件
    private ValueCallback<Uri> uploadMessage;
    /**
     * URLs in load order: initview adds the start URL and shouldOverrideUrlLoading appends every
     * intercepted URL, even one it then sends to another activity.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();// 使用一个List和下面的if-else语句便可实现页面的回退,解决点击重定向链接问题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs CordovaActivity's setup first; findviewbyId later passes its pluginEntries,
        // whitelists and preferences to init.
        super.onCreate(savedInstanceState);
        SystemBarUtil.setWindowBar(this, R.color.product_main_color);
        setContentView(R.layout.mycordova_title_webview);
        // The URL and title must be read before findviewbyId and initview use them, and initview
        // loads into the web view that findviewbyId initialises.
        prepareparams();
        findviewbyId();
        initview();
        initData();
    }

    private void initData() {
        // Built on the main thread, so SubscribeBlf's replies run here; only the add/cancel reply
        // is acted on, showing a toast and closing the page after an unsubscribe.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {
                    MyToast.getInstance().showToast("取消关注成功", TitleWebview.this);
                    finish();
                }
            }
        };
        subscribeService = new SubscribeBlf(TitleWebview.this, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cordovaWebView != null) {
            // Lets the Cordova web view run its own teardown when the activity ends.
            cordovaWebView.handleDestroy();
        }
    }

    public void prepareparams() {
        Intent intent = getIntent();
        webviewurl = intent.getStringExtra("webviewurl");
        title = intent.getStringExtra("cordovawebviewtitle");
        isgoback = intent.getStringExtra("isgoback");
        loginid = intent.getStringExtra("loginid");
        entity = (SubscribeEntity) intent.getSerializableExtra("SubscribeEntity");
        if (!webviewurl.startsWith("http://")) {
            if (!webviewurl.startsWith("file://")) {
                if (!webviewurl.startsWith("https://")) {
                    webviewurl = "http://" + webviewurl;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void findviewbyId() {
        cordovaWebView = (CordovaWebView) findViewById(R.id.cordovawebview);
        WebSettings webSettings = cordovaWebView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Appends the app's marker to the platform user agent, which servers then see on each
        // request.
        webSettings.setUserAgentString(ua + "Eldero_Android_product/3.0.8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);//开启缓存
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持自动打开网页
        // The SINGLE_COLUMN call below replaces this NORMAL setting, because the last call wins.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 指定webview排版方式：根据屏幕大小的自适应
        webSettings.setAllowContentAccess(true);// 启用或禁止WebView访问内容URL。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultFontSize(17);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        // Private app directory, used below as the geolocation database path.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//设置数据库缓存路径
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        back_r1 = (RelativeLayout) findViewById(R.id.top_back_rl);
        refresh_r1 = (RelativeLayout) findViewById(R.id.top_refresh_r1);
        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);
        webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
        loading = (LinearLayout) findViewById(R.id.loading);
        /**
         * 关闭页面
         */
        close_r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        /**
         * 弹出菜单
         */
        refresh_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        /**
         * 返回
         */
        back_r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("1".equals(isgoback)) {
                    finish();
                } else if ("2".equals(isgoback)) {
                    // Mode 2 pops loadHistoryUrls. With only the start URL and one redirect (size
                    // 2), both are dropped and the page closes. With A, B, C recorded, C is
                    // removed and B is loaded again.
                    if (loadHistoryUrls.size() == 0) {
                        finish();
                    } else if (loadHistoryUrls.size() == 1) {
                        loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                        finish();
                    } else if (loadHistoryUrls.size() == 2) {
                        loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                        loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                        finish();
                    } else {
                        loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                        cordovaWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                    }
                } else if ("3".equals(isgoback)) {
                    Intent intent = new Intent();
                    // Opens the activity named by BaseConfig.HOME_PACKAGE_URL in this package,
                    // then closes this page.
                    intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
                    startActivity(intent);
                    finish();
                } else {
                    // Steps back in the web view and closes only when there is no history left.
                    if (cordovaWebView.canGoBack()) {
                        cordovaWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        /**
         * 页面加载处理
         */
        cordovaWebView.init(this, makeWebViewClient(cordovaWebView), makeChromeClient(cordovaWebView), pluginEntries, internalWhitelist, externalWhitelist, preferences);
        // Set after init, so it replaces the client built by makeWebViewClient; as a
        // CordovaWebViewClient subclass it still reaches Cordova's handling through its super
        // calls.
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels that load instead of going ahead.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Recorded before any check, so links handed to other activities or apps also land
                // in the back history.
                loadHistoryUrls.add(url);
                // On API 19 and later only, links to two site sections open in a fresh
                // TitleWebview with no title or back mode. Launch links are rewritten to the app
                // scheme, and document or archive links ask before opening.
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    if (url.contains("http://www.mlr.gov.cn/kyqsc/")) {
                        Intent it = new Intent();
                        it.setClass(TitleWebview.this, TitleWebview.class);
                        it.putExtra("webviewurl", url);
                        TitleWebview.this.startActivity(it);
                        return true;
                    }
                    if (url.contains("http://www.mlr.gov.cn/tdsc/")) {
                        Intent it = new Intent();
                        it.setClass(TitleWebview.this, TitleWebview.class);
                        it.putExtra("webviewurl", url);
                        TitleWebview.this.startActivity(it);
                        return true;
                    }
                    if (url.contains("intent://platformapi/startapp")) {
                        try {
                            String newUrl = url.split(";")[0].split("#")[0].replace("intent", "alipays");
                            Uri uri = Uri.parse(newUrl);
                            String appId = uri.getQueryParameter("package");
                            // Starts the installed app by package with the rewritten URI as data.
                            // Any exception is caught and printed, and true is still returned, so
                            // the web view never loads this link.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                            intent.setData(uri);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // The suffix test is case-sensitive and covers the whole URL, so "a.PDF" or
                    // "a.pdf?x=1" load in the page as usual.
                    if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx")|| url.endsWith(".docx")
                            || url.endsWith(".pptx")|| url.endsWith(".rar")|| url.endsWith(".zip")) {
                        // Returns true straight after showing the dialog, so the web view never
                        // loads the file; a positive answer hands the URL to any ACTION_VIEW
                        // handler.
                        new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                                .canceledOnTouchOutside(false).title(R.string.article_is_download).positiveText(R.string.sure)
                                .negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        return true;
                    }
                }
                // Direct app-scheme links are handled on every API level, unlike the checks above.
                if (url.contains("alipays://platformapi/startapp")) {
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                        intent.setData(Uri.parse(url));
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // False lets the web view load the URL itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the web view behind the loading layout; only the menu's
                // refresh row brings it back.
                cordovaWebView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // -2 is WebViewClient.ERROR_HOST_LOOKUP, a failed host lookup, which also shows
                // the no-network toast.
                if (errorCode == -2) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button shows only while there is web history to step back through.
                if (cordovaWebView.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                String webviewtitle = cordovaWebView.getTitle();
                // A title from the intent wins; the page's own title is used only when none was
                // passed and the page has one.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webviewtitle)) {
                    title_txt.setText(webviewtitle);
                } else {
                    title_txt.setText(title);
                }
            }
        });

        /**
         * 进度条
         */
        cordovaWebView.setWebChromeClient(new MyWebChromeClient() {

            // Single-file upload entry points: each one stores the page's callback and opens the
            // chooser, which onActivityResult answers later.
            public void openFileChooser(ValueCallback<Uri> uploadMessage) {
                TitleWebview.this.uploadMessage = uploadMessage;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            // For Android > 5.0支持多张上传
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this callback will be answered later, in
                // onActivityResultAboveL.
                uploadMessageAboveL = filePathCallback;

                openImageChooserActivity();
                return true;
            }
        });
    }

    public void initview() {
        // Clearing the cache, disk files included, makes the start URL load fresh; adding the URL
        // seeds loadHistoryUrls so back mode 2 can return to it.
        cordovaWebView.clearCache(true);
        cordovaWebView.loadUrlIntoView(webviewurl);
        loadHistoryUrls.add(webviewurl);
        title_txt.setText(title);
    }

    /**
     * Chrome client that copies load progress into the top progress bar.
     */
    class MyWebChromeClient extends CordovaChromeClient {
        MyWebChromeClient() {
            super(TitleWebview.this, cordovaWebView);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            nowProgress = newProgress;
            // The bar hides at 100 and shows again at any lower value, so it comes back for each
            // new load.
            if (nowProgress == 100) {//可能页面还没加载好就100
                webviewProgress.setVisibility(View.GONE);
            } else {
                if (webviewProgress.getVisibility() == View.GONE)
                    webviewProgress.setVisibility(View.VISIBLE);
                webviewProgress.setProgress(nowProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Builds the drop-down menu anew on each open; popupWindow is replaced on every call, and the
     * row listeners dismiss the current one.
     */
    private void showPopupWindow(View view) {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.pp_window_light, null);
        LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
        LinearLayout ll_refresh = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
        LinearLayout ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
        final View line2 = contentView.findViewById(R.id.line2);
        // The unsubscribe row and its divider show only when a loginid was passed.
        if (StringUtil.isEmpty(loginid)) {
            ll_delete.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);

        }
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the share image if needed; the share reads it from defaultImgPath +
                // "default.png".
                saveDefaultImage();
                String shareUrl = webviewurl;
                String subtext = title;
                String title = TitleWebview.this.title;
                // A null URL becomes "", so getShareContent can measure its length.
                if (shareUrl == null || "".equals(shareUrl)) {
                    shareUrl = "";
                }
                if (subtext == null || "".equals(subtext)) {
                    subtext = "";
                    if (title != null && !"".equals(title)) {
                        subtext = title;
                    }
                }
                String content = getShareContent(subtext, shareUrl);
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(shareUrl);
                oks.setText(content);//分享文字
                oks.setImagePath(defaultImgPath + "default.png");
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(getActivity());
                popupWindow.dismiss();
            }
        });

        ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the hiding done by onReceivedError before reloading.
                cordovaWebView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                cordovaWebView.reload();
                popupWindow.dismiss();
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDialog();
            }
        });

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
    }

    /**
     * Saves the app icon under the name "default" only when the folder is missing; the check is on
     * the folder, not the file. Exceptions are swallowed, so sharing goes ahead either way.
     */
    private void saveDefaultImage() {
        try {
            defaultImgPath = Constant.SYSTEM_INFOPICPATH + "default/";
            File getfile = new File(defaultImgPath);
            if (!getfile.exists()) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                BitmapUtil.saveBitmapToSDCard(pic, defaultImgPath, "default");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cuts the text so that text plus URL fits in 140 characters. With a 100-character URL, count
     * is 40, so a 60-character title is cut to 40. Unless it then ends in '。', '.' or '!', its
     * last 3 characters become "...", giving 40 + 100 = 140. A URL of 140 or more characters makes
     * count ≤ 0, and the text is kept whole.
     */
    private String getShareContent(String subtext, String shareUrl) {//短信分享文本设置成140字内
        int count = 140 - shareUrl.length();
        if (subtext.length() > count && count > 0) {
            subtext = subtext.substring(0, count);
            if (!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
                subtext = subtext.substring(0, Math.max(0, subtext.length() - 3));
                subtext = subtext + "...";
            }
        }
        return subtext + shareUrl;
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

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * 取消关注弹出框
     */
    private void showDialog() {
        // The custom layout is set after dlg.show() so it replaces the dialog's own content.
        dlg = new AlertDialog.Builder(TitleWebview.this).create();
        dlg.setCanceledOnTouchOutside(true);// 点击窗口外关闭
        Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.gt_subscribe_dialog);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show for this dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is 80% of the screen: a 1080 px wide display gives 864 px.
        lp.width = (int) (outMetrics.widthPixels * 0.8);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        TextView titleName = (TextView) window.findViewById(R.id.citydialog_title);
        TextView stick = (TextView) window.findViewById(R.id.change);
        TextView cancle = (TextView) window.findViewById(R.id.cancle);
        titleName.setText("取消关注“" + entity.getResourceName() + "”服务号?");
        final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
        stick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
                progress.setVisibility(View.VISIBLE);
                // Sends the unsubscribe for this resource and user; the reply reaches the handler
                // from initData, which shows a toast and closes the page.
                subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2, -1, null, progress, null);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });

    }

    private void openImageChooserActivity() {
        // Opens a system chooser for any openable image; FILE_CHOOSER_RESULT_CODE matches the
        // result back here.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or missing intent gives the single-file callback null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The multi-file callback takes precedence when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * 5.0以上的文件上传事件
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Gives the multi-file callback null when the pick is cancelled or has no intent, every
        // ClipData item when several were picked, and otherwise the single data URI. A non-null
        // data string replaces the clip list. The callback is then answered and cleared in every
        // case.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null != uploadMessageAboveL) {
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                    } else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            }
        }
    }
}
