/*
 * Searches mailbox items by keyword and shows the results in a load-more list. One MailListAdapter
 * is bound to mailList once, in initData; later results change mailList in showView and notify
 * that adapter instead of setting a new one. fetch sends the current page number, the login values
 * and the keyword through a MailboxService built with a SearchHandler. The query, load and item
 * listeners hold the activity, so they can reach its package-private fields.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.adapter.MailListAdapter;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 列表页、查询页
 */
public class LeaderMailboxlistSearch extends BaseActivity {
	
	private Button backButton;/** 返回按钮*/
	private TextView queryText;/** 查询按钮*/
	EditText searchInput;/** 搜索输入框*/
	SingleLayoutListView listView;/** 搜索结果列表,上拉刷新*/
	ArrayList mailList = new ArrayList();/** 搜索结果集合*/
	private Handler handler;/** 处理内容数据*/
	private MailboxService mailboxService;/** 读取列表、内容*/
	/**
	 * Neither value is changed in this class, so each request sends "" for both "logid" and "pwd".
	 */
	private String loginId = "";/** 用户名*/
	private String password = "";/** 密码*/
	int pageNum = 1;/** 默认显示页数*/
	MailListAdapter mailAdapter;/** 和列表结合的适配器*/
	/**
	 * Starts null; fetch passes it as it is, so a request made before it is set carries a null
	 * keyword.
	 */
	String keyword;/** 搜索关键字*/
	protected boolean clearOnLoad = true;/**true：每次刷新后删除原来列表data. false：每次刷新后将查询到的页信息加在原来data的后面*/
	protected boolean hasMore = false;/**是否有更多页的数据*/
	LinearLayout proLayout;/** 进度图标*/
	
	/** 实例化组件 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.back);
		queryText = (TextView)findViewById(R.id.chaxun);
		searchInput = (EditText)findViewById(R.id.et_searchcontent);
		proLayout = (LinearLayout)findViewById(R.id.proRelLayout);
		listView = (SingleLayoutListView)findViewById(R.id.leadermailbox_list);
		listView.setCanLoadMore(true);//是否启用加载更多功能
		listView.setAutoLoadMore(true);//是否当用户触摸屏幕后立即加载更多数据
		listView.setCanRefresh(false);//是否启用下拉刷新功能
		listView.setMoveToFirstItemAfterRefresh(false);//是否在数据刷新后将列表移动到第一项之后
		listView.setDoRefreshOnUIChanged(false);//是否在列表界面第一次被用户看见（或发生改变）时即刷新一次
		
	}
	
	@SuppressLint("HandlerLeak")
	private void initData(){
		handler = new SearchHandler(this);
		mailboxService = new MailboxService(this, handler);
		mailAdapter = new MailListAdapter(this, mailList);//加载适配器
		listView.setAdapter(mailAdapter);
		backButton.setOnClickListener(new SearchBackClickListener(this));
		queryText.setOnClickListener(new SearchQueryClickListener(this));
		listView.setOnLoadListener(new SearchLoadListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * 请求列表数据
	 */
	final void fetch() {
		// A new Bundle is built on every call, so values carry over between requests only through
		// the fields.
		Bundle params = new Bundle();/** 提交HttpRequest需要的参数*/
		params.putInt("pagenum", pageNum);
		params.putString("logid", loginId);
		params.putString("pwd", password);
		params.putString("keyword", keyword);
		mailboxService.requestMailList(params);
	}
	
	protected void showView(ArrayList list){
		System.out.println("=====showView=====");
		// With clearOnLoad true, new rows replace the old ones; when it is false they are
		// appended, so two pages of 10 give 20 rows.
		if (this.clearOnLoad) {
			mailList.clear();
		} 
		mailList.addAll(list);
		mailAdapter.notifyDataSetChanged();
	}
	
	/** 列表项点击查看*/
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_list_search);
		initViews();
		initData();
	}
}
