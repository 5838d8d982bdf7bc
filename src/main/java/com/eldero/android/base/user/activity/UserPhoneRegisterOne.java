/*
 * First step of phone registration. The user enters a phone number and taps send code, which calls
 * doSendSms and shows the progress dialog. When the Handler gets the SMS success code, it toasts
 * the server text, disables the button and starts the userPhoneRegisterSecond step with the phone
 * number and an empty target name. It then finishes this screen. On an SMS error or a timeout the
 * screen stays open with the button still enabled, so the user can try again.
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

/**
 * 
 * @ClassName: UserPhoneRegisterOne 
 * @Description: 手机注册第一页
 */
public class UserPhoneRegisterOne extends BaseActivity {
		
	//控件左按钮
	public Button backButton;	
	//控件右按钮
	public Button settingButton;
	//页面标题
	public TextView titleText;
	//手机编辑框
	public  MyEditText phoneInput;
	//发送验证码
	public  Button sendCodeButton;
	//验证码
	String inputCode = "";
    //手机号码
	String phoneNumber;
	//进度条
	public ProgressDialog progressDialog;		
	//回调
	public Handler handler;	
	//请求类
	UserRequest userRequest;
	
	/**
	 * Set to the newest instance in onCreate and not cleared here.
	 */
	public static UserPhoneRegisterOne sInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		sInstance = this;

		readIntentExtras();
		initViews();
		initHandler();
		bindListeners();		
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
			// This value is overwritten from the input on every send click, before it is used in
			// the request or in the next step's bundle.
			phoneNumber = intent.getStringExtra("tragetName");
		}
	}
	
	
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		settingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		phoneInput = (MyEditText)findViewById(R.id.user_register_phone);
		sendCodeButton = (Button)findViewById(R.id.user_sendcode_btn);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		
		titleText.setText("注册");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @Title: bindListeners 
	 * @Description: 绑定控件事件监听
	 * @return void
	 */
	private void bindListeners(){
		// Needs the handler from initHandler, which onCreate has already called.
		userRequest = new UserRequest(this, handler);
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
	    });
		phoneInput.addTextChangedListener(phoneWatcher);
		sendCodeButton.setOnClickListener(sendCodeClickListener);
	
	}	
	
	/**
	 * 
	 * @Title: initHandler 
	 * @Description: 接受UI更新方法
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public void initHandler(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 carries the outcome. The dialog is dismissed afterwards in every case.
				switch (msg.arg1) {
				case UserRequest.USER_SENDSMS_SUCCESS:
					// The success description from the server is shown as is.
					String text = ((ListDataInfo<?>)msg.obj).getDesc();
					Toast.makeText(UserPhoneRegisterOne.this, text, Toast.LENGTH_SHORT).show();
					sendCodeButton.setEnabled(false);
					sendCodeButton.setBackgroundResource(R.drawable.button_login_press);
					Bundle bundle = new Bundle();
					bundle.putString("phone", phoneNumber);
					// An empty tragetName makes the second step take its registration branch,
					// because only the exact value targetForget selects the password reset.
					bundle.putString("tragetName","");
					UserPhoneManager.startFragmentActivity(UserPhoneRegisterOne.this, "userPhoneRegisterSecond", bundle);
					finish();
					break;
				// The button is left enabled, so another SMS can be requested.
				case UserRequest.USER_SENDSMS_ERROR:
					text = ((ListDataInfo<?>)msg.obj).getDesc();
					Toast.makeText(UserPhoneRegisterOne.this, text, Toast.LENGTH_SHORT).show();
					break;
				case UserRequest.USER_NETWORK_ERROR:
					Toast.makeText(UserPhoneRegisterOne.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					break;
				}
				progressDialog.dismiss();
			}
		};
	}
	
	/**
	 * 手机号码输入框监听
	 */
	public TextWatcher phoneWatcher = new TextWatcher() {	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String current = s.toString();
			// Exactly 11 characters of any kind clear the alert and detach the watcher. Shorter or
			// longer text shows the alert only after MyEditText already counts one.
			if (current.length() == 11) {
				phoneInput.setAlert("");
				phoneInput.setAlertSum(0);
				phoneInput.removeTextChangedListener(this);
			}  else {
			    if (phoneInput.getAlertSum() > 0) {
			    	phoneInput.setAlert("手机号码为11位数字");
			    	phoneInput.removeTextChangedListener(this);
			    }
			    // Emptying the field while an alert count is held resets that count to 0.
			    if(phoneInput.getAlertSum() > 0 && "".equals(current)) phoneInput.setAlertSum(0);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 发送验证码按钮监听事件
	 */
	public OnClickListener sendCodeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			phoneNumber = phoneInput.getText().toString().trim();
			// Only an empty trimmed number is stopped. For example, a five-digit entry is still
			// sent to doSendSms.
			if(TextUtils.isEmpty(phoneNumber)){
				Toast.makeText(UserPhoneRegisterOne.this, "手机号码为11位数字", Toast.LENGTH_SHORT).show();
			}else{
				userRequest.doSendSms(phoneNumber); 
				// The dialog stays up until the next Handler message, which dismisses it whatever
				// its arg1.
				progressDialog.show();
			}
		}	
	};	
}
