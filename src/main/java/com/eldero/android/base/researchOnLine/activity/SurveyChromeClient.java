/*
 * Shows page alerts as toasts instead of WebView's dialog.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 问卷页面的 alert（如“请回答全部问题”）以提示显示
 */
class SurveyChromeClient extends WebChromeClient {
    private ReSearchOnlineDetail activity;

    SurveyChromeClient(ReSearchOnlineDetail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Confirming releases the waiting script. Returning true stops WebView from also showing
        // its own alert dialog.
        result.confirm();
        return true;
    }
}
