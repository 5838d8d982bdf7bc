/*
 * Shows one video article. A JCVideoPlayerStandard plays the video URL passed in the fragment
 * arguments, while a WebView renders the article HTML that ArticleBlf fetches in the background
 * and hands back through a Handler message. onActivityCreated runs its steps in a fixed order:
 * arguments and saved preferences are read first, because later steps read listEntity, and the
 * handler is built before the service objects are given it. The toolbar buttons handle collecting,
 * sharing, font size and the original link. Leaving the page saves the article id and scroll
 * offsets so the same article reopens where it was left. Horizontal flings on the WebView act as
 * comment or back gestures.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频文章内容页
 *
 */
@ContentView(R.layout.article_singlevideo_webview)
public class ArticleSingleVideoFragment extends BaseSimpleFragment implements WrapFragmentActivity.OnBackLinstener,
        View.OnTouchListener, GestureDetector.OnGestureListener{
    /**
     * Renders the article body; its touch events are also passed to mGestureDetector through
     * onTouch.
     */
    @ViewInject(R.id.content_webview)
    private WebView webView;
    @ViewInject(R.id.font_set)
    private Button setFontBtn;
    @ViewInject(R.id.content_oritext)
    private Button oritextBtn;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.content_share)
    private Button shareBtn;
    @ViewInject(R.id.content_comment)
    private Button commentBtn;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    @ViewInject(R.id.content_back)
    private Button backBtn;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.content_nodata)
    private LinearLayout nodataLinear;//空白页面
    @ViewInject(R.id.infolist_item_video)
    private JCVideoPlayerStandard videoview;
    // 字体大小选择
    private int poi = 0;
    /**
     * Holds whichever of the three BaseConfig article sizes matches poi; it is used both to
     * rewrite the loaded HTML and as the doZoom argument.
     */
    private String font_size = "";
    /**
     * Last HTML string delivered by a CONTENT message; the value "outime" is treated as a timeout
     * rather than as content.
     */
    private String content = "";
    /**
     * Mirrors whether listEntity's info id is in the favorites store; it is read in initView and
     * flipped by the collect button.
     */
    private boolean isCollection = false;

    private ArticleBlf contentService;
    private FavoriteBlf collectionService;
    private PariseBlf pariseService;

    /**
     * Replaced by the "listEntity" argument in prepareParams; the default instance stays in use
     * only when the fragment has no arguments.
     */
    protected InfoListEntity listEntity = new InfoListEntity();
    protected ArticleEntity contentEntity = new ArticleEntity();
    /**
     * Set by saveImage from the comma-separated image URL list; share uses only element 0.
     */
    private String[] picUrlStrim;
    /**
     * Per-article directory built as SYSTEM_INFOPICPATH + "res" + resourceId + "/info" + infoId +
     * "/"; it stays null until saveImage finds an image URL.
     */
    private String imagePath;
    private Handler handler;
    /**
     * Fully qualified activity class to launch on back; when it is null or empty, a result is
     * returned to the caller instead.
     */
    protected String tragetName;
    // 设置是否加载图片
    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;
    private String videourl;
    private String videoimgurl;
    /**
     * Scroll offsets saved on the last back press, restored only if the same info id is reopened.
     */
    private int webviewx=0;
    private int webviewy=0;
    private String sharepreinfoid = "";//记录上一次阅读的infoid

    /**
     * Read from the "iscomment" argument, defaulting to 1 when absent.
     */
    private int iscomment = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order is required: prepareParams sets listEntity and font_size, findViewById reads
     * listEntity and builds the WebView and gesture detector, initHandle creates the handler, and
     * initView passes that handler to the services and starts the request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareParams();
        findViewById();
        initHandle();
        initView();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases every JC player so video playback does not continue after the
        // fragment is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("fpp123", "sss");
    }
    /**
     * Minimum fling travel in pixels, derived from density-independent sizes in computeXYSize.
     */
    private int FLING_MIN_XDISTANCE;
    private int FLING_MIN_YDISTANCE;
    private GestureDetector mGestureDetector;

    /**
     * Converts 40 and 75 density-independent units to pixels for the current screen, so the swipe
     * thresholds feel the same on any density.
     */
    private void computeXYSize(){
        FLING_MIN_XDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 40);
        FLING_MIN_YDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 75);

    }

    /**
     * Sets button visibility from BaseConfig flags and the entity's comment flag, then prepares
     * the fling thresholds and the WebView; it must run after prepareParams.
     */
    private void findViewById() {


        //是否允许评论
        if(BaseConfig.OPEN_COMMENT && listEntity.getIscomment() == 1){
            commentBtn.setVisibility(View.VISIBLE);
        }else{
            commentBtn.setVisibility(View.GONE);
        }
        // This unconditional call leaves the comment button hidden whatever the branch above
        // chose.
        commentBtn.setVisibility(View.GONE);

        //是否允许分享
        if(BaseConfig.OPEN_SHARE){
            shareBtn.setVisibility(View.VISIBLE);
        }else{
            shareBtn.setVisibility(View.GONE);
        }

        computeXYSize();

        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(){
        webView.setBackgroundColor(0); // 设置背景色
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        webView.setLongClickable(true);
        // Page scripts can call the WebViewInterfaceMethods object under the JavaScript name
        // "methods".
        webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
        webView.setOnTouchListener(this);

        WebSettings webSettings = webView.getSettings();
        // Network images stay blocked until onPageFinished lifts the block, so the text lays out
        // before images load.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Scripts in file URLs may not read other files or make cross-origin requests.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());

        // shouldOverrideUrlLoading returns true in every branch, so the WebView never navigates
        // itself; links are confirmed for download, ignored, or handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Document and archive links (xls, doc, ppt, pdf, their x variants, rar, zip) ask
                // for confirmation before opening through ACTION_VIEW.
                if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
                        url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") ||
                        url.endsWith(".zip")) {
                    // Prevents a burst of taps from stacking several dialogs for the same link.
                    if (!ScreenOperationUtil.isFastDoubleClick()) {
                        new MaterialDialog.Builder(getActivity())
                                .theme(Theme.LIGHT)
                                .canceledOnTouchOutside(false)
                                .title(R.string.article_is_download)
                                .positiveText(R.string.sure)
                                .negativeText(R.string.cancle)
                                .negativeColor(Color.parseColor("#444344"))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }

                                    public void onNegative(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }else if(url.endsWith("jpg") || url.endsWith("png")){
                    // 图片链接不做处理
                } else {
                    //使用浏览器打开
                    Uri uri = Uri.parse(url);
                    // Any other URL is opened by whatever app handles ACTION_VIEW; if no app
                    // matches, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }
            /**
             * 页面加载完成执行的方法。
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set in initWebView now that the text has loaded.
                webView.getSettings().setBlockNetworkImage(false);
                // 延迟300毫秒
                TimerTask task = new TimerTask() {
                    // A TimerTask is a Runnable, so postDelayed runs it on the UI thread after 300
                    // ms, giving the page time to lay out before scrolling.
                    public void run() {
                        // Restores the saved offsets only when the saved id equals this article's
                        // id; any other article starts at the top.
                        if(sharepreinfoid.equals(listEntity.getInfoId())){
                            //是同一篇文章时，滑动到上次滑动点
                            webView.scrollTo(webviewx, webviewy);
                        }else{
                            webView.scrollTo(0, 0);
                        }

                    }
                };
                // The 300 ms delay applies after every page finish, including reloads.
                webView.postDelayed(task, 300);

            }
        });

        /**
         * 添加手势监听
         */
        mGestureDetector = new GestureDetector(getActivity(), this);
        mGestureDetector.setIsLongpressEnabled(true);


    }

    /**
     * The Handler is created on the main thread, so results the services post from background work
     * are handled on the UI thread; every message hides the progress bar first.
     */
    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                content_progressbar.setVisibility(View.GONE);
                // CONTENT carries a Bundle holding the ArticleEntity under "contentEntity" and the
                // HTML under "content".
                if (msg.what == ArticleBlf.CONTENT) {
                    Bundle bundle = (Bundle) msg.obj;
                    contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
                    content = bundle.getString("content");
                    showContent(content);
                } else if (msg.what == PariseBlf.NUMS) {
                    PariseNumEntity pariseNEntity = (PariseNumEntity) msg.obj;
                    String commentnum = pariseNEntity.getCommentnum();
                    // The count is shown only when it is non-null, non-empty and not "0"; for
                    // example "12" is shown and "0" leaves the label as it was.
                    if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                        commentNumTxt.setVisibility(View.VISIBLE);
                        commentNumTxt.setText(commentnum);
                    }
                }else if(msg.what == BaseConfig.REQUEST_FAIL){
                    webView.setVisibility(View.GONE);
                    nodataLinear.setVisibility(View.VISIBLE);
                }

            }
        };
    }

    /**
     * All three services share the one handler, so all their results arrive in handleMessage.
     */
    private void initView() {
        contentService = new ArticleBlf(getActivity(), handler);
        collectionService = new FavoriteBlf(getActivity(), handler);
        pariseService = new PariseBlf(getActivity(), handler);

        // Looks up the current info id in the favorites store and copies the answer onto
        // listEntity.
        isCollection = collectionService.isCollection(listEntity.getInfoId());
        listEntity.setCollection(isCollection);
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
        } else {
            collectBtn.setClickable(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }

        // The request returns immediately; the content arrives later as a CONTENT message.
        requestContent();

        //网络视频播放
        videoview.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
        // Loads the poster image into the player's thumbnail through Universal Image Loader.
        ImageLoader.getInstance().displayImage(videoimgurl, videoview.thumbImageView);
    }

    /**
     * Opens the comment list for this article; ctype "1" is passed as the content type.
     */
    @Event(R.id.content_comment)
    private void content_commentClick(View view){
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("titleid", listEntity.getInfoId());
        intent.putExtra("resourceid", listEntity.getResourceId());
        intent.putExtra("ctype", "1");
        startActivity(intent);
    }

    /**
     * 内容分享按钮
     *
     * @param view
     */
    @Event(R.id.content_share)
    private void content_shareClick(View view) {
        // Writes the first image to imagePath before the share sheet is built, so the image path
        // set below can be attached.
        saveImage();
        String shareUrl = contentEntity.getDownUrl();//分享出去的文章链接
        String shareText = contentEntity.getTitleSubText();//分享出去的话题内容
        String title = contentEntity.getTitle();//分享的标题

        // Null or empty values become "" so getShareContent can call length() on them.
        if (shareUrl == null || "".equals(shareUrl)) {
            shareUrl = "";
        }
        if (shareText == null || "".equals(shareText)) {
            if (title != null && !"".equals(title)) {
            }
            shareText = "";
        }

        // Truncates the text to fit the URL within 140 characters, then appends the URL.
        shareText = getShareContent(shareText, shareUrl);


        // 分享方法
        OnekeyShare oks = new OnekeyShare();
        // 标题的话
        oks.setTitle(contentEntity.getTitle());
        // 标题的链接
        oks.setTitleUrl(shareUrl);
        //分享文本
        oks.setText(shareText);
        // 图片地址
        if (!"".equals(imagePath) && imagePath != null) {
            // The file name is the first image URL passed through FileUtil.changeUrltoPath with
            // ".png" appended, matching the name saveImage writes.
            oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png");
        }
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(getActivity());
    }

    /**
     * 收藏按钮
     *
     * @param view
     */
    @Event(R.id.content_collect)
    private void content_collectClick(View view) {
        // Toggles the state: a collected article is removed from favorites, otherwise listEntity
        // is inserted; the icon and toast follow the new state.
        if (isCollection) {
            isCollection = false;
            listEntity.setCollection(false);
            collectionService.deleteCollection(listEntity.getInfoId());
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
            MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());

        } else {
            collectionService.insertCollection(listEntity);
            isCollection = true;
            listEntity.setCollection(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
            MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
        }
    }

    @Event(R.id.content_back)
    private void content_backClick(View view){
        onBackPressed();
    }

    /**
     * 设置字体按钮
     *
     * @param view
     */
    @Event(R.id.font_set)
    private void font_setClick(View view) {
        // Rereads the saved index (default 1) so the dialog opens on the last choice.
        poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
        new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .title("正文字号")
                .widgetColorRes(R.color.top_bg_color) // changes radio, check, and background colors
                .items(R.array.article_fontsize)
                .itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view,
                                               int which, CharSequence text) {
                        // Indexes 0, 1 and 2 map to the large, medium and small sizes; any other
                        // index leaves poi and font_size unchanged.
                        switch (which) {
                            case 0:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                break;
                            case 1:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                break;
                            case 2:
                                poi = which;
                                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                break;
                        }
                        // Persists the choice so prepareParams applies it to the next article
                        // loaded.
                        SharedPrefsUtil.put(getActivity(), "font_pos", poi);
                        // 调用js方法
                        webView.loadUrl("javascript:doZoom('" + font_size + "')");

                        return true;
                    }
                })
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .show();

    }

    // 开启异步线程,获得数据
    private void requestContent() {
        // 开始内容
        content_progressbar.setVisibility(View.VISIBLE);
        // The service loads the article for listEntity in the background and posts CONTENT or
        // REQUEST_FAIL to the handler.
        contentService.requestSingleContent(listEntity);
    }

    // 准备参数
    private void prepareParams() {
        // Reads listEntity, the return target, the video and poster URLs and the comment flag from
        // the fragment arguments.
        Bundle intent = getArguments();
        if (intent != null) {
            listEntity = (InfoListEntity) intent.getSerializable("listEntity");
            tragetName = intent.getString("tragetName");
            videourl = intent.getString("videourl");
            videoimgurl = intent.getString("videoimgurl");
            iscomment =  intent.getInt("iscomment", 1);
        }
        // 字体大小处理
        poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);

        // 记录上次下滑的位置
        webviewx = (Integer) SharedPrefsUtil.get(getActivity(), "webviewx", 0);
        // Offsets default to 0 and the id to "", so a first visit matches no article and starts at
        // the top.
        webviewy = (Integer) SharedPrefsUtil.get(getActivity(), "webviewy", 0);
        sharepreinfoid =  (String) SharedPrefsUtil.get(getActivity(), "webviewinfoid", "");

        // Turns the saved index into a size string; an index outside 0 to 2 leaves font_size as
        // "".
        switch (poi) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }

        // Reads the "issetting_saveflowopen" flag from the private "config_info" preferences,
        // defaulting to false.
        sharedPreferences = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);

    }

    // 显示内容
    private void showContent(String content) {
        // The timeout marker, null and "" all show the empty page; only real HTML is loaded.
        if (!"outime".equals(content)) {
            if (content == null || "".equals(content)) {
                webView.setVisibility(View.GONE);
                nodataLinear.setVisibility(View.VISIBLE);
            } else {
                // The buttons are enabled only once content exists, so actions that read
                // contentEntity wait for it.
                setFontBtn.setEnabled(true);
                oritextBtn.setEnabled(true);
                collectBtn.setEnabled(true);
                shareBtn.setEnabled(true);
                commentBtn.setEnabled(true);
                // 修改默认的字体大小返回的网页为我们需要字体
                StringBuffer r = new StringBuffer();
                r.append(content);
                // 设置网页字体大小
                String s = r.toString().replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
                // 以文章本地目录为 baseUrl 装载正文
                String baseUrl = Constant.SYSTEM_ARTICLEPATH;
                // The local article directory serves as the base URL, so relative resource paths
                // in the HTML resolve against it.
                webView.loadDataWithBaseURL(baseUrl, s, "text/html", "utf-8", "");
            }
        } else {
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
        }
    }


    public void onBackPressed() {
        // The info id and the current scroll offsets are saved before leaving, so onPageFinished
        // can restore them next time.
        SharedPrefsUtil.put(getActivity(),"webviewinfoid", listEntity.getInfoId());
        SharedPrefsUtil.put(getActivity(),"webviewx", webView.getScrollX());
        SharedPrefsUtil.put(getActivity(),"webviewy", webView.getScrollY());
        // 从组件过来
        if (tragetName != null && !"".equals(tragetName)) {
            Intent intent = new Intent();
            // Launches the named activity in this package and finishes, instead of returning to
            // the previous screen.
            intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
            startActivity(intent);
            getActivity().finish();
        } else {
            // 从可编辑列表过来
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            // Returns result code 33 with "result" set to "readok" and the updated listEntity, so
            // the calling list can refresh read or collected state.
            getActivity().setResult(33, intent);
            getActivity().finish();
        }
    }

    /**
     * 跳转到原文处理
     *
     * @param view
     */
    @Event(R.id.content_oritext)
    private void content_oritextClick(View view) {
        String titleUrl = contentEntity.getUrl();
        // The original link opens in TitleWebview only when it is non-empty; otherwise a toast
        // says no original exists.
        if (null != titleUrl && titleUrl.length() > 0 && !"".equals(titleUrl)) {
            Intent intent = new Intent(getActivity(), TitleWebview.class);
            intent.putExtra("webviewurl", titleUrl);
            intent.putExtra("cordovawebviewtitle", contentEntity.getTitle());
            intent.putExtra("isgoback", 1);
            startActivity(intent);
        } else {
            MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity());
        }
    }

    /**
     * Example: with a 40-character URL, mx = 100; a 150-character text is cut to 100 characters,
     * and if it does not end in 。 . or ! its last 3 characters are replaced by "...", so adding
     * the URL gives 140. Text of mx characters or fewer, or a URL of 140 or more characters (mx <=
     * 0), is left whole before the URL is appended.
     */
    private String getShareContent(String shareText, String shareUrl) {
        int mx = 140 - shareUrl.length();
        if(shareText.length() > mx && mx > 0){
            shareText = shareText.substring(0, mx);
            if(shareText.length() >= 3 && !shareText.endsWith("。") && !shareText.endsWith(".") && !shareText.endsWith("!")){
                shareText = shareText.substring(0, shareText.length() - 3);
                shareText = shareText + "...";
            }
        }
        shareText = shareText + shareUrl;
        return shareText;
    }

    private void saveImage() {
        // Only the first of the comma-separated image URLs is saved.
        if (listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())) {
            picUrlStrim = listEntity.getImageurl().split(",");
            List<String> cachePicArray = new ArrayList<String>();
            List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
            imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/" + "info" + listEntity.getInfoId() + "/";
            // A memory-cache hit is written synchronously; otherwise a background thread downloads
            // and saves the image, which may not have finished when the share sheet opens.
            if (list.size() > 0) {
                BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        // 保存当前帖子的第一张图片到本地
                        BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
                    }
                }.start();

            }
        }
    }


    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        // A leftward swipe longer than FLING_MIN_XDISTANCE, faster than 5 px/s and drifting
        // vertically less than FLING_MIN_YDISTANCE clicks the comment button. A rightward swipe
        // longer than FLING_MIN_YDISTANCE with the same vertical limit goes back.
        if ((e1.getX() - e2.getX()) > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
            // Fling left
            if(Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE ){
                commentBtn.performClick();
            }

        } else if ((e2.getX() - e1.getX()) > FLING_MIN_YDISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
            // Fling right
            onBackPressed();

        }
        // Returning false leaves the event unconsumed.
        return false;
    }
    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
    /**
     * Every callback here returns false, so the detector reports the event as unhandled and the
     * WebView still scrolls and handles taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
