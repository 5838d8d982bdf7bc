/*
 * Email registration form with email, password, confirm and nickname fields. Each watcher records
 * a validity flag and removes itself after it first clears an alert. Submit reads all four trimmed
 * texts and stops at the first empty one with an alert. It then checks the email pattern and
 * password equality, and only after both pass does it call doEmailRegister with the dialog shown.
 * The Handler reacts to the email-specific register codes: on success it asks UserPhoneManager to
 * finish its fragment screens and closes this one. On error or timeout it toasts and leaves the
 * form filled in.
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
import com.eldero.android.base.user.model.UserRequest;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: UserRegister 
 * @Description: 邮箱注册页面
 *
 */
public class UserRegister extends BaseActivity{
	
	//控件左按钮
	public Button backButton;	
	//控件右按钮
	public Button settingButton;
	//页面标题
	public TextView titleText;
	//邮箱输入框
	public  MyEditText emailInput;
	//密码输入框
	public  MyEditText passwordInput;
	//确认密码输入框
	public  MyEditText confirmPasswordInput;
	//用户名称输入框
	public  MyEditText nicknameInput;
	//提交
	public  Button submitButton;
	//进度条
	public ProgressDialog progressDialog;	
	//回调
	public Handler handler;
	//请求类
	UserRequest userRequest;
	//邮箱
	String emailText = "";
	//密码
	String passwordText = "";
	//确认密码
	String confirmPasswordText = "";
	//用户名称
	String nicknameText = "";
	//邮箱是否有效
	boolean isEmailValid = false;
	//密码是否有效
	boolean isPasswordValid = false;
	//密码确认有效
	boolean isConfirmValid = false;
	//用户名称有效
	boolean isNicknameValid = false;
	
