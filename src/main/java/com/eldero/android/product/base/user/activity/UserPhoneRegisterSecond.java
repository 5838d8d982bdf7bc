/*
 * Collects a verification code and a twice-typed password for the phone number passed in the
 * launching intent, registers the account, then logs in with the same credentials. onCreate runs
 * prepareParams, findViewById, initHandle and initView in that order: the handler uses the
 * progress dialog created in findViewById, and initView hands that handler to UserBlf. Results
 * come back as Messages on the handler. A registration success chains straight into a login
 * request, and a login success saves the user, opens the optional target activity and closes the
 * earlier login and registration screens. Three text watchers share flags that gate the submit
 * button, and a 60-second timer drives the resend button.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_phone_register_writepass)
public class UserPhoneRegisterSecond extends BaseActivity{
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.sendcode_btn)
	private Button sendcodeBtn;
	@ViewInject(R.id.user_register_code)
	private EditTextWithDelete codeEdit;
	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_register_confirm_password)
	private EditTextWithDelete confirmEdit;
	@ViewInject(R.id.user_register_submit)
	private Button submitBtn;
	
	private UserBlf userService;
	/**
	 * Overwritten with the "phone" extra in prepareParams, which is null if the intent lacks it;
	 * it is used as the code recipient, login id and phone.
	 */
	private String phoneStr = "";
	private String codeStr = "";
	private String passwordStr = "";
	private String confirmPwdStr = "";
	/**
	 * Class name of the activity to open after a successful login; null or empty means the screens
	 * are only closed.
	 */
	private String tragetName;
	
	/**
	 * Each flag records whether one field currently meets its rule; every watcher reads all three,
	 * so submit is enabled only when all of them hold.
	 */
	private boolean isInputCode = false;
	private boolean isinputPassword = false;
	private boolean isinputConfirm = false;
	
	public Handler handler;
	public ProgressDialog pDialog;
	/**
	 * Static, so it refers to the timer of the most recently created instance of this activity.
	 */
	public static MyCount myCount;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			phoneStr = intent.getStringExtra("phone");
			tragetName = intent.getStringExtra("tragetName");
		}

	}
	
	/**
	 * 找打控件
	 */
	private void findViewById() {

		pDialog = new ProgressDialog(this);
		
		pDialog.setMessage(getString(R.string.please_wait));
		
		top_text.setText(R.string.user_login_title);
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Registration result: on "true" the dialog is left showing, because the login
				// request follows and its USER_LOGIN reply dismisses it.
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle backb = (Bundle) msg.obj;
					if (backb != null) {
						String result = backb.getString("result");
						String message = backb.getString("message");
						if ("true".equals(result)) {
							// 登录
							userService.requestLogin(phoneStr,passwordStr,"1");
						} else {
							pDialog.dismiss();
							// The failure toast appears only when the server sent a non-empty
							// message; otherwise the dialog just closes.
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message,
										UserPhoneRegisterSecond.this);
							}
						}
					}
				} else if (msg.what == UserBlf.USER_PHONECODE) {
					Bundle bundle = (Bundle) msg.obj;
					// A missing result key yields the default string, which is not "true", so it
					// counts as a failed send.
					String result = bundle.getString("result","flase");
					pDialog.dismiss();
					// Success greys and disables the button and starts the 60-second countdown
					// again; MyCount.onFinish re-enables it.
					if ("true".equals(result)) {
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();
					}else {
						// Failure re-enables the button at once, undoing the disable in
						// sendcode_btnClick, so the user can retry without waiting.
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneRegisterSecond.this);
					}
				}else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity)bundle.getSerializable("userInfoEntity");
					// The user is saved and UserBlf.isLogin is set before any navigation or
					// finishing happens.
					if ("true".equals(result)) {
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						ScreenOperationUtil utils = new ScreenOperationUtil();
						utils.closeSoftInput(UserPhoneRegisterSecond.this);
						// 跳转到指定页面
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// tragetName is taken as the class name of an activity inside this
							// app's package.
							intent.setComponent(new ComponentName(
									getPackageName(), new String(tragetName)));
							startActivity(intent);
						}
						// Closes this screen and any earlier login and registration screens still
						// held in their static instance fields.
						finish();
						if (UserPhoneRegisterOne.instance != null) {
							UserPhoneRegisterOne.instance.finish();
						}
						if (UserPhoneLogin.instance != null) {
							UserPhoneLogin.instance.finish();
						}
						if (UserGroupLogin.instance != null) {
							UserGroupLogin.instance.finish();
						}
					} else {
						//登陆失败
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message,
									UserPhoneRegisterSecond.this);
						}
					}
				}else{
					// Any other message code only closes the progress dialog.
					pDialog.dismiss();
				}
			};
		};
	}
	
	/**
	 * 初始化控件数据
	 */
	public void initView() {
		
		userService = new UserBlf(this, handler);
		
		// 60000 ms in 1000 ms steps, started on screen entry, so the button shows the countdown
		// text straight away; onFinish later sets the resend text and enables it.
		myCount = new MyCount(60000, 1000);
		myCount.start();
		
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}
	
    @Event(R.id.top_back_rl)
    private void top_back_rlClick(View view) {
    	onBackPressed();
	}
    
    @Event(R.id.sendcode_btn)
    private void sendcode_btnClick(View view) {
    	// isFastDoubleClick drops rapid repeated taps. The button is disabled before the request
    	// and stays so until the code result or the timer re-enables it.
    	if (!ScreenOperationUtil.isFastDoubleClick()) {
    		pDialog.show();
    		sendcodeBtn.setEnabled(false);
			userService.requestPhoneCode(phoneStr);
		}
	}
    
	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View view) {

		if (!ScreenOperationUtil.isFastDoubleClick()) {
			// Values are read at submit time, so passwordStr holds exactly what the later login
			// request reuses.
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			confirmPwdStr = confirmEdit.getText().toString();
			// A mismatch stops here with a toast and no request; for example "abc1" against "abc2"
			// never reaches the server.
			if (!passwordStr.equals(confirmPwdStr)) {
				//验证密码不一致
				MyToast.getInstance().showToast(
						getString(R.string.user_confirm_password_fail),
						UserPhoneRegisterSecond.this);
			}else{
				pDialog.show();
				UserInfoEntity userInfoEntity = new UserInfoEntity();
				userInfoEntity.setType("1");
				userInfoEntity.setLoginId(phoneStr);
				userInfoEntity.setPassword(passwordStr);
				userInfoEntity.setCode(codeStr);
				userInfoEntity.setPhone(phoneStr);
				userService.requestRegister(userInfoEntity);
			}
		}
	}
    //验证码输入监听
    public TextWatcher codeTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			int code = s.length();
			// Exactly six characters are required: "12345" or "1234567" both clear the flag and
			// keep submit disabled.
			if (code == 6) {
				isInputCode = true;
			} else {
				isInputCode = false;
			}
			// Recomputes from all three flags, not just this one, since each watcher only updates
			// its own flag.
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
    //密码输入监听
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			int pass = s.length();
			// Any non-empty password counts; no length or content rule is applied here.
			if (pass > 0) {
				 isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	//密码确认监听
	public TextWatcher confirmTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			int confirm = s.length();
			// Only non-emptiness is checked here; equality with the password is checked on submit.
			if (confirm > 0) {
				isinputConfirm = true;
			} else {
				isinputConfirm = false;
			}
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * 倒计时timer
	 * 
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the normal text colors from the selector resource. If parsing fails, the
			// stack trace is printed and the current color stays, while the text, enabled state
			// and background are still reset.
			XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining time: 59,999 ms shows 59, and 1,200 ms shows
			// 1.
			sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
		}
	}
}
