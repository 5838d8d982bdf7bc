/*
 * Routes SurveyPresenter results for the survey page. DETAIL_SUCCESS stores and shows the
 * questionnaire HTML. SUBMIT_SUCCESS opens the result screen for the same survey. Every other code
 * shows its String obj as a toast.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.researchOnLine.service.SurveyPresenter;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 调查页面的结果：显示问卷；答案提交成功后转到调查结果
 */
class DetailHandler extends Handler {
    private ReSearchOnlineDetail activity;

    DetailHandler(ReSearchOnlineDetail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case SurveyPresenter.DETAIL_SUCCESS:
            // The HTML is kept on the activity before showHtml runs, so the page can be shown
            // again from the field.
            activity.htmlContent = (String) msg.obj;
            activity.showHtml();
            break;
        case SurveyPresenter.SUBMIT_SUCCESS:
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, ReSearchOnlineResult.class);
            // The result screen is opened with this activity's surveyId under the key "surveyid".
            intent.putExtra("surveyid", activity.surveyId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
            // finish runs after startActivity, so Back from the results skips the questionnaire
            // that has already been answered.
            activity.finish();
            break;
        // This branch covers REQUEST_FAIL and any unknown code. All of them must put a String in
        // obj.
        default:
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
