/*
 * Shows one micro-portal entry in a WebView. The entity passed in the intent is turned into HTML
 * by MicroBlogHtmlBuilder, the saved font choice swaps the medium size in that HTML, and the page
 * is loaded with JavaScript on and a "methods" bridge object. The collect, original-text and
 * comment icons are hidden, and share is shown only when AppConfig.shareEnabled is set.
 * cacheShareImage saves a share image under saveDir, taking it from the image loader's memory
 * cache or starting a download thread. onCreate must run its four setup steps in order, because
 * each step uses fields set by the one before.
 */
package com.eldero.android.base.microBlog.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.eldero.android.platform.config.AppConfig;
import com.eldero.android.base.content.ContentPagerListener;
import com.eldero.android.base.content.ContentWebViewClient;
import com.eldero.android.base.content.data.ContentLoader;
import com.eldero.android.base.microBlog.data.MicroBlogEntity;
import com.eldero.android.base.microBlog.data.MicroBlogHtmlBuilder;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.FileUtil;
import com.eldero.util.PathConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微门户信息详细
 */
public class MicroBlogContent extends Activity {
    protected WebView contentWebView;
    ContentLoader contentJsHandler;
    protected Button backButton;
    protected ImageView fontSetView;
    public ImageView collectView;
    public ImageView shareView;
    protected ImageView commentView;
    protected ImageView originalTextView;
    /**
     * loadEntity replaces this default; if the intent has no "microBlogEntity" extra, the field
     * becomes null.
     */
    MicroBlogEntity microBlogEntity = new MicroBlogEntity();
    private MicroBlogHtmlBuilder htmlBuilder;
    private ContentPagerListener contentJsInterface;
    private ContentWebViewClient contentWebViewClient;

    String htmlContent = "";
    /**
     * Set in initData from the "font_pos" preference and used by loadHtml to replace the medium
     * size.
     */
    String fontSize = "";

    // 分享内容的图片存取路径
    String saveDir = PathConfig.rootPath + "weibo/";

    /**
     * 获取参数对象
     */
    private void loadEntity() {
        // The extra must be a MicroBlogEntity, or the cast throws.
        microBlogEntity = (MicroBlogEntity) getIntent().getSerializableExtra(
                "microBlogEntity");
    }

    /**
     * 页面控键实例化
     */
    private void initViews() {
        shareView = (ImageView) findViewById(R.id.content_share);
        fontSetView = (ImageView) findViewById(R.id.font_set);
        collectView = (ImageView) findViewById(R.id.content_collect);
        backButton = (Button) findViewById(R.id.content_back);
        commentView = (ImageView) findViewById(R.id.content_comment);
        originalTextView = (ImageView) findViewById(R.id.content_oritext);
        contentWebView = (WebView) findViewById(R.id.content_webview);
        collectView.setVisibility(View.GONE); // 微门户收藏不可见
        originalTextView.setVisibility(View.GONE); // 微门户原文字不可见
        commentView.setVisibility(View.GONE);
        if (AppConfig.shareEnabled) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }

    }

    /**
     * WebView初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        /**
         * 内容页面js交互对象
         */
        contentJsInterface = new ContentPagerListener(this);
        /**
         * 内容页面webView加载对象
         */
        contentWebViewClient = new ContentWebViewClient(this);
        contentWebView.setBackgroundColor(0); // webView背景
        contentWebView.setWebViewClient(contentWebViewClient);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setLongClickable(true);
        // Page scripts reach contentJsInterface through the global name "methods".
        contentWebView.addJavascriptInterface(contentJsInterface, "methods");
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setBlockNetworkImage(false); // 可加载网络图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

    }

    /**
     * 缓存分享图片
     */
    final void cacheShareImage(String imgurl) {
        // A null or empty URL means there is nothing to cache, so the method returns at once.
        if (imgurl == null || "".equals(imgurl)) {
            return;
        }

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // The ArrayList made above is replaced by the list of every bitmap that the image loader's
        // memory cache holds for this URI.
        bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgurl, ImageLoader.getInstance().getMemoryCache());
        FileOutputStream fos;
        try {
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is FileUtil.getFileName(imgurl) plus ".png". If that file already
            // exists, nothing is written again.
            file = new File(saveDir, FileUtil.getFileName(imgurl) + ".png");
            // 缓存路径存在图片，直接使用
            if (!file.exists()) {
                // 缓存成功
                if (bitmaps.size() > 0) {
                    // The first cached bitmap is written as a PNG; PNG is lossless, so the quality
                    // value of 100 has no effect on it.
                    fos = new FileOutputStream(file);
                    bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } else {
                    // The image is not in memory, so a background thread fetches it. This method
                    // returns without waiting, so the file may not exist yet when the call ends.
                    ImageDownloadThread mImageDownloadThread = new ImageDownloadThread(
                            MicroBlogContent.this, imgurl);
                    mImageDownloadThread.start();
                }

            }

        } catch (Exception e) {
            // Any failure, such as a directory or file write error, is only printed, so the caller
            // gets no sign that no file was saved.
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        htmlBuilder = new MicroBlogHtmlBuilder(this, null);
        contentJsHandler = new ContentLoader(this, null);
        backButton.setOnClickListener(backListener);
        fontSetView.setOnClickListener(fontSetListener);
        shareView.setOnClickListener(shareListener);

        htmlContent = htmlBuilder.buildHtml(microBlogEntity);
        //字号
        SharedPreferences share = getSharedPreferences("weimenhu", MODE_PRIVATE);
        // The default is 1, the medium size. Any stored value other than 0, 1 or 2 matches no case
        // and leaves fontSize as it was.
        int pos = share.getInt("font_pos", 1);
        switch (pos) {
            case 0:
                fontSize = AppConfig.fontSizeLarge;
                break;
            case 1:
                fontSize = AppConfig.fontSizeMedium;

                break;

            case 2:
                fontSize = AppConfig.fontSizeSmall;
                break;
        }
        // The entity is already loaded here, because onCreate runs loadEntity before initData and
        // buildHtml needs it.
        loadHtml(htmlContent);

    }

    /**
     * WebView加载页面内容
     */
    final void loadHtml(String html) {
        contentWebView.clearView();
        // replaceAll treats its first argument as a regular expression. Every "size: " followed by
        // the medium size becomes "size: " followed by the chosen size. For example, with font_pos
        // 0 each medium size in the HTML becomes AppConfig.fontSizeLarge, and with font_pos 1 the
        // text stays as it was.
        String h = html.replaceAll("size: " + AppConfig.fontSizeMedium, "size: " + fontSize);
        contentWebView.loadDataWithBaseURL("", h, "text/html", "utf-8", "");
    }

    /**
     * 提取链接
     */
    final String extractUrl(String txt) {
        String urlStr = "http://[^ ]*";
        Pattern pattern = Pattern.compile(urlStr);
        Matcher matcher = pattern.matcher(txt);
        while (matcher.find()) {
            txt = matcher.group();
        }
        return txt;
    }

    /**
     * 字体设置
     */
    protected View.OnClickListener fontSetListener = new FontSetListener(this);

    /**
     * 返回listener
     */
    private View.OnClickListener backListener = new ContentBackListener(this);

    /**
     * 分享listener
     */
    public View.OnClickListener shareListener = new ShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_single_webview);
        loadEntity();
        initViews();
        initWebView();
        initData();
    }

}
