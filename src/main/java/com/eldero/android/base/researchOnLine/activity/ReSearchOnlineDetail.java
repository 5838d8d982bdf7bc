/*
 * Shows one online survey as HTML in a JavaScript-enabled WebView and lets the page's own script
 * handle submission. onCreate inflates the layout and calls initViews, which configures the
 * WebView, exposes jsBridge and wires the top buttons. Only after that does initData read the
 * survey id and ask SurveyPresenter for the detail, giving it a DetailHandler built on this
 * activity. showHtml renders whatever htmlContent holds, so htmlContent has to be filled before it
 * is called.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.service.SurveyPresenter;
import com.eldero.gtzyb.jmportal.activity.R;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineDetail extends BaseActivity implements View.OnClickListener {
    public Button settingBtn;
    private Button backBtn;
    private TextView titleText;
    private Button submitBtn;
    private WebView webView;
    /**
     * Created with the instance itself before onCreate runs; the same object is handed to the
     * WebView in initViews.
     */
    private JsBridge jsBridge = new JsBridge(this);
    String htmlContent;
    SurveyPresenter surveyPresenter;
    String surveyId;
    private Handler handler;

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        backBtn = (Button) findViewById(R.id.top_back_btn);
        submitBtn = (Button) findViewById(R.id.top_submit_btn);
        settingBtn = (Button) findViewById(R.id.top_setting_btn);
        titleText = (TextView) findViewById(R.id.top_title_txt);
        webView = (WebView) findViewById(R.id.online_detail_webview);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        // Exposed to the page's script as "method"
        webView.addJavascriptInterface(jsBridge, "method");

        // Zero is a fully transparent colour, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.setLongClickable(true);
        webView.setWebChromeClient(new SurveyChromeClient(this));
        backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        settingBtn.setVisibility(View.GONE);
        titleText.setText("网上调查");

        submitBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    private void initData() {
        surveyId = getIntent().getStringExtra("surveyid");
        // The handler is created before the presenter because the presenter takes it in its
        // constructor.
        handler = new DetailHandler(this);
        surveyPresenter = new SurveyPresenter(this, handler);
        surveyPresenter.requestDetail(surveyId);
    }

    final void showHtml() {
        // Clears what the WebView currently shows before the new markup is loaded.
        webView.clearView();
        // The base URL and history URL are both empty, and the markup is passed in directly as a
        // UTF-8 string rather than fetched.
        webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn: {
                finish();
                // Called right after finish so the exit animation replaces the default transition;
                // an enter animation of 0 means none.
                overridePendingTransition(0, R.anim.activity_out);
            }
            break;
            case R.id.top_submit_btn: {
                // Lets the page's script collect and send the form values
                webView.loadUrl("javascript:getinputvalues()");
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.research_online_detail);
        initViews();
        initData();
    }
}
