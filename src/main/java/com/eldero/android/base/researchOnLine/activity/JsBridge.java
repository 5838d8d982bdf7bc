/*
 * The object the questionnaire page's script calls. It forwards the collected answers for this
 * activity's survey to the presenter.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.webkit.JavascriptInterface;

/**
 * 问卷页面脚本的接口（名为 "method"）：getinputvalues() 收集选中的答案后调用 submitAnswers 提交
 */
class JsBridge {
    private ReSearchOnlineDetail activity;

    JsBridge(ReSearchOnlineDetail activity) {
        this.activity = activity;
    }

    /**
     * The annotation is what exposes this method to page script on newer Android versions. WebView
     * calls it on a background thread, not the UI thread.
     */
    @JavascriptInterface
    public void submitAnswers(String answers) {
        activity.surveyPresenter.submitAnswers(activity.surveyId, answers);
    }
}
