/*
 * Lists mailbox items page by page for the logged-in user. onCreate looks up the views, reads the
 * login id from the "user" preferences and the password from the intent, and creates a
 * ListHandler. It then attaches the listeners, including a ListLoadListener for loading more, and
 * sends the first page request through a MailboxService. showList appends fetchedList to mailList
 * and shows the result. A result code of 35 from a child screen restarts the search from page 1
 * with the keyword that screen returns.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.adapter.MailListAdapter;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信箱列表页
 */
public class LeaderMailboxList extends BaseActivity {
	
	private Button backButton;//返回按钮
	private Button searchButton;//查询按钮
	SingleLayoutListView listView;//上拉刷新
	private String keyword = "";//关键字
	
	private String loginId;
	private String logPwd;
	ArrayList mailList = new ArrayList();
	ArrayList fetchedList;/** 从网络上获得的数据集合*/
	private MailListAdapter mailAdapter;
	int pageNum = 1;//默认页数1
	int pageCount;//总页数
	MailboxService mailboxService;
	Bundle params = new Bundle();/** 提交HttpRequest需要的参数*/
	private Handler handler;/** 处理列表数据*/
	RelativeLayout loadingLayout;
	ProgressBar loadingBar; 
	
	/** 初始化组件 */
	private void initViews() {
		backButton = (Button)findViewById(R.id.back);
		searchButton = (Button)findViewById(R.id.search);
		listView = (SingleLayoutListView)findViewById(R.id.leadermailbox_infolist);
		loadingLayout=(RelativeLayout) findViewById(R.id.content_proRelLayout);
		loadingBar=(ProgressBar) findViewById(R.id.content_progressbarloading);
		// The list starts hidden and the progress indicator visible; the reload in
		// onActivityResult returns the screen to this same state.
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		listView.setCanLoadMore(true);//是否启用加载更多功能
		listView.setAutoLoadMore(true);//是否当用户触摸屏幕后立即加载更多数据
		listView.setCanRefresh(false);//是否启用下拉刷新功能
		listView.setMoveToFirstItemAfterRefresh(false);//是否在数据刷新后将列表移动到第一项之后
		listView.setDoRefreshOnUIChanged(false);//是否在列表界面第一次被用户看见（或发生改变）时即刷新一次
	}
	
	
	/** 选择项目后显示对应内容 */
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	/**
	 * 显示列表的监听
	 */	
	final void showList(int p){
		// Rows build up across calls; the only place that clears mailList is onActivityResult,
		// before a new search.
		mailList.addAll(fetchedList);//将从网络上获得的邮件列表加入此列表
		if (mailList.size() == 0) {
			Toast.makeText(this, "办件列表为空！", Toast.LENGTH_SHORT).show();
		} 
		// With 10 rows or fewer, a new adapter is built and set; above 10, the existing adapter is
		// only notified. For example, a first fetch of 10 rows creates the adapter, and a later
		// fetch that brings the total to 20 just refreshes it.
		if(mailList.size()>10){
			mailAdapter.notifyDataSetChanged();
		}else{
			mailAdapter = new MailListAdapter(this, mailList);//加载适配器
			listView.setAdapter(mailAdapter);
		}
	}
	
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("HandlerLeak")
	private void initData(){
		SharedPreferences usersp = getSharedPreferences("user", Context.MODE_PRIVATE);
		Intent intent=getIntent();
		// A missing login id falls back to "", while a missing "logpwd" extra gives null.
		loginId = usersp.getString("loginId", "");
		logPwd = intent.getStringExtra("logpwd"); 
		// Only the handler is made here; the service, which needs it, is built in
		// bindListenersAndFetch, which onCreate calls next.
		handler = new ListHandler(this);//处理列表数据
	}
	
	/**
	 * 绑定监听事件以及获取列表数据
	 */
	private void bindListenersAndFetch(){
		backButton.setOnClickListener(new ListBackClickListener(this));
		searchButton.setOnClickListener(new ListSearchClickListener(this));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnLoadListener(new ListLoadListener(this));
		mailboxService = new MailboxService(this,handler);
		// params is kept as a field so later requests reuse the login values; a new keyword starts
		// again at the first page.
		params.putInt("pagenum", pageNum);
		params.putString("logid", loginId);
		params.putString("pwd", logPwd);
		params.putString("keyword", keyword);
		mailboxService.requestMailList(params);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		/** 从不同窗体关闭后只刷新数据 */
		if (35 == resultCode) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			keyword = intent.getStringExtra("keyword");
			mailList.clear();//将原来的列表清空
			// The page number is reset and written into the shared params, while "logid" and "pwd"
			// keep their first values.
			pageNum = 1;
			params.putInt("pagenum", pageNum);
			params.putString("keyword", keyword);
			mailboxService.requestMailList(params);
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.leadermailboxlist);
			initViews();
			initData();
			bindListenersAndFetch();
	}
}
