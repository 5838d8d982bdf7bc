/*
 * Phone login screen, with the same flow as the email login screen. onCreate reads the target name
 * and bundle, binds the views, builds the Handler and then creates the UserRequest with that
 * Handler. A login click starts doPhoneLogin and sets isLoginRunning; the Handler clears it on
 * success, error or timeout. On success the user is stored in UserInfo as a phone user, the target
 * bundle gets the phone and a phone source, goTarget is called and this screen finishes. The
 * register link forwards the target name to the first phone-registration step and closes this
 * screen.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.android.base.user.model.UserRequest;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.HashMap;

/**
 * 
 * @ClassName: UserPhoneLogin 
 * @Description: 手机登录页面
 *
 */
public class UserPhoneLogin extends BaseActivity {

	//控件左按钮
	public Button backButton;	
	//控件右按钮
	public Button settingButton;
	//页面标题
	public TextView titleText;
	//手机编辑框
	MyEditText accountInput;
	//密码编辑框
	MyEditText passwordInput;
	//登录
	Button loginButton;
	//注册
	private TextView registerText;
	//进度条
	public ProgressDialog progressDialog;
	//回调
	public Handler handler;
	//请求类
	UserRequest userRequest;
	//本地存储类
	UserInfo userStore = new UserInfo();
	
	//跳转后页面要执行的名称
	String targetName;
	//跳转后页面要执行的内容
	Bundle targetBundle;
	//登录是否正在加载
	boolean isLoginRunning = false;
	//注册是否正在加载
	boolean isRegisterRunning = false;
		
