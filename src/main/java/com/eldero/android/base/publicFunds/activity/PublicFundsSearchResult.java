/*
 * Shows the outcome of a public-funds lookup and leads to the account or loan details. onCreate
 * binds the views, wires the back button and both detail rows, and shows a progress dialog.
 * bindFundsData then reads the serialized FundsEntity and the account from the intent extras,
 * fills the name, ID and two highlighted balances, and closes the dialog. A tap on the account row
 * opens AccountQueryActivity, and a tap on the loan row opens LoanQueryActivity; both read
 * fundsEntity, which is set during onCreate before any click.
 */
package com.eldero.android.base.publicFunds.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.publicFunds.model.FundsEntity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 查询结果
 * 
 * 
 */
public class PublicFundsSearchResult 
		extends BaseActivity 
		implements View.OnClickListener {

	private ProgressDialog progressDialog;
	private TextView sourceText;
	private TextView nameText;
	private TextView idText;
	private TextView accountText;
	private TextView loanText;
	private RelativeLayout pfaLayout;
	private RelativeLayout loanLayout;

	protected Button backButton;
	protected RelativeLayout topLayout;
	protected TextView topText;

	private String account;
	private FundsEntity fundsEntity;

	/**
	 * 高亮处理
	 */
	private SpannableStringBuilder buildHighlight(String keyWord) {
		// Colors from index 4 up to the next-to-last character. For "账户余额1200元" (length 9) the
		// span is 4 to 8, so only "1200" is orange, skipping the four-character label and the
		// trailing "元". keyWord needs at least five characters.
		SpannableStringBuilder builder = new SpannableStringBuilder(keyWord);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#FF9933"));
		builder.setSpan(colorSpan, 4, keyWord.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 设置控件文本
	 */
	private void bindText(TextView view, String str) {
		view.setText(str);
	}

	public void initData() {
		// 无数据
	}

	public void setAccountTargetClass(Intent intent) {
		intent.setClass(this, AccountQueryActivity.class);
	}

	public void findViews() {
		sourceText = (TextView) findViewById(R.id.source);
		nameText = (TextView) findViewById(R.id.name);
		idText = (TextView) findViewById(R.id.sfz);
		accountText = (TextView) findViewById(R.id.zh);
		loanText = (TextView) findViewById(R.id.dk);

		pfaLayout = (RelativeLayout) findViewById(R.id.pfa_layout);
		loanLayout = (RelativeLayout) findViewById(R.id.loan_layout);
		backButton = (Button) findViewById(R.id.back);
		
		// 标题设置
		topLayout = (RelativeLayout) findViewById(R.id.top);
		topText = (TextView) findViewById(R.id.top_text);
		
		
		backButton.setOnClickListener(this);
		pfaLayout.setOnClickListener(this);
		loanLayout.setOnClickListener(this);

		// Shown here and dismissed at the end of bindFundsData, so findViews must run before it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	public void setLoanTargetClass(Intent intent) {
		intent.setClass(this, LoanQueryActivity.class);
	}

	public void bindFundsData() {
		Bundle bundle = getIntent().getExtras();
		fundsEntity = (FundsEntity) bundle.getSerializable("fundsEntity");
		account = bundle.getString("account");
		Log.i("FLJ","社保实体为-->" + fundsEntity);
		Log.i("FLJ","公积金账号为-->" + account);
		// 头部信息
		if ("".equals(fundsEntity.getUnitName()) == false) {
			// 如果单位名称为空,就不填充
			bindText(sourceText, sourceText.getText().toString() + ":"
					+ fundsEntity.getUnitName());
		}
		// 注意控件和字符串的位置对应
		bindText(nameText, fundsEntity.getName());
		bindText(idText, fundsEntity.getIdNumber());
		// Each balance is built as a four-character label, then the amount, then "元", so
		// buildHighlight's fixed start of 4 lands on the first character of the amount.
		accountText.setText(buildHighlight("账户余额" + fundsEntity.getAccountBalance() + "元"));
		loanText.setText(buildHighlight("本金余额" + fundsEntity.getPrincipalBalance() + "元"));

		// 隐藏等待层
		progressDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
			this.overridePendingTransition(0, R.anim.activity_out);
		}
		if (view.getId() == R.id.pfa_layout) {
			Intent intent = new Intent();
			setAccountTargetClass(intent);
			// The account is passed on so the detail screen can query with it;
			// AccountQueryActivity reads account and pfa_id.
			intent.putExtra("account", account);
			intent.putExtra("pfa_id", fundsEntity.getPfaId());
			intent.putExtra("pfa_balance", fundsEntity.getAccountBalance());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		if (view.getId() == R.id.loan_layout) {
			Intent intent = new Intent();
			setLoanTargetClass(intent);
			intent.putExtra("account", account);
			// LoanQueryActivity reads these two extras for its query.
			intent.putExtra("loan_id", fundsEntity.getLoanId());			
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_result);
		findViews();
		initData();
		// Must follow findViews, which creates the text views and the dialog that this call fills
		// and dismisses.
		bindFundsData();
	}
}