	//跳转后页面要执行的名称
	String targetName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		// initHandler runs before bindListeners, because bindListeners hands the handler to
		// UserRequest.
		readIntentExtras();
		initViews();
		initHandler();
		bindListeners();
	}
	
	/**
	 * 
	 * @Title: readIntentExtras 
	 * @Description: 接受页面传递过来的值
	 * @return void
	 */
	public void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			targetName = intent.getStringExtra("tragetName");
		}
	}
	
	/**
	 * 
	 * @Title: initViews 
	 * @Description: 初始化
	 * @return void
	 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		settingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		emailInput = (MyEditText)findViewById(R.id.user_register_email);
		passwordInput = (MyEditText)findViewById(R.id.user_register_password);
		confirmPasswordInput = (MyEditText)findViewById(R.id.user_register_confirm_password);
		nicknameInput = (MyEditText)findViewById(R.id.user_register_nickname);
		submitButton = (Button)findViewById(R.id.user_register_submit);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");	
		
		titleText.setText("注册");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @Title: bindListeners 
	 * @Description: 绑定监听方法
	 * @return void
	 */
	public void bindListeners(){
		// Needs the handler already built, since UserRequest replies through it.
		userRequest = new UserRequest(this, handler);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitButton.setOnClickListener(submitClickListener);
		emailInput.addTextChangedListener(emailWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		nicknameInput.addTextChangedListener(nicknameWatcher);
		confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
	}
	
	/**
	 * 
	 * @Title: initHandler 
	 * @Description: 通知UI更新返回值
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Uses the EMAIL variants of the register codes, not USER_REGISTER_SUCCESS and
				// USER_REGISTER_ERROR, which the login screens handle.
				switch (msg.arg1) {
				//注册
				case UserRequest.USER_REGISTER_EMAIL_SUCCESS:
					// finishFragmentActivities runs before this screen's own finish.
					UserPhoneManager.finishFragmentActivities();
					finish();
					break;
				case UserRequest.USER_REGISTER_EMAIL_ERROR:
					// The form keeps its entries, so the user can correct them and submit again.
					String errortext = ((ListDataInfo<?>)msg.obj).getDesc();
					Toast.makeText(UserRegister.this, errortext, Toast.LENGTH_SHORT).show();
					break;
				case UserRequest.USER_NETWORK_ERROR:
					Toast.makeText(UserRegister.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					break;
				}
				progressDialog.dismiss();
			}	
		};
	}
	
	/**
	 * 
	 * @ClassName: UserRegister
	 * @Description: 注册submit 监听
	 */
	public OnClickListener submitClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {	
			// All four texts are trimmed here, including the passwords. For example, "abc " and
			// "abc" become equal.
			emailText = emailInput.getText().toString().trim();
			passwordText = passwordInput.getText().toString().trim();
			confirmPasswordText = confirmPasswordInput.getText().toString().trim();
			nicknameText = nicknameInput.getText().toString().trim();

			// The checks run in field order and stop at the first empty one. With both email and
			// nickname empty, only the email alert appears.
			if (TextUtils.isEmpty(emailText)) {
				emailInput.setAlert("邮箱不能为空");
				isEmailValid = false;
				return;
			}
			if (TextUtils.isEmpty(passwordText)) {
				passwordInput.setAlert("密码不能为空");
				isPasswordValid = false;
				return;
			}
			if (TextUtils.isEmpty(confirmPasswordText)) {
				confirmPasswordInput.setAlert("确认密码不能为空");
				isConfirmValid = false;
				return;
			}
			if (TextUtils.isEmpty(nicknameText)) {
				nicknameInput.setAlert("用户名称不能为空");
				isNicknameValid = false;
				return;
			}
			// Validity is rechecked here from the submitted text, since the watchers detach.
			isEmailValid = isValidEmail(emailText);
			// The other three flags are set true because the checks above have just ruled out an
			// empty value. Only the email flag depends on the pattern.
			isPasswordValid = isConfirmValid = isNicknameValid = true;
			// A submit is silently ignored unless every field is valid.
			if (!isEmailValid || !isPasswordValid || !isConfirmValid || !isNicknameValid) {
				// With the other flags forced true, this return happens only for an email such as
				// user@localhost that fails isValidEmail. No alert or toast is shown.
				return;
			}			
			// Compares the trimmed texts. A mismatch alerts only on the confirm field.
			if(!passwordText.equals(confirmPasswordText)){
				confirmPasswordInput.setAlert("密码不一致");
				return;
			}
			userRequest.doEmailRegister(nicknameText, passwordText, emailText);
			progressDialog.show();
		}
	};
	
	/**
	 * 
	 * @ClassName: UserRegister
	 * @Description: 邮箱输入框监听
	 */
	public TextWatcher emailWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// When text is inserted at position 0 and grows (for example, the first typed
			// character or a paste into an empty field), the field is marked invalid without being
			// checked; the submit rechecks it.
			if (start == 0 && count > before) {
				isEmailValid = false;
			}else{		
				String current = s.toString();
				if (isValidEmail(current)) {
					emailInput.setAlert("");
					emailInput.setAlertSum(0);
					// After a valid match the watcher detaches; the submit rechecks the email.
					emailInput.removeTextChangedListener(this);
					isEmailValid = true;	
				}  else {
				    // The bad-format alert appears only once MyEditText holds a positive alert
				    // count, and the watcher then detaches.
				    if (emailInput.getAlertSum() > 0) {
				    	emailInput.setAlert("邮箱格式不正确");
				    	emailInput.removeTextChangedListener(this);
				    }
				    if(emailInput.getAlertSum() > 0 && "".equals(current)) emailInput.setAlertSum(0);
				    isEmailValid = false;
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,  int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 
	 * @ClassName: UserRegister
	 * @Description: 密码输入框监听
	 */
	public TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: typing one character into an empty field gives start 0, before 0 and count
			// 1, so the flag is set false and the watcher stays attached. The next character
			// arrives at start 1, so the text is non-empty: the alert is cleared, the flag is set
			// true and the watcher detaches.
			if (start == 0 && count > before) {
				isPasswordValid = false;
			}else{		
				String current = s.toString();  
				if (current.length() > 0) {
					passwordInput.setAlert("");
					passwordInput.setAlertSum(0);
					passwordInput.removeTextChangedListener(this);
					isPasswordValid = true;
				}else{
					isPasswordValid = false;
				}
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
	 * @Description: 验证邮箱的正则
	 * @param email
	 * @return boolean
	 */
	public boolean isValidEmail(String email) {
	    // Same pattern as the email login screen's isValidEmail. Changing only one of the two
	    // would make login and registration accept different addresses.
	    String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	    Pattern pattern = Pattern.compile(REGEX_EMAIL);
	    Matcher matcher = pattern.matcher(email);
	    return matcher.matches();
	}
	
	/**
	 * 
	 * @ClassName: UserRegister 
	 * @Description: 用户名称输入框监听
	 */
	public TextWatcher nicknameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same start-0 rule as the password watcher. Unlike that watcher, this one leaves the
			// alert count as it is.
			if (start == 0 && count > before) {
				isNicknameValid = false;
			}else{			
				String current = s.toString();
				if (current.length() > 0) {
					nicknameInput.setAlert("");
					nicknameInput.removeTextChangedListener(this);
					isNicknameValid = true;
				}else{
					isNicknameValid = false;
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 
	 * @ClassName: UserRegister
	 * @Description: 确认密码输入监听
	 */
	public TextWatcher confirmPasswordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Checks only that the confirm field is non-empty. Whether it matches the password is
			// left to submit.
			if (start == 0 && count > before) {
				isConfirmValid = false;
			}else{			
				String current = s.toString();
				if (current.length() > 0) {
					confirmPasswordInput.setAlert("");
					confirmPasswordInput.removeTextChangedListener(this);
					isConfirmValid = true;
				}else{
					isConfirmValid = false;
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	


}
