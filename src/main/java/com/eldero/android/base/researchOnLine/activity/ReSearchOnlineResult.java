/*
 * Lists the results of one online survey. onCreate inflates the layout and calls initViews, which
 * wires the back button and title. initData then reads the survey id from the "surveyid" extra and
 * calls requestResult on a SurveyPresenter built with a ResultHandler for this activity.
 * setupAdapter binds resultList to the ListView through a ResultAdapter.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.adapter.ResultAdapter;
import com.eldero.android.base.researchOnLine.service.SurveyPresenter;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineResult extends BaseActivity implements View.OnClickListener {
    public Button settingBtn;
    private Button backBtn;
    private TextView titleText;
    private ListView resultListView;
    private SurveyPresenter surveyPresenter;
    private String surveyId;
    private Handler handler;
    private ResultAdapter resultAdapter;
    /**
     * A raw list that starts empty and is handed to every ResultAdapter this activity creates.
     */
    ArrayList resultList = new ArrayList();


    private void initViews() {
        resultListView = (ListView) findViewById(R.id.online_result_listview);
        backBtn = (Button) findViewById(R.id.top_back_btn);
        settingBtn = (Button) findViewById(R.id.top_setting_btn);
        titleText = (TextView) findViewById(R.id.top_title_txt);

        backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        settingBtn.setVisibility(View.GONE);
        titleText.setText("网上调查");

        backBtn.setOnClickListener(this);
    }

    private void initData() {
        surveyId = getIntent().getStringExtra("surveyid");
        // Created before the presenter, which takes it in its constructor.
        handler = new ResultHandler(this);
        surveyPresenter = new SurveyPresenter(this, handler);
        surveyPresenter.requestResult(surveyId);
    }

    final void setupAdapter() {
        // Each call builds a new adapter over the same resultList object, and setAdapter replaces
        // any earlier one.
        resultAdapter = new ResultAdapter(this, resultList);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn: {
                finish();
                // Must follow finish directly; 0 disables the enter animation while activity_out
                // plays as this screen leaves.
                overridePendingTransition(0, R.anim.activity_out);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.research_online_result);
        initViews();
        initData();
    }
}
