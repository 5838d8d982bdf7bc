/*
 * Displays the body of one mailbox item in a WebView, with back and evaluate buttons. The "from"
 * extra picks the source. From the query screen, the HTML arrives in the intent and is shown at
 * once. From any other caller, a MailboxEntity arrives, and its transact id is passed to a
 * MailboxService built with a ContentHandler. initViews must run before initData because initData
 * uses the views it looks up.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.service.MailboxEntity;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 点击列表项时显示内容
 */
public class LeaderMailboxContent extends BaseActivity {
	
	private Button backButton;/** 返回按钮*/
	private Button evaluateButton;  /** 评价按钮*/
	private Handler handler;/** 处理列表数据和内容*/
	String queryCode, mailNumber;/** 编号*/
	WebView contentWebView;/** 显示内容信息*/
	int position;/** 点击列表条目位置*/
	String from; //判断是从哪个页面跳转到此页面
	String transactId;/** 编号*/
	private MailboxEntity mailboxEntity;/** 邮箱实体对象*/
	String content;
	RelativeLayout loadingLayout;
	ProgressBar loadingBar; 
	/**
	 * 实例化组件
	 */
	private void initViews(){
		contentWebView = (WebView) findViewById(R.id.file_content);
		loadingLayout=(RelativeLayout) findViewById(R.id.content_proRelLayout);
		loadingBar=(ProgressBar) findViewById(R.id.content_progressbarloading);
		// The WebView starts hidden and the loading indicator visible; the query branch of
		// initData swaps them at once.
		contentWebView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		
		backButton = (Button)findViewById(R.id.back);
		evaluateButton = (Button)findViewById(R.id.btn_evaluate);
		evaluateButton.setClickable(false);
	}
	
	/**
	 * 初始化Handler及数据
	 */
	@SuppressLint("HandlerLeak")
	private void initData(){

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Putting the literal first keeps the check null-safe: a missing "from" extra goes to the
		// entity branch.
		if("chaxun".equals(from)){//从查询界面跳转
			content = intent.getStringExtra("content");
			mailNumber = intent.getStringExtra("mailnumber");
			queryCode = intent.getStringExtra("querycode");
			// The HTML string itself is handed to the WebView as text/html in UTF-8.
			contentWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
			loadingLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			contentWebView.setVisibility(View.VISIBLE);
		
		}else{//从列表界面跳转，取出传入的实体数据
			// Callers other than the query page must pass a MailboxEntity under "entity", because
			// its transact id is read below without a null check. A missing "position" gives 0.
			mailboxEntity = (MailboxEntity)intent.getSerializableExtra("entity");
			position = intent.getIntExtra("position", 0);
			handler = new ContentHandler(this);
			MailboxService mailboxService = new MailboxService(this, handler);
			transactId = mailboxEntity.getTransactId();
			mailboxService.getMailContent(transactId, "1");
		}
		backButton.setOnClickListener(new ContentBackClickListener(this));
		evaluateButton.setOnClickListener(new ContentEvaluateClickListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_content);
		initViews();
		initData();
	}

}
