/*
 * Collects an account and password and passes them to a new QueryTask. onCreate inflates the
 * layout and calls initViews, which wires the search image and back button. It then creates the
 * SearchHandler that each QueryTask receives. setTargetIntent points a given intent at
 * SheBaoSearchResult.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.annotation.SuppressLint;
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
import com.eldero.android.base.shebaoInfo.model.QueryTask;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.ActivityHelper;

public class SheBaoSearchActivity extends BaseActivity implements View.OnClickListener{
	protected Button backButton;
	protected RelativeLayout topLayout;
	protected TextView titleText;
	
	private EditText accountEdit;
	private EditText passwordEdit;
	private ImageView searchImage;
	private Handler handler;
	private QueryTask queryTask;
	
	public void setTargetIntent(Intent intent) {
		// setClass only replaces the target component; any extras already on the intent stay.
		intent.setClass(this, SheBaoSearchResult.class);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandler() {
		// Runs in onCreate after the click listeners are set, but no click can be delivered before
		// onCreate returns, so handler exists by the time onClick builds a QueryTask.
		handler = new SearchHandler(this);
	}
	
	public void initViews() {
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		searchImage = (ImageView) findViewById(R.id.search);
		backButton = (Button) findViewById(R.id.back);
		searchImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.top);
		titleText = (TextView) findViewById(R.id.top_text);
	}
	
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before the view id is checked.
		InputMethodManager imm = (InputMethodManager) getSystemService(
	              INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		if (v.getId()==R.id.search) {
			// When ActivityHelper reports a fast double click, the tap is ignored and no query
			// starts.
			if(ActivityHelper.isFastDoubleClick()){
				return;
			}
			// Surrounding spaces are trimmed, so input made only of spaces counts as empty.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (!"".equals(account) && !"".equals(password)) {
				if("".equals(account)){
				    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else if("".equals(password)){
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// A fresh QueryTask, given the shared handler, is made for each accepted tap.
					queryTask = new QueryTask(handler, this);
					queryTask.query(account, password);
				}
			} else {
				Toast.makeText(this, "您还有项目未填写，请完成填写", Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.back) {
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shebao_search);
		initViews();
		initData();
		initHandler();
	}
	
}
