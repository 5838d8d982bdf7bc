/*
 * Lets the user rate a mailbox item with one of three radio buttons and submit the rating. The
 * "from" extra decides which number is shown at the top: the mail number when the user came from
 * the query screen, otherwise the transact id. The back, submit and rating-change listeners are
 * given the activity, and a MailboxService built with an EvaluateHandler is kept in a field for
 * them.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.android.platform.config.AppConfig;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 我要点评内容页
 */
public class LeaderMailboxEvaluate extends BaseActivity {

	private RadioGroup ratingGroup;/**评价等级*/
	RadioButton ratingOne,ratingTwo,ratingThree;/**评价一、评价二、评价三*/
	private Button submitButton;/**提交按钮*/
	private Button backButton;/**返回按钮*/
	private TextView numberText;/**邮件编号*/ 
	String from; //判断从哪个页面跳转
	String appCode;//应用编号
	String mailNumber;/** 查询编号*/
	String queryCode;
	String transactId;
	private Handler handler;/** 处理要提交的点评信息*/
	MailboxService mailboxService;/** 读取信箱实体*/
	/**
	 * Starts as an empty string rather than null, so it holds a value even if no rating is ever
	 * picked.
	 */
	String remark = "";/**点评内容*/
	
	/**
	 * 实例化组件
	 */
	private void initViews(){
		ratingGroup = (RadioGroup)findViewById(R.id.radiogroup1);
		ratingOne = (RadioButton)findViewById(R.id.radiobutton1);
		ratingTwo = (RadioButton)findViewById(R.id.radiobutton2);
		ratingThree = (RadioButton)findViewById(R.id.radiobutton3);
		submitButton = (Button)findViewById(R.id.tijiao);
		backButton = (Button)findViewById(R.id.back);
		numberText = (TextView)findViewById(R.id.bianhao);
	}

	/**
	 * 初始化数据及Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initData(){
		appCode = AppConfig.APP_CODE;
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Any other value, including a missing extra, takes the list branch and leaves mailNumber
		// and queryCode null.
		if("chaxun".equals(from)){//从查询界面跳转
			mailNumber = intent.getStringExtra("mailnumber");
			queryCode = intent.getStringExtra("querycode");
			numberText.setText(mailNumber);
		}else{//从列表界面跳转
			transactId = intent.getStringExtra("transactid");
			numberText.setText(transactId);
		}
		// These are created after both branches, so the submit listener finds a service whichever
		// page the user came from.
		handler = new EvaluateHandler(this);
		mailboxService = new MailboxService(this, handler);
		backButton.setOnClickListener(new EvaluateBackClickListener(this));
		submitButton.setOnClickListener(new EvaluateSubmitClickListener(this));
		ratingGroup.setOnCheckedChangeListener(new EvaluateCheckedChangeListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_evaluate);
		initViews();
		initData();
	}
	
	
	
}
