/*
 * Sends the three online-survey requests. Each one hands the handler a Message whose what and obj
 * follow the codes below. GET requests pass surveyid in the query string, and the submit POST puts
 * it in the body. Each request gives JsonReply REQUEST_FAIL and its own fallback text.
 */
package com.eldero.android.base.researchOnLine.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.platform.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 网上调查的请求：调查页面（surveydetail.do，一张 HTML 问卷）、提交答案（surveysubmit.do）、
 * 调查结果（surveyresult.do）。结果发给handler：DETAIL_SUCCESS（obj为HTML）、SUBMIT_SUCCESS、
 * RESULT_SUCCESS（obj为结果列表）或 REQUEST_FAIL（obj为提示）
 */
public class SurveyPresenter {
    /**
     * The four codes are distinct, so one handler can tell the replies apart with a single switch.
     */
    public static final int DETAIL_SUCCESS = 1;
    public static final int SUBMIT_SUCCESS = 2;
    public static final int RESULT_SUCCESS = 3;
    public static final int REQUEST_FAIL = 4;
    private Handler handler;

    public SurveyPresenter(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void requestDetail(String surveyId) {
        RequestParams params = new RequestParams(AppConfig.surveyDetailUrl);
        params.addQueryStringParameter("surveyid", surveyId);
        x.http().get(params, new JsonReply(handler, REQUEST_FAIL, "调查加载失败") {
            @Override
            protected void parse(JSONObject json, Message msg) throws Exception {
                // getString throws if "html" is missing, so what is set only after the page text
                // has been read.
                msg.obj = json.getString("html");
                msg.what = DETAIL_SUCCESS;
            }
        });
    }

    /**
     * @param answers 页面脚本收集的答案，如 "q1=a&q2=c"
     */
    public void submitAnswers(String surveyId, String answers) {
        RequestParams params = new RequestParams(AppConfig.surveySubmitUrl);
        params.addBodyParameter("surveyid", surveyId);
        params.addBodyParameter("answers", answers);
        x.http().post(params, new JsonReply(handler, REQUEST_FAIL, "提交失败") {
            @Override
            protected void parse(JSONObject json, Message msg) {
                // Only an accepted reply becomes SUBMIT_SUCCESS. Otherwise msg keeps whatever
                // accepted leaves in it, using "提交失败" as the fallback text.
                if (accepted(json, msg, "提交失败")) {
                    msg.what = SUBMIT_SUCCESS;
                    // obj is cleared because a submit success carries no data, and DetailHandler
                    // does not read it.
                    msg.obj = null;
                }
            }
        });
    }

    public void requestResult(String surveyId) {
        RequestParams params = new RequestParams(AppConfig.surveyResultUrl);
        params.addQueryStringParameter("surveyid", surveyId);
        x.http().get(params, new JsonReply(handler, REQUEST_FAIL, "调查结果加载失败") {
            @Override
            protected void parse(JSONObject json, Message msg) throws Exception {
                // getJSONArray and getJSONObject throw on a missing or malformed entry.
                JSONArray arr = json.getJSONArray("list");
                ArrayList<SurveyResultItem> list = new ArrayList<SurveyResultItem>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new SurveyResultItem(arr.getJSONObject(i)));
                }
                // what and obj are set only after the whole list is built, so a failure part way
                // leaves msg as it was before parse ran.
                msg.what = RESULT_SUCCESS;
                msg.obj = list;
            }
        });
    }
}
