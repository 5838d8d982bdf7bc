/*
 * Shows the detail list for one public-funds account. onCreate runs in a fixed order: findViews
 * binds the header, list and title views, wires the back button and opens a progress dialog.
 * readIntentExtras then takes the account and pfa_id sent by the result screen. Last, startQuery
 * builds a handler tied to this activity, gives it to an AccountQueryPresenter, fires the query
 * and registers the pull-to-refresh listener.
 */
package com.eldero.android.base.publicFunds.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.publicFunds.adapter.AccountAdapter;
import com.eldero.android.base.publicFunds.model.AccountQueryPresenter;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 账户明细查询结果界面
 * 
 * 
 */
public class AccountQueryActivity 
	extends BaseActivity {

	PullRefeshAndLoadMore listView;
	ProgressDialog progressDialog;
	TextView sourceText;
	TextView accountText;
	TextView balanceText;
	ArrayList accountItems = new ArrayList();
	ArrayList loanItems = new ArrayList();
	AccountAdapter adapter;

	AccountQueryPresenter queryPresenter;
	private Handler handler;
	String account;
	String pfaId;

	protected RelativeLayout topLayout;
	protected TextView topText;
	private Button backButton;

	/**
	 * 高亮处理
	 */
	final SpannableStringBuilder buildHighlight(String keyWord) {
		// Colors every character but the last orange: for "1200元" the span covers indexes 0 to 3
		// and leaves "元" plain. keyWord must be non-empty, since an empty string gives a span end
		// of -1.
		SpannableStringBuilder builder = new SpannableStringBuilder(keyWord);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#FF9933"));
		builder.setSpan(colorSpan, 0, keyWord.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@SuppressLint("HandlerLeak")
	private void startQuery() {
		// The presenter is built around the handler, and the handler is given this activity. The
		// query fires at once, before the refresh listener is set.
		handler = new AccountQueryHandler(AccountQueryActivity.this);
		queryPresenter = new AccountQueryPresenter(handler);
		queryPresenter.query(account, pfaId, "");
		listView.setonRefreshListener(new AccountRefreshListener(AccountQueryActivity.this));
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Either extra reads as null when the caller did not send it; both feed the query.
		account = intent.getStringExtra("account");
		pfaId = intent.getStringExtra("pfa_id");
	}

	public void initData() {
		// 无数据
	}

	public void findViews() {
		// 查询结果
		sourceText = (TextView) findViewById(R.id.source);
		accountText = (TextView) findViewById(R.id.account);
		balanceText = (TextView) findViewById(R.id.pfa_balance);

		// 明细列表
		listView = (PullRefeshAndLoadMore) findViewById(R.id.pfa_listview);

		// 事件绑定
		backButton = (Button) findViewById(R.id.back);
		
		// 标题设置
		topLayout = (RelativeLayout) findViewById(R.id.top);
		topText = (TextView) findViewById(R.id.top_text);

		backButton.setOnClickListener(new AccountBackClickListener(this));

		// 进度条对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_account_query);
		// findViews must come first because startQuery uses listView. readIntentExtras must run
		// before startQuery so the query has its account and id.
		findViews();
		initData();
		readIntentExtras();
		startQuery();
	}
}
