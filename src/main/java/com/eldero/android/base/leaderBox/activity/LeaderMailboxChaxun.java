/*
 * Shows a query screen for mailbox items: two text fields hold the two parts of a search number,
 * reset and query buttons act on them, and a list shows results through a ChaxunAdapter. onCreate
 * sets things up in a fixed order: it looks up the views, creates the Handler and the
 * MailboxService, fills the list from the service's result list, and only then attaches listeners.
 * Each click listener is given the activity itself, so it can reach package-private fields such as
 * the inputs, mailList and mailboxService.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.adapter.ChaxunAdapter;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信箱查询页面
 */
public class LeaderMailboxChaxun extends BaseActivity {

	private Button backButton, resetButton, queryButton;/** 返回按钮、重置按钮、查询按钮*/
	private ListView resultList;
	EditText searchNum1, searchNum2;//searchNum1搜索编号第一部分、searchNum2搜索编号第二部分
	String queryCode;
	String mailNumber;/** 编号*/
	ArrayList mailList;
	private ChaxunAdapter mailAdapter;
	private Handler handler;
	MailboxService mailboxService;/** 读取编号、内容、邮件集合*/
	ProgressDialog progressDialog;
	
	/**
	 * 实例化组建
	 */
	private void initViews() {
		backButton = (Button)findViewById(R.id.top_back_btn);
		resetButton = (Button)findViewById(R.id.chongzhi);
		queryButton = (Button)findViewById(R.id.chaxun);
		searchNum1 = (EditText)findViewById(R.id.et_searchnum1);
		searchNum2 = (EditText)findViewById(R.id.et_searchnum2);
		resultList = (ListView)findViewById(R.id.leadermailbox_chaxunlist);
	}

	/**
	 * 实例化Handler和数据服务
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// The Handler is created first because the MailboxService is constructed with it.
		handler = new ChaxunHandler(this);
		mailboxService = new MailboxService(this, handler);
	}
	
	/**
	 * 设置监听事件
	 */
	private void setListeners(){
		backButton.setOnClickListener(new ChaxunBackClickListener(this));
		resetButton.setOnClickListener(new ChaxunResetClickListener(this));
		queryButton.setOnClickListener(new ChaxunQueryClickListener(this));
		// Both item listeners are fields set when the activity object is constructed, so they
		// already exist here even though they are declared below this method.
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setOnItemLongClickListener(itemLongClickListener);
	}
	
	/** 列表项点击查看*/
	private AdapterView.OnItemClickListener itemClickListener = new MailboxItemClickListener(this);
	/** 列表项长点击查看*/
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MailboxItemLongClickListener(this);
	
	/** 初始化并加载列表 */
	final void loadData(){
		// Needs initHandler to have run first; before that mailboxService is still null.
		mailList = mailboxService.getResultList();
		mailAdapter = new ChaxunAdapter(LeaderMailboxChaxun.this, mailList);
		resultList.setAdapter(mailAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailboxchaxun);
		initViews();
		initHandler();
		loadData();
		setListeners();
	}

	
}
