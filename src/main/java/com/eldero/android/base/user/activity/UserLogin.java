/*
 * Email login screen. onCreate reads the target name and target bundle from the launching Intent,
 * then binds the views, builds the Handler and creates the UserRequest with that Handler. Request
 * results come back to the Handler as Messages, and msg.arg1 picks the outcome. A login click
 * starts doEmailLogin and sets isLoginRunning; the Handler clears that flag on success, error or
 * network timeout. On success the user is written to UserInfo, the target bundle is tagged, and
 * UserPhoneManager.goTarget is called before this screen finishes. The text watchers show or clear
 * the MyEditText alert and remove themselves once they act.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: UserLogin 
 * @Description: 邮箱登录注册页面
 *
 */
public class UserLogin extends BaseActivity{

	//控件左按钮
	public Button backButton;	
	//控件右按钮
	public Button settingButton;
	//页面标题
	public TextView titleText;
	//邮箱编辑框
	MyEditText accountInput;
	//密码编辑框
	MyEditText passwordInput;
	//登录
	Button loginButton;
	//注册
	private Button registerButton;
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
	 * Set to the newest instance in onCreate and not cleared in onDestroy, so it keeps pointing at
	 * the most recently created email login screen.
	 */
	public static UserLogin sInstance = null;
	public static boolean sAutoLoginEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		sInstance = this;
		
		// Order matters. initHandler must run before bindListeners, because bindListeners passes
		// the handler field into the UserRequest constructor. If the two were swapped, that field
		// would still be null when UserRequest is built.
		readIntentExtras();
		initViews();
		initHandler();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued result Messages, so a late reply cannot toast, write UserInfo or call
		// finish on a screen that is already destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 
	 * @Title: readIntentExtras 
	 * @Description: 接收intent给的值
	 * @return void
	 */
	public void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			// Both extras may be missing. In that case targetName and targetBundle stay null and
			// are passed unchanged to goTarget after a successful login.
			targetName = intent.getStringExtra("tragetName");
			targetBundle = intent.getBundleExtra("tragetBundle");
		}
	}
	
	/**
	 * 
	 * @Title: initViews 
	 * @Description: 页面各控件初始化
	 * @return void
	 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		settingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		accountInput = (MyEditText)findViewById(R.id.user_login_account);
		passwordInput = (MyEditText)findViewById(R.id.user_login_password);
		loginButton = (Button)findViewById(R.id.user_login_btn);
		registerButton = (Button) findViewById(R.id.user_register_btn);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		
		titleText.setText("登录");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @Title: bindListeners 
	 * @Description: 绑定页面监听
	 * @return void
	 */
	private void bindListeners(){
		userRequest = new UserRequest(this, handler);
		loginButton.setOnClickListener(loginClickListener);
		registerButton.setOnClickListener(registerClickListener);
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// Each watcher removes itself the first time it clears or shows an alert. After that,
		// edits to the field get no live feedback.
		accountInput.addTextChangedListener(accountWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
	}
	
	/**
	 * 
	 * @ClassName: UserLogin 
	 * @Description: 邮箱登录的login按钮
	 */
	public OnClickListener loginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only one doEmailLogin can be in flight. Clicks are ignored until handleMessage
			// resets isLoginRunning.
			if(!isLoginRunning){		
				String accountText = accountInput.getText().toString().trim();
				String passwordText = passwordInput.getText().toString().trim();	
					// The texts are trimmed first, so a field holding only spaces counts as empty.
					// No email-format check is made here, so any non-empty account text is sent.
					if(TextUtils.isEmpty(accountText)||TextUtils.isEmpty(passwordText)){
						Toast.makeText(UserLogin.this, "请输入邮箱和密码", Toast.LENGTH_SHORT).show();
					}else{
						userRequest.doEmailLogin(accountText,passwordText);
						isLoginRunning = true;
					}
			}			
		}
	};
	
	/**
	 * 
	 * @ClassName: UserLogin 
	 * @Description: 邮箱注册的register按钮
	 */
	public OnClickListener registerClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {			
			// Opens the screen registered as userRegister with an empty phone and an empty
			// tragetName. This login screen is not finished, so it stays underneath.
			Bundle bundle = new Bundle();
			bundle.putString("phone", "");
			bundle.putString("tragetName","");
			UserPhoneManager.startFragmentActivity(UserLogin.this, "userRegister", bundle);
		}
	};
	
	/**
	 * 
	 * @Title: initHandler 
	 * @Description: 通知UI更新
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Outcomes are told apart by msg.arg1, not msg.what. The dialog is dismissed after
				// the switch for every message, even when arg1 matches no case.
				switch(msg.arg1){
					//登录
					case UserRequest.USER_LOGIN_SUCCESS:
						//保存用户标识，表示用户已登录
						HashMap<?,?> result = (HashMap<?, ?>)((ListDataInfo<?>)msg.obj).getValue();
						userStore.setUserId((String)result.get("userid"));
						userStore.setNickname((String)result.get("username"));
						userStore.setLogin(true);
						userStore.setPhoneUser(false);
						if(targetBundle != null){
							// The target sees the map's nickname entry, not username, as
							// showEmail. Both extras are added only when a target bundle arrived
							// with the Intent.
							targetBundle.putString("showEmail", (String)result.get("nickname"));
							targetBundle.putString("fromType", Constant.FROM_EMAIL);
						}
						UserPhoneManager.goTarget(targetName, targetBundle);
						isLoginRunning = false;
						finish();
						break;
					case UserRequest.USER_LOGIN_ERROR:
						String errormsg = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserLogin.this, errormsg, Toast.LENGTH_SHORT).show();
						isLoginRunning = false;
						break;
					//注册
					case UserRequest.USER_REGISTER_SUCCESS:
						finish();
						isRegisterRunning = false;
						break;
					case UserRequest.USER_REGISTER_ERROR:
						String registermsg = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserLogin.this, registermsg, Toast.LENGTH_SHORT).show();
						isRegisterRunning = false;
						break;
					// One timeout code covers both requests, so both busy flags are cleared.
					case UserRequest.USER_NETWORK_ERROR:
						Toast.makeText(UserLogin.this, "网络连接超时", Toast.LENGTH_SHORT).show();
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
	 * @ClassName: UserLogin 
	 * @Description: 邮箱帐号输入框监听
	 */
	public TextWatcher accountWatcher = new TextWatcher() {	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String current = s.toString();
			// A match clears the alert, resets the alert count to 0 and detaches the watcher.
			// Otherwise the bad-format alert appears only when MyEditText already holds a positive
			// alert count, and the watcher then detaches too.
			if (isValidEmail(current)) {
				accountInput.setAlert("");
				accountInput.setAlertSum(0);
				accountInput.removeTextChangedListener(this);
			}  else {
			    if (accountInput.getAlertSum() > 0) {
			    	accountInput.setAlert("邮箱格式不正确");
			    	accountInput.removeTextChangedListener(this);
			    }
			    // Emptying the field while an alert count is held resets that count to 0.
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
	 * @ClassName: UserLogin 
	 * @Description: 密码输入框监听
	 */
	public TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String current = s.toString();  
			// The first character typed clears the alert and detaches the watcher, so the password
			// field gets no further live checks.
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
	
	/**
	 * 
	 * @Title: isValidEmail 
	 * @Description: 判断是否是邮箱
	 * @param email
	 * @return boolean
	 */
	public boolean isValidEmail(String email) {
		 String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	     Pattern pattern = Pattern.compile(REGEX_EMAIL);
	     Matcher matcher = pattern.matcher(email);
	     return matcher.matches();
	}
	
}
