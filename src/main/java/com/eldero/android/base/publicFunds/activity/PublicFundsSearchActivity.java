/*
 * Collects an account and password and starts a public-funds lookup. onCreate binds the views,
 * routes clicks from the search icon and back button to onClick, and creates the SearchHandler
 * before any click can arrive. A search click hides the keyboard, drops rapid repeats and trims
 * both fields. Only when both are non-empty does it build a SearchPresenter around the handler and
 * send the query; otherwise a toast asks for the missing input.
 */
package com.eldero.android.base.publicFunds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.publicFunds.model.SearchPresenter;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.ActivityHelper;

/**
 * 公积金查询主界面
 * 
 * 
 */
public class PublicFundsSearchActivity 
		extends BaseActivity
		implements View.OnClickListener {

	private EditText accountEdit;
	private EditText passwordEdit;
	private ImageView searchView;
	private Button backButton;

	protected TextView topText;
	protected RelativeLayout topLayout;

	String account;
	private String password;

	private Handler handler;
	private SearchPresenter presenter;

	public void initData() {
		// 无数据
	}

	/**
	 * Points a caller's intent at PublicFundsSearchResult, the screen that shows the lookup
	 * outcome.
	 */
	public void setTargetClass(Intent intent) {
		intent.setClass(this, PublicFundsSearchResult.class);
	}

	public void initHandler() {
		// Must exist before any search, because each new presenter is built around it.
		handler = new SearchHandler(this);
	}

	public void findViews() {
		// 初始化编辑框
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		searchView = (ImageView) findViewById(R.id.search);
		backButton = (Button) findViewById(R.id.back);

	
		searchView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 标题设置
		topLayout = (RelativeLayout) findViewById(R.id.top);
		topText = (TextView) findViewById(R.id.top_text);
	}

	@Override
	public void onClick(View view) {
		// Runs for every click, including back, so the soft keyboard is closed first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		if (view.getId() == R.id.search) {

			// 过滤快速双击
			if (ActivityHelper.isFastDoubleClick()) {
				return;
			}

			// 去除字符串两端空格
			this.account = accountEdit.getText().toString().trim();
			this.password = passwordEdit.getText().toString().trim();
			// Both trimmed values must be non-empty. For example, an account of "  " trims to ""
			// and gets the fill-in toast.
			if ("".equals(this.account) == false
					&& "".equals(this.password) == false) {
				if ("".equals(this.account)) {
					Toast.makeText(PublicFundsSearchActivity.this, "用户名不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(this.password)) {
						Toast.makeText(PublicFundsSearchActivity.this, "密码不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// A new presenter is made for each accepted search, and all of them share
						// the one handler.
						presenter = new SearchPresenter(handler);
						presenter.query(account, password);
					}

				}
			} else {
				Toast.makeText(PublicFundsSearchActivity.this, "您还有项目未填写，请完成填写",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (view.getId() == R.id.back) {
			finish();
			// No enter animation is used; the closing screen plays activity_out.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_search);
		findViews();
		initData();
		initHandler();
	}
}
