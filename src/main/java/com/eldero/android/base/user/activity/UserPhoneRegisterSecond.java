/*
 * Second step of phone registration, also used for password reset. It reads the phone number and
 * target name from the Intent and starts a 60-second countdown as soon as the screen opens. Submit
 * checks a 4-character code, two passwords of at least six characters and their equality. It then
 * calls doMobileForgetPassword when the target name is targetForget, or doMobileRegister
 * otherwise. The Handler closes the screen on register success or reset completion, and clears
 * isSubmitRunning on errors. The watchers and the submit listener share the verifyCode, password
 * and confirmPassword fields.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
 * @ClassName: UserPhoneRegisterSecond 
 * @Description: 手机注册第二步
 */
public class UserPhoneRegisterSecond extends BaseActivity {	
	
	//控件左按钮
	public Button backButton;	
	//控件右按钮
	public Button settingButton;
	//页面标题
	public TextView titleText;
	//验证码输入框
	public  MyEditText codeInput;
	//密码输入框
	public  MyEditText passwordInput;
	//确认密码输入框
	public  MyEditText confirmPasswordInput;
	//发送验证码
	public  Button sendCodeButton;
	//提交
	public  Button submitButton;
	//手机号码
	String phoneNumber = "";
	//密码
	String password = "";
	//确认密码
	String confirmPassword = "";
	//验证码
	String verifyCode = "";	
	//跳转后页面要执行的名称
	String targetName;
	//进度条
	public ProgressDialog progressDialog;		
	//回调
	public Handler handler;	
	//请求类
	UserRequest userRequest;
	//提交事件是否在执行
	boolean isSubmitRunning = false;
	//验证码是否已经下发
	boolean isCodeSent = false;
	//计时器是否在执行
	boolean isCountingDown = false;
	//计时器
	public static CodeCountDownTimer countDownTimer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initHandler runs before bindListeners, because bindListeners passes the handler to
		// UserRequest.
		setContentView(R.layout.user_phone_register_writepass);
		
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
			// Step one sends an empty tragetName, so screens reached from it register an account
			// rather than reset a password.
			phoneNumber = intent.getStringExtra("phone");
			targetName = intent.getStringExtra("tragetName");
		}
	}
	
	/**
	 * 
	 * @Title: initViews 
	 * @Description: 控件初始化
	 * @return void
	 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		settingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		codeInput = (MyEditText)findViewById(R.id.user_register_code);
		passwordInput = (MyEditText)findViewById(R.id.user_register_password);
		confirmPasswordInput = (MyEditText)findViewById(R.id.user_register_confirm_password);
		sendCodeButton = (Button)findViewById(R.id.sendcode_btn);
		submitButton = (Button)findViewById(R.id.user_register_submit);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		
		titleText.setText("注册");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}
	
	
	/**
	 * 
	 * @Title: initHandler 
	 * @Description: 接受UI返回给的更新结果
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	public void initHandler(){
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// arg1 picks the outcome. Every message, matched or not, ends by dismissing the
				// dialog.
				switch (msg.arg1) {
					case UserRequest.USER_REGISTER_SUCCESS:
						String text = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserPhoneRegisterSecond.this, text, Toast.LENGTH_SHORT).show();
						isSubmitRunning = false;
						// isSubmitRunning is cleared before finish, and the server's description
						// is toasted first.
						finish();
						break;
					case UserRequest.USER_REGISTER_ERROR:
						text = ((ListDataInfo<?>)msg.obj).getDesc();
						Toast.makeText(UserPhoneRegisterSecond.this, text, Toast.LENGTH_SHORT).show();
						isSubmitRunning = false;
						break;	
					// The reset path closes the screen with a fixed message instead of the server
					// text.
					case UserRequest.USER_PASSWORD_FORGET_FINISH:
						Toast.makeText(UserPhoneRegisterSecond.this, "修改成功,请使用新密码登录", Toast.LENGTH_SHORT).show();
						finish();
						break;
					case UserRequest.USER_NETWORK_ERROR:
						Toast.makeText(UserPhoneRegisterSecond.this, "网络连接超时", Toast.LENGTH_SHORT).show();
						isSubmitRunning = false;
						break;
				}
				progressDialog.dismiss();
			}
		};
	}
	
	
	/**
	 * 
	 * @Title: bindListeners 
	 * @Description: 绑定控件监听
	 * @return void
	 */
	public void bindListeners(){
		// The handler must already exist here, since UserRequest keeps it as its reply target.
		userRequest = new UserRequest(this, handler);
		/* 调用倒数计时器 */
		countDownTimer = new CodeCountDownTimer(UserPhoneRegisterSecond.this, 60000L, 1000L);
		countDownTimer.start();
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				if(isCodeSent) countDownTimer.cancel();
				finish();
			}
		});
		
		/* 设置按钮监听 */
		sendCodeButton.setOnClickListener(sendCodeClickListener);
		submitButton.setOnClickListener(submitClickListener);
		
		/* 设置输入框监听 */
		codeInput.addTextChangedListener(codeWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
	}
	
	/**
	 * 
	 * @ClassName: UserPhoneRegisterSecond 
	 * @Description: SendCode 的监听
	 */
	public OnClickListener sendCodeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resending reuses the phone number passed in from step one. No busy flag guards this
			// button, so repeated taps each send a request.
			userRequest.doSendMobileForget(phoneNumber);
			progressDialog.show();
		}
	};
	
	
	/**
	 * 
	 * @ClassName: UserPhoneRegisterSecond 
	 * @Description: submit的监听
	 */
	public OnClickListener submitClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {	
			// Blocks repeat submits until the Handler clears the flag on success, error or
			// timeout.
			if(!isSubmitRunning){
				// Only the code is trimmed. The passwords keep their spaces, so " abcde" counts as
				// six characters and passes the length check.
				verifyCode = codeInput.getText().toString().trim();
				password = passwordInput.getText().toString();
				confirmPassword = confirmPasswordInput.getText().toString();
				
				// Exactly four characters of any kind pass. For example, 12345 and 123 are both
				// rejected with the same toast.
				if(verifyCode.length() != 4){
					Toast.makeText(UserPhoneRegisterSecond.this, "验证码为4位数字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Both entries must reach six characters; the equality test comes next.
				if(password.length() < 6 || confirmPassword.length() < 6){
					Toast.makeText(UserPhoneRegisterSecond.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!password.equals(confirmPassword)){
					Toast.makeText(UserPhoneRegisterSecond.this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The two calls take their arguments in different orders: the reset call takes
				// phone, code and password, while registration takes phone, password and code.
				if("targetForget".equals(targetName)){
					userRequest.doMobileForgetPassword(phoneNumber, verifyCode, confirmPassword);
					progressDialog.show();
				}
				else{
					userRequest.doMobileRegister(phoneNumber, password, verifyCode);
					progressDialog.show();
				}
				// Reached only after a request is sent. Each failed check returns earlier and
				// leaves the flag false.
				isSubmitRunning = true;
			}				
		}
	};
	
	/**
	 * 
	 * @ClassName: UserPhoneRegisterSecond 
	 * @Description: 验证码输入框号码的监听
	 */
	public TextWatcher codeWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Writes the shared verifyCode field, which submit reads again from the input anyway.
			verifyCode = s.toString();
			if (verifyCode.length() == 4) {
				codeInput.setAlert("");
				codeInput.setAlertSum(0);
				codeInput.removeTextChangedListener(this);
			}  else {
				if (codeInput.getAlertSum() > 0) {
			    	codeInput.setAlert("验证码为4位数字");
			    	codeInput.removeTextChangedListener(this);
			    }
			    if(codeInput.getAlertSum() > 0 && "".equals(verifyCode)) codeInput.setAlertSum(0);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 
	 * @ClassName: UserPhoneRegisterSecond 
	 * @Description: 密码输入框号码的监听
	 */
	public TextWatcher passwordWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {	
			password = s.toString();
			// Unlike the code watcher, this shows the alert on every keystroke below six
			// characters, whatever the alert count. It detaches as soon as six characters are
			// reached.
			if (password.length() < 6) {	
				passwordInput.setAlert("密码不能少于6个字符");
			}else{			
				passwordInput.setAlert("");
				passwordInput.setAlertSum(0);
				passwordInput.removeTextChangedListener(this);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * 
	 * @ClassName: UserPhoneRegisterSecond 
	 * @Description: 确认密码和密码不同的输入
	 */
	public TextWatcher confirmPasswordWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This compares against the password field as last written by passwordWatcher. Once
			// that watcher detaches at six characters, later password edits are not seen here
			// until submit reads both inputs again.
			confirmPassword = s.toString().trim();
			if (!password.equals(confirmPassword)) {
				confirmPasswordInput.setAlert("密码不一致");
			}else{
				confirmPasswordInput.setAlert("");
				confirmPasswordInput.setAlertSum(0);
				confirmPasswordInput.removeTextChangedListener(this);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};	
}