	/**
	 * Set to the newest instance in onCreate and not cleared in onDestroy.
	 */
	public static UserPhoneLogin sInstance = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_login);
		sInstance = this;
		
		// initHandler has to run before bindListeners, because bindListeners hands the handler
		// field to UserRequest. If the order were reversed, that field would still be null.
		readIntentExtras();
		initViews();
		initHandler();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued results, so no toast, UserInfo write or finish can reach a destroyed
		// screen.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 
	 * @Title: readIntentExtras 
	 * @Description: 页面接收传过来的值
	 * @return void
	 */
	public void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			// Missing extras leave both fields null, and goTarget then receives nulls.
			targetName = intent.getStringExtra("tragetName");
			targetBundle = intent.getBundleExtra("tragetBundle");
		}
	}
	
	/**
	 * 
	 * @Title: initViews 
	 * @Description: 页面控件初始化
	 * @return void
	 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		settingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		accountInput = (MyEditText)findViewById(R.id.user_login_account);
		passwordInput = (MyEditText)findViewById(R.id.user_login_password);
		loginButton = (Button)findViewById(R.id.user_login_btn);
		registerText = (TextView) findViewById(R.id.user_register_txt);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		
		titleText.setText("登录");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @Title: bindListeners 
	 * @Description: 绑定页面事件监听
	 * @return void
	 */
	private void bindListeners(){
		// The Handler built in initHandler becomes the reply channel for every request this screen
		// makes.
		userRequest = new UserRequest(this, handler);
		loginButton.setOnClickListener(loginClickListener);
		registerText.setOnClickListener(registerClickListener);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/* 设置输入框监听 */
		accountInput.addTextChangedListener(accountWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
	}
	
	/**
	 * 
	 * @Title: initHandler 
	 * @Description: 接受UI更新结果
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 selects the outcome. The dialog is dismissed after the switch whether or
				// not a case matched.
				switch(msg.arg1){
					//登录
					case UserRequest.USER_LOGIN_SUCCESS:
						//保存用户标识，表示用户已登录
						HashMap<?,?> result = (HashMap<?, ?>)((ListDataInfo<?>)msg.obj).getValue();
						userStore.setUserId((String)result.get("userid"));
						userStore.setNickname((String)result.get("nickname"));
						userStore.setLogin(true);
						userStore.setPhoneUser(true);
						if(targetBundle != null){
							// The phone entry is passed as showEmail and the source as FROM_PHONE,
							// only when a target bundle was given.
							targetBundle.putString("showEmail", (String)result.get("phone"));
							targetBundle.putString("fromType", Constant.FROM_PHONE);
						}
						UserPhoneManager.goTarget(targetName, targetBundle);
						isLoginRunning = false;
						finish();
						break;
					case UserRequest.USER_LOGIN_ERROR:
						String errormsg = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserPhoneLogin.this, errormsg, Toast.LENGTH_SHORT).show();
						isLoginRunning = false;
						break;
					//注册
					case UserRequest.USER_REGISTER_SUCCESS:
						finish();
						isRegisterRunning = false;
						break;
					case UserRequest.USER_REGISTER_ERROR:
						String registermsg = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserPhoneLogin.this, registermsg, Toast.LENGTH_SHORT).show();
						isRegisterRunning = false;
						break;
					// A single timeout code clears both busy flags, since the Handler cannot tell
					// which request timed out.
					case UserRequest.USER_NETWORK_ERROR:
						Toast.makeText(UserPhoneLogin.this, "网络连接超时", Toast.LENGTH_SHORT).show();
						isRegisterRunning = false;
						isLoginRunning = false;
						break;
				}
				progressDialog.dismiss(); //隐藏进度条DIALOG
			}	
		};
	}
	
	/**
	 * 
	 * @ClassName: UserPhoneLogin 
	 * @Description: 手机登录的LOGIN
	 */
	public OnClickListener loginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Blocks a second doPhoneLogin until the Handler resets the flag.
			if(!isLoginRunning){	
				String accountText = accountInput.getText().toString().trim();
				String passwordText = passwordInput.getText().toString().trim();	
				// Only emptiness of the trimmed texts is checked. A number of any length is sent
				// to doPhoneLogin.
				if(TextUtils.isEmpty(accountText)||TextUtils.isEmpty(passwordText)){
					Toast.makeText(UserPhoneLogin.this, "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
				}else{
					userRequest.doPhoneLogin(accountText,passwordText);
					isLoginRunning = true;
				}
			}			
		}
	};
	
	/**
	 * 
	 * @ClassName: UserPhoneLogin 
	 * @Description: 手机注册事件监听 
	 */
	public OnClickListener registerClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {		
			// Unlike the email screen, this forwards the current targetName to the
			// userPhoneRegisterOne step and then finishes the login screen.
			Bundle bundle = new Bundle();
			bundle.putString("phone", "");
			bundle.putString("tragetName",targetName);
			UserPhoneManager.startFragmentActivity(UserPhoneLogin.this, "userPhoneRegisterOne", bundle);
			finish();
		}
	};
	
	
	/**
	 * 
	 * @ClassName: UserPhoneLogin 
	 * @Description: 手机号码的输入框监听
	 */
	public TextWatcher accountWatcher = new TextWatcher() {	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String current = s.toString();
			// Only the length is tested, so any 11 characters pass, letters included. For example,
			// abcdefghijk clears the alert and detaches the watcher.
			if (current.length() == 11) {
				accountInput.setAlert("");
				accountInput.setAlertSum(0);
				accountInput.removeTextChangedListener(this);
			}  else {
			    if (accountInput.getAlertSum() > 0) {
			    	accountInput.setAlert("手机号码为11位数字");
			    	accountInput.removeTextChangedListener(this);
			    }
			    // Clearing the field while an alert count is held resets that count to 0.
			    if(accountInput.getAlertSum() > 0 && "".equals(current)) accountInput.setAlertSum(0);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 
	 * @ClassName: UserPhoneLogin 
	 * @Description: 密码输入框监听
	 */
	public TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String current = s.toString();  
			// The first typed character clears the alert and ends live checks on the password
			// field.
			if (current.length() > 0) {
				passwordInput.setAlert("");
				passwordInput.setAlertSum(0);
				passwordInput.removeTextChangedListener(this);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,  int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	

}
