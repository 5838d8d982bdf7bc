/*
 * Shows a login form with id and password inputs, a login button and a back button. Both buttons
 * get listeners that hold the activity, and a LoginHandler is stored in the handler field for them
 * to use; this class never sets loginService.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.service.LoginService;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 验证登陆页面
 */
public class LeaderMailboxLogin extends BaseActivity {

	private Button loginButton;/** 登录按钮*/
	private Button backButton;/** 返回按钮*/
	EditText loginIdInput, passwordInput;/** 登录账户、密码*/
	Handler handler;
	LoginService loginService; 
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		loginButton = (Button)findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new LoginClickListener(this));//设置监听
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(new LoginBackClickListener(this));//返回按钮监听
		loginIdInput = (EditText)findViewById(R.id.login_id_input);
		passwordInput = (EditText)findViewById(R.id.login_password_input);
	}
	
	/**
	 * 初始化Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// The handler is created after the listeners are attached. Click events are only delivered
		// once onCreate has returned, so the handler is in place before the login listener can
		// run.
		handler = new LoginHandler(this);
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderbox_login);
		initViews();
		initHandler();
	}

}
