/*
 * Drives the online survey from its detail screen to its result screen under Robolectric.
 * openAndSubmit loads the survey page into the WebView and taps Submit. It then calls the
 * JavaScript bridge directly with an answer string, in place of the page script that Robolectric
 * does not run. One test follows a complete answer set to the result list and checks vote labels
 * and bar values. The other checks that a partial answer set is refused with a toast and starts no
 * screen.
 */
package com.eldero.android.base.researchOnLine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.researchOnLine.view.CustomProgressBar;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReSearchOnlineTest extends PortalTestCase {

    /** Opens the survey and taps Submit: the page's getinputvalues() runs and hands its answers to the bridge. */
    private static ReSearchOnlineDetail openAndSubmit(String answers) {
        // The survey id "v1" goes in as an extra, and the first test expects the same id on the
        // intent that opens the result screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReSearchOnlineDetail.class).putExtra("surveyid", "v1");
        ReSearchOnlineDetail activity = Robolectric.buildActivity(ReSearchOnlineDetail.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.online_detail_webview);
        // The page HTML arrives through loadDataWithBaseURL after setup, so the data is read only
        // once that call has been recorded.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("您对政务大厅的服务是否满意？") && page.contains("method.submitAnswers("));
        tap(activity.findViewById(R.id.top_submit_btn));
        // Submit is expected to run getinputvalues() in the page; the next line delivers the
        // answers to the "method" bridge, as that script would.
        assertEquals("javascript:getinputvalues()", shadowOf(web).getLastLoadedUrl());
        ((JsBridge) shadowOf(web).getJavascriptInterface("method")).submitAnswers(answers);
        return activity;
    }

    @Test
    public void submittedAnswersShowInTheResultBars() {
        ReSearchOnlineDetail activity = openAndSubmit("q1=c&q2=b");
        waitUntil(activity::isFinishing);
        // With every question answered, the detail screen finishes and its next started activity
        // is the result screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReSearchOnlineResult.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("surveyid"));

        ReSearchOnlineResult result = Robolectric.buildActivity(ReSearchOnlineResult.class, next).setup().get();
        ListView list = result.findViewById(R.id.online_result_listview);
        waitUntil(() -> list.getAdapter() != null);
        // Six rows hold questions and options together: rows 0 and 3 show a question title, and
        // row 2 hides it, so a title appears only on some option rows.
        assertEquals(6, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("您对政务大厅的服务是否满意？", ((TextView) first.findViewById(R.id.result_question)).getText().toString());
        View dissatisfied = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, dissatisfied.findViewById(R.id.result_question).getVisibility());
        assertEquals("不满意（2票）", ((TextView) dissatisfied.findViewById(R.id.result_option)).getText().toString());
        CustomProgressBar bar = dissatisfied.findViewById(R.id.result_bar);
        // The bar's progress equals the 2 votes in the option label, measured against a max of 11.
        assertEquals(11, bar.getMax());
        assertEquals(2, bar.getProgress());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.result_question).getVisibility());
        View online = list.getAdapter().getView(4, null, list);
        assertEquals("网上办理（4票）", ((TextView) online.findViewById(R.id.result_option)).getText().toString());
    }

    @Test
    public void answersLeavingAQuestionOpenAreRefused() {
        ReSearchOnlineDetail activity = openAndSubmit("q1=a");
        // "q1=a" leaves q2 unanswered, so the expected outcome is the answer-all-questions toast
        // and no next activity.
        waitUntil(() -> "请回答全部问题".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
