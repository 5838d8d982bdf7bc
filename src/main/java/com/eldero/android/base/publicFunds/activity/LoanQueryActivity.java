/*
 * Shows the repayment details for one loan. onCreate runs in a fixed order: findViews binds the
 * header fields, the list and the title, wires the back button and opens a progress dialog.
 * readIntentExtras then takes the account and loan_id sent by the result screen. Last, startQuery
 * builds a handler tied to this activity, passes it to a LoanQueryPresenter, fires the query and
 * registers the pull-to-refresh listener. startQuery relies on both earlier steps, since it uses
 * listView and the two extras.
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
import com.eldero.android.base.publicFunds.adapter.LoanAdapter;
import com.eldero.android.base.publicFunds.model.LoanQueryPresenter;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 贷款明细查询结果界面
 * 
 * 
 */
public class LoanQueryActivity 
	extends BaseActivity {

	PullRefeshAndLoadMore listView;
	ProgressDialog progressDialog;
	protected TextView topText;
	protected Button backButton;
	protected RelativeLayout topLayout;

	TextView sourceText;
	// 以下为头信息部分的控件
	TextView loanAmountText;
	TextView deadlineText;
	TextView principalText;
	TextView lastRepayText;

	ArrayList loanItems = new ArrayList();
	ArrayList accountItems = new ArrayList();
	LoanAdapter adapter;

	LoanQueryPresenter presenter;
	private Handler handler;
	String loanId;
	String account;

	/**
	 * 高亮处理
	 */
	final SpannableStringBuilder buildHighlight(String keyWord) {
		// Colors all characters except the last orange: for "350.5元" the span covers "350.5" and
		// leaves "元" plain. An empty keyWord would give an end of -1, so callers pass non-empty
		// text.
		SpannableStringBuilder builder = new SpannableStringBuilder(keyWord);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#FF9933"));
		builder.setSpan(colorSpan, 0, keyWord.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@SuppressLint("HandlerLeak")
	private void startQuery() {
		// The presenter only gets the handler, which is itself given this activity. The query is
		// sent right away, and then the list gets its refresh listener.
		handler = new LoanQueryHandler(LoanQueryActivity.this);
		presenter = new LoanQueryPresenter(handler);
		presenter.query(account, loanId, "");
		listView.setonRefreshListener(new LoanRefreshListener(LoanQueryActivity.this));
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// These come from the result screen's loan row; a missing extra reads as null and is
		// passed to the query as is.
		account = intent.getStringExtra("account");
		loanId = intent.getStringExtra("loan_id");
	}

	public void initData() {
		// 无数据
	}

	public void findViews() {
		// 头部信息
		sourceText = (TextView) findViewById(R.id.source);
		loanAmountText = (TextView) findViewById(R.id.loanamount);
		deadlineText = (TextView) findViewById(R.id.deadline);
		principalText = (TextView) findViewById(R.id.principal);
		lastRepayText = (TextView) findViewById(R.id.lastrepay);
		// 明细列表
		listView = (PullRefeshAndLoadMore) findViewById(R.id.loan_listview);
		// 事件响应
		backButton = (Button) findViewById(R.id.back);
		// 标题设置
		topLayout = (RelativeLayout) findViewById(R.id.top);
		topText = (TextView) findViewById(R.id.top_text);
		// 事件绑定
		backButton.setOnClickListener(new LoanBackClickListener(this));

		// 进度条对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_loan_query);
		// Order matters: views must exist before startQuery touches listView, and readIntentExtras
		// must set account and loanId before the query uses them.
		findViews();
		initData();
		readIntentExtras();
		startQuery();
	}
}
