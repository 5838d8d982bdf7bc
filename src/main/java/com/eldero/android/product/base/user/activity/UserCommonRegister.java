/*
 * Runs a sign-up form for email, nickname, password and password confirmation, then signs the new
 * user in automatically. Four text watchers keep per-field flags and enable the submit button only
 * when the email and confirmation fields are non-empty, the password has at least 6 characters and
 * the nickname has 4 to 14. Submitting checks the email pattern and that the passwords match, then
 * sends a UserBlf registration request. The handler answers USER_REGISTER by reusing the saved
 * email and password for a login. It answers USER_LOGIN by saving the user, opening an optional
 * target activity, and finishing this screen along with any live UserPhoneRegisterOne and
 * UserCommonLogin instances.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户注册界面
 *
 */
@ContentView(R.layout.user_common_register)
public class UserCommonRegister extends BaseActivity {

	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.user_register_submit)
	private Button submitBtn;
	@ViewInject(R.id.user_register_email)
	private EditTextWithDelete emailEdit;
	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_register_nickname)
	private EditTextWithDelete nicknameEdit;
	@ViewInject(R.id.user_register_confirm_password)
	private EditTextWithDelete confirmEdit;

	private UserBlf userService;
	public Handler handler;
	public ProgressDialog pDialog;
	/**
	 * Filled on submit and read later by the handler for the automatic login, so they must hold
	 * the values the user actually submitted.
	 */
	private String emailStr = "";
	private String passwordStr = "";
	private String nicknameStr = "";
	private String confirmPwdStr = "";
	private String tragetName;// 页面跳转判断的标志
	private Bundle tragetBundle;// 页面跳转过来的bundle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the views and dialog must be set up before use, and the handler must be
		// created before initView gives it to UserBlf.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	public void prepareParams() {
		Intent intent = this.getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_register_title);
		backImg.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// After a successful registration the progress dialog stays open, because the
				// automatic login it triggers will close it when its reply arrives.
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle bl = (Bundle) msg.obj;
					if (bl != null) {
						String result = bl.getString("result");
						String message = bl.getString("message");
						if ("true".equals(result)) {
							// Logs in with the credentials captured at submit time, passing "1"
							// instead of the "0" the login screen uses.
							userService.requestLogin(emailStr, passwordStr,
									"1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message,
										UserCommonRegister.this);
							}
						}
					}
					// 登陆信息保存
				} else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					// This new entity is replaced right away by the deserialized one from the
					// reply bundle.
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) data
							.getSerializable("userInfoEntity");
					if ("true".equals(result)) {// 如果登陆成功，将数据保存到数据库中
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							ComponentName comp = new ComponentName(
									getPackageName(), new String(tragetName));
							intent.setComponent(comp);
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						// Finishes this screen and any earlier screens still registered in their
						// static instance fields, so Back does not return to the sign-up or login
						// forms.
						UserCommonRegister.this.finish();
						if (UserPhoneRegisterOne.instance != null) {
							UserPhoneRegisterOne.instance.finish();
						}
						if (UserCommonLogin.instance != null) {
							UserCommonLogin.instance.finish();
						} 
					} else {
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message,
									UserCommonRegister.this);
						}
					}
				} else {
					// Any other message code only closes the dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserBlf(this, handler);
		emailEdit.addTextChangedListener(emailTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		nicknameEdit.addTextChangedListener(nickTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		this.onBackPressed();
	}

	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View v) {
		// When isFastDoubleClick returns true the tap is ignored, which keeps a repeated tap from
		// sending a second registration.
		if (ScreenOperationUtil.isFastDoubleClick()) {
			return;
		}
		emailStr = emailEdit.getText().toString();
		passwordStr = passwordEdit.getText().toString();
		nicknameStr = nicknameEdit.getText().toString();
		confirmPwdStr = confirmEdit.getText().toString();

		// The password length and nickname length rules are enforced only through the button's
		// enabled state, not rechecked here.
		if (!isEmail(emailStr)) {
			MyToast.getInstance().showToast("邮箱格式不正确",
					UserCommonRegister.this);
		} else if (!passwordStr.equals(confirmPwdStr)) {
			MyToast.getInstance().showToast("两次输入的密码不一样",
					UserCommonRegister.this);
		} else {
			pDialog.show();
			UserInfoEntity fastRegisterEntity = new UserInfoEntity();
			// The type is fixed to "0", and the email doubles as the login ID.
			fastRegisterEntity.setType("0");
			fastRegisterEntity.setLoginId(emailStr);
			fastRegisterEntity.setPassword(passwordStr);
			fastRegisterEntity.setUserName(nicknameStr);
			fastRegisterEntity.setEmail(emailStr);
			userService.requestRegister(fastRegisterEntity);
		}
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * All four flags start false, so the submit button's state depends only on the watchers after
	 * the first edit.
	 */
	private boolean isInputEmail = false;
	private boolean isInputPassword = false;
	private boolean isInputNickname = false;
	private boolean isinputConfirm = false;

	public TextWatcher emailTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			if (count > 0) {
				isInputEmail = true;
			} else {
				isInputEmail = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname
					&& isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public TextWatcher passwordTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			// Sets the password flag only at 6 characters or more, e.g. "12345" keeps the button
			// disabled.
			if (count >= 6) {
				isInputPassword = true;
			} else {
				isInputPassword = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname
					&& isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public TextWatcher nickTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			// The nickname must be 4 to 14 characters inclusive: "abc" (3) and a 15-character name
			// both clear the flag.
			if (count >= 4 && count <= 14) {
				isInputNickname = true;
			} else {
				isInputNickname = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname
					&& isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public TextWatcher confirmTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			// Only non-emptiness is tracked here; whether it matches the password is checked on
			// submit.
			if (count > 0) {
				isinputConfirm = true;
			} else {
				isinputConfirm = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname
					&& isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
}
