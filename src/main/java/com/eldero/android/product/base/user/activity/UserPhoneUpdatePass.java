/*
 * Resets the password for the phone number passed in the launching intent. The user enters a
 * six-character code and a new password, the update is sent, and on success the app logs in with
 * the new password. onCreate records the static instance, then prepares extras, views, the handler
 * and the UserBlf service in that order, because the service needs the handler. A USER_UPDATE
 * success chains into a login request, and a USER_LOGIN success saves the user, opens the optional
 * target activity and closes earlier login screens. Two text watchers share flags that gate
 * submit, and a 60-second timer controls the resend button.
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

@ContentView(R.layout.user_phone_update_pass)
public class UserPhoneUpdatePass extends BaseActivity{
	
	@ViewInject(R.id.top_back_rl)
	public RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	public ImageView backImg;
	@ViewInject(R.id.sendcode_btn)
	public Button sendcodeBtn;
	@ViewInject(R.id.user_register_code)
	public EditTextWithDelete codeEdit;
	@ViewInject(R.id.user_register_password)
	public EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_register_submit)
	public Button submitBtn;
	
	private UserBlf userService;
	private String phoneStr = "";
	private String codeStr = "";
	private String passwordStr = "";
	private String tragetName;
	
	private boolean isInputCode = false;
	private boolean isinputPassword = false;
	
	public Handler handler;
	public ProgressDialog pDialog;
	public static MyCount myCount;
	/**
	 * Set to this activity in onCreate, so it refers to the most recently created instance.
	 */
	public static UserPhoneUpdatePass instance = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears messages and callbacks still queued on the handler, so they are not handled after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			phoneStr = intent.getStringExtra("phone");
			tragetName = intent.getStringExtra("tragetName");
			Log.i("fpp123", "phoneStr"+phoneStr+"tragetName"+tragetName);
		}

	}
	
	/**
	 * 找打控件
	 */
	private void findViewById() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_phone_updatepass);
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Password update result: success shows a toast through the shared
				// BaseActivity.context and keeps the dialog up for the login that follows, whose
				// reply dismisses it.
				if (msg.what == UserBlf.USER_UPDATE) {
					Bundle backb = (Bundle) msg.obj;
					if (backb != null) {
						String result = backb.getString("result");
						String message = backb.getString("message");
						if ("true".equals(result)) {
							MyToast.getInstance().showToast("修改密码成功", BaseActivity.context);
							// 登录
							userService.requestLogin(phoneStr,passwordStr,"1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message,
										UserPhoneUpdatePass.this);
							}
						}
					}
				}else if (msg.what == UserBlf.USER_PHONECODE) {
					Bundle bundle = (Bundle) msg.obj;
					// An absent result key falls back to a default that is not "true", so it is
					// treated as a failed send.
					String result = bundle.getString("result","flase");
					pDialog.dismiss();
					if ("true".equals(result)) {
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						// Restarts the 60-second countdown; the button stays disabled until
						// onFinish.
						myCount.start();
					}else {
						// Re-enables the button immediately so a failed send can be retried
						// without the countdown.
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneUpdatePass.this);
					}
				}else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity)bundle.getSerializable("userInfoEntity");
					// Success stores the user and sets the global login flag first. It then
					// finishes this screen along with the login and registration screens held in
					// static instance fields.
					if ("true".equals(result)) {
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						ScreenOperationUtil utils = new ScreenOperationUtil();
						utils.closeSoftInput(UserPhoneUpdatePass.this);
						// 跳转到指定页面
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(
									getPackageName(), new String(tragetName)));
							startActivity(intent);
						}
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
									UserPhoneUpdatePass.this);
						}
					}
				}else{
					// Unrecognised codes just close the dialog.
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
		
		myCount = new MyCount(60000, 1000);
		// 60000 ms in 1000 ms steps from screen entry; the button text counts down on each tick.
		myCount.start();
		
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}
	
    @Event(R.id.top_back_rl)
    private void top_back_rlClick(View view) {
    	onBackPressed();
	}
    
    @Event(R.id.sendcode_btn)
    private void sendcode_btnClick(View view) {
    	// Guards against rapid double taps. Disabling the button before the request keeps it inert
    	// until the code result or the timer's onFinish re-enables it.
    	if (!ScreenOperationUtil.isFastDoubleClick()) {
    		pDialog.show();
    		sendcodeBtn.setEnabled(false);
			userService.requestPhoneCode(phoneStr);
		}
	}
    
	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View view) {

		if (!ScreenOperationUtil.isFastDoubleClick()) {
			// passwordStr is kept so the login after a successful update uses the same new
			// password.
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			// There is no confirmation field on this screen, so the entered password goes straight
			// into the update request.
			pDialog.show();
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setType("1");
			userInfoEntity.setLoginId(phoneStr);
			userInfoEntity.setPassword(passwordStr);
			userInfoEntity.setCode(codeStr);
			userInfoEntity.setPhone(phoneStr);
			// Same entity shape as registration, with type "1" and the phone as login id, but sent
			// through requestUpdate.
			userService.requestUpdate(userInfoEntity);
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
			// Only a length of exactly six sets this flag: "123456" sets it, while "1234567"
			// clears it.
			if (code == 6) {
				isInputCode = true;
			} else {
				isInputCode = false;
			}
			// Both flags must hold; checking both here keeps the button in step whichever field
			// changed last.
			if (isInputCode && isinputPassword) {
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
			// Non-emptiness is the only password rule; clearing the field disables submit again.
			if (pass > 0) {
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
			// Reloads the text colors from the selector XML. A parse failure is printed and the
			// current color stays, while text, enabled state and background are still reset.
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
			// Whole seconds left by integer division: 30,500 ms shows 30.
			sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
		}
	}
}
