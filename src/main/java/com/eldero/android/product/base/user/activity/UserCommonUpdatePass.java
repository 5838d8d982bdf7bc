/*
 * Runs the password reset screen: the user requests a verification code for the login id from the
 * intent, enters it with a new password, and is then logged in with that password. Tapping the
 * send-code button calls requestMailCode, and a successful USER_MAILCODE reply starts the
 * 60-second MyCount countdown that keeps the button disabled. The two text watchers share
 * isInputCode and isinputPassword and enable submit only when both are true. Submit sends
 * requestUpdate, a "true" USER_UPDATE reply triggers requestLogin, and a successful USER_LOGIN
 * reply saves the user, opens the target activity and finishes the open login and register
 * screens. onCreate must build the handler before initView, because UserBlf is constructed with
 * it.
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
import android.util.Log;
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

@ContentView(R.layout.user_common_update_pass)
public class UserCommonUpdatePass extends BaseActivity {
	
	/**
	 * Set to the running screen in onCreate, so other screens can reach it statically.
	 */
	public static UserCommonUpdatePass instance = null;
	
	/**
	 * Filled from the "loginid" extra; it is null if that extra is absent. The same value is the
	 * account for the code request, the update and the follow-up login.
	 */
	private String loginid = "";
	private String codeStr = "";
	/**
	 * Captured at submit time so that the USER_UPDATE handler can log in with exactly the password
	 * that was sent.
	 */
	private String passwordStr = "";
	/**
	 * Used as a class name inside this app's package when opening the next screen after login;
	 * null or empty means only finishing.
	 */
	private String tragetName;
	private UserBlf userService;
	
	@ViewInject(R.id.user_loginname)
	private EditTextWithDelete accounttxt;
	@ViewInject(R.id.user_register_code)
	public EditTextWithDelete codeEdit;
	
	@ViewInject(R.id.user_register_password)
	public EditTextWithDelete passwordEdit;
	
	@ViewInject(R.id.sendcode_btn)
	public Button sendcodeBtn;
	
	@ViewInject(R.id.user_register_submit)
	public Button submitBtn;
	
	@ViewInject(R.id.top_arrow_back_img)
	public ImageView backImg;
	
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	
	/**
	 * Submit is enabled only while both flags are true; each watcher updates its own flag and then
	 * re-checks both.
	 */
	private boolean isInputCode = false;
	private boolean isinputPassword = false;
	
	public ProgressDialog pDialog;
	
	/**
	 * Static, but recreated by initView on every onCreate, so it always targets the current
	 * sendcodeBtn.
	 */
	public static MyCount myCount;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prepareParams();
		findViewById();
		// initHandle must run before initView, because initView hands the handler to the new
		// UserBlf.
		initHandle();
		initView();
	}
	
	@Override  
	protected void onDestroy() {  
	    super.onDestroy();
	    // Drops queued replies so they are not handled against the views of a finished screen.
	    handler.removeCallbacksAndMessages(null);
	}
	
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			loginid = intent.getStringExtra("loginid");
			Log.i("fpp123", "phoneStr" + loginid + "tragetName" + tragetName);
		}
	};
	
	private void findViewById() {
		// The widgets come from the @ViewInject fields; this only prepares the shared progress
		// dialog and the title bar.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_common_updatepass);
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// On success the progress dialog stays up through the follow-up login and is
					// dismissed in the USER_LOGIN branch. On failure it is dismissed, and the
					// server message is shown when it is non-empty.
					if(msg.what == UserBlf.USER_UPDATE){
						Bundle bundle = (Bundle) msg.obj;
						if (bundle != null) {
							String result = bundle.getString("result");
							String message = bundle.getString("message");
							if ("true".equals(result)) {
								MyToast.getInstance().showToast("修改密码成功", context);
								// Logs in with the password just submitted.
								userService.requestLogin(loginid, passwordStr, "1");
							} else {
								pDialog.dismiss();
								if (message != null && !"".equals(message)) {
									MyToast.getInstance().showToast(
											message, UserCommonUpdatePass.this);
								}
							}
						}
					}else if (msg.what == UserBlf.USER_MAILCODE) {
						// The button was disabled on tap. Success keeps it greyed and disabled and
						// starts the countdown, which re-enables it when it finishes; failure
						// re-enables it at once.
						String result = ((Bundle) msg.obj).getString("result");
						pDialog.dismiss();
						if ("true".equals(result)) {
							sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
							sendcodeBtn.setEnabled(false);
							sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
							myCount.start();
						} else {
							sendcodeBtn.setEnabled(true);
							MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserCommonUpdatePass.this);
						}
					} else if (msg.what == UserBlf.USER_LOGIN) {
						// The dialog is dismissed first, so both the success and the failure path
						// end with it hidden.
						pDialog.dismiss();
						Bundle bundle = (Bundle) msg.obj;
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						UserInfoEntity userInfoEntity = new UserInfoEntity();
						userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
						if ("true".equals(result)) {
							userService.saveUserInfo(userInfoEntity);
							UserBlf.isLogin = true;
							new ScreenOperationUtil().closeSoftInput(UserCommonUpdatePass.this);
							// When no target is named, a successful login only closes the screens
							// below.
							if (tragetName != null&& !"".equals(tragetName)) {
								Intent intent = new Intent();
								intent.setComponent(new ComponentName(UserCommonUpdatePass.this
										.getPackageName(), new String(
										tragetName)));
								
								startActivity(intent);
							}
							UserCommonUpdatePass.this.finish();
							// Closes any login or registration screens that are still open through
							// their static instance fields, so Back does not return to them after
							// a successful login.
							if (UserPhoneRegisterOne.instance != null) {
								UserPhoneRegisterOne.instance.finish();
							}
							if (UserPhoneLogin.instance != null) {
								UserPhoneLogin.instance.finish();
							}
							if (UserCommonLogin.instance != null) {
								UserCommonLogin.instance.finish();
							}
							if (UserGroupLogin.instance != null) {
								UserGroupLogin.instance.finish();
							}
						} else {
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(
										message, UserCommonUpdatePass.this);
							}
						}
					} else {
						// Any other message code only hides the progress dialog.
						pDialog.dismiss();
					}

				}

			};
	}

	public void initView() {
		accounttxt.setOnKeyListener(null);
		userService = new UserBlf(this, handler);
		// A 60000 ms countdown that ticks every 1000 ms, so the button label counts down by
		// seconds from about 60.
		myCount = new MyCount(60000, 1000);
		sendcodeBtn.setEnabled(true);
		sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}
	
	/**
	 * 关闭当前activity
	 * 
	 * @param v
	 */
	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		onBackPressed();
	}
	
	/**
	 * 发送验证码
	 * 
	 * @param v
	 */
	@Event(R.id.sendcode_btn)
	private void sendcode_btnClick(View v) {
		// Rapid repeated taps are dropped by isFastDoubleClick, so only one code request goes out.
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			pDialog.show();
			// Disabled until the reply arrives, which stops a second request while the first is
			// pending.
			sendcodeBtn.setEnabled(false);
			userService.requestMailCode(loginid);
		}

	}
	
	/**
	 * 提交修改密码
	 * 
	 * @param v
	 */
	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View v) {
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			pDialog.show();
			// Builds the update request with type "0", an empty phone, and the code and password
			// as typed.
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setType("0");
			userInfoEntity.setLoginId(loginid);
			userInfoEntity.setPassword(passwordStr);
			userInfoEntity.setCode(codeStr);
			userInfoEntity.setPhone("");
			userService.requestUpdate(userInfoEntity);
		}

	}
	
	/**
	 * 设置获取验证码按钮样式
	 * 
	 */
	class MyCount extends CountDownTimer {
		
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the enabled-state text colours from the selector XML. If parsing fails, the
			// trace is printed, the grey colour stays, and the label, enabled state and background
			// are still reset.
			XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl =  ColorStateList.createFromXml(getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e){
				e.printStackTrace();	
			}
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: for example, 45999 ms left shows "45 秒后重发".
			sendcodeBtn.setText((millisUntilFinished / 1000)
					+ " 秒后重发");
		}

	}
	
	/**
	 * 验证码输入框输入信息限制
	 * 
	 */
	public TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
            
        }

        /**
         * 监听文本改变
         */
        @Override
        public void afterTextChanged(Editable e) {
                          
        	// Exactly six characters count as a complete code; five or seven both disable submit.
        	if (e.length() == 6) {
        		isInputCode = true;
        	} else {
        		isInputCode = false;
        	}
        	if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
        }
    };
    
    /**
	 * 密码输入框输入信息限制
	 * 
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
        }

        /**
         * 监听文本改变
         */
        @Override
        public void afterTextChanged(Editable e) {
            int num = e.length();
        	// Any non-empty password counts as entered, with no minimum length.
        	if (num > 0) {
        		isinputPassword = true;
        	} else {
        		isinputPassword = false;
        	}
        	if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
        }
    };
	
}
