/*
 * Adds the fetched result rows to the activity's list and asks the activity to build the adapter.
 * Failures show their message.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.researchOnLine.service.SurveyPresenter;

import java.util.ArrayList;

/**
 * 调查结果：填入列表并显示
 */
class ResultHandler extends Handler {
    private ReSearchOnlineResult activity;

    ResultHandler(ReSearchOnlineResult activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SurveyPresenter.RESULT_SUCCESS) {
            // addAll appends, so each success adds rows to whatever the list already holds.
            activity.resultList.addAll((ArrayList) msg.obj);
            activity.setupAdapter();
        } else {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
