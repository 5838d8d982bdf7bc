/*
 * Signs a user in with an account and password, then either opens a requested screen or reports
 * success to the caller and closes. The click handler shows a progress dialog and passes the
 * credentials to UserBlf, which answers through the Handler built in initHandle. That Handler
 * dismisses the dialog and shows any server message; on success it saves the user and sets the
 * shared login flags. Two text watchers keep the login button enabled only while both fields hold
 * text. The static instance field lets the register screen close this screen after its own
 * automatic login.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.fragment.GTServiceFragment;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_phone_login)
public class UserAnonymityLogin extends BaseActivity {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;

	@ViewInject(R.id.user_login_btn)
	private TextView loginBtn;
	@ViewInject(R.id.user_register_txt)
	private TextView registerBtn;
	@ViewInject(R.id.user_updatepass_txt)
	private TextView updateBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.pwd_cansee)
	private ImageView pwd_cansee;
	@ViewInject(R.id.login_top_rl)
	private RelativeLayout login_top_rl;
	public Handler handler;
	public ProgressDialog pDialog;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private UserBlf userService;
	/**
	 * Fully qualified class name of an activity in this package to open after a successful login,
	 * with tragetBundle as its extras. Both come from the starting Intent and are passed on to the
	 * register and password recovery screens.
	 */
	private String tragetName;
	private Bundle tragetBundle;
	/**
	 * True while the password is shown as plain text; flipped on each tap by pwd_cansee_click.
	 */
	private boolean isChecked = false;
	/**
	 * Set on each resume so UserAnonymityRegister can finish this screen once its own automatic
	 * login succeeds.
	 */
	public static UserAnonymityLogin instance = null;
	/**
	 * Last known non-empty state of each field; each watcher updates its own flag and reads the
	 * other one.
	 */
	private boolean isInputAccount = false;
	private boolean isinputPassword = false;

	@Override
	protected void onResume() {
		instance = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Drops any pending reply so handleMessage does not run for an activity that has been
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * @MethodName prepareParams 接口参数初始化
	 */
	@Override
	public void prepareParams() {
		// Reads the optional redirect target. When the Intent lacks these extras, both fields stay
		// null and a successful login simply finishes.
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	/**
	 * @MethodName initWidget 程序界面初始化
	 */
	@Override
	public void initWidget() {
		// Created once and reused: shown on each login click and dismissed by the handler on every
		// message it receives.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));

		backImg.setVisibility(View.VISIBLE);

		super.initWidget();
	}

	@Override
	public void initData() {
		// initHandle must run before initView, because initView hands the handler to the UserBlf
		// constructor; in the other order UserBlf would receive null.
		initHandle();

		initView();
		super.initData();
	}

	/**
	 * @MethodName initHandle 初始化UI线程
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before the type check, so any message, not only a login reply, ends
				// the wait.
				pDialog.dismiss();
				if (msg.what == UserBlf.USER_LOGIN) {
					// The reply Bundle carries "result" ("true" on success), an optional "message"
					// for the user, and the serialized UserInfoEntity.
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					userInfoEntity = (UserInfoEntity) bundle
							.getSerializable("userInfoEntity");
					// The server message is shown on success and on failure alike; an empty or
					// missing message shows nothing.
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message,
								UserAnonymityLogin.this);
					}
					if ("true".equals(result)) {
						// Persisting the user and setting both static flags lets other screens
						// treat the session as logged in.
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						GTServiceFragment.isUserLogin = true;
						ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
						screenOperationUtil.closeSoftInput(UserAnonymityLogin.this);
						// The target is started as a component of this app's own package, so
						// tragetName must be the full class name of one of its activities.
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(),
									new String(tragetName)));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						Intent mIntent = new Intent();
						// Result code 200 with an empty Intent reports success to a caller that
						// started this screen for a result. This runs whether or not a target
						// screen was opened.
						setResult(200, mIntent);
						finish();
					}
				}
			}
		};
	}

	private void initView() {

		userService = new UserBlf(this, handler);

		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	/**
	 * 登陆事件
	 * 
	 * @param v
	 */
	@Event(R.id.user_login_btn)
	private void user_login_btnClick(View v) {
		// The only checks are the watchers, which enable the button only while both fields are
		// non-empty. The type value "5" is the same one UserAnonymityRegister uses for
		// registration and for its follow-up login.
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		pDialog.show();
		userService.requestLogin(account, password, "5");
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		// Hides the soft keyboard before leaving, so it does not stay open over the previous
		// screen.
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymityLogin.this);
		onBackPressed();
	}

	@Event(R.id.user_register_txt)
	private void user_register_btnClick(View v) {
		Intent intent = new Intent(UserAnonymityLogin.this,
				UserAnonymityRegister.class);
		// Passing the redirect target on lets the register flow reach the same screen after its
		// automatic login.
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}

	public TextWatcher accountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: account "a" with an empty password leaves the button disabled and greyed.
			// Typing one password character then enables it through the password watcher.
			int num = s.length();
			isInputAccount = num > 0;

			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}

		}
	};

	public TextWatcher passwordTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			isinputPassword = num > 0;
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}

		}
	};

	@Event(R.id.pwd_cansee)
	private void pwd_cansee_click(View v) {
		// Toggles between plain text (HideReturnsTransformationMethod) and masked characters
		// (PasswordTransformationMethod), and swaps the eye icon to match.
		if (!isChecked) {
			passwordEdit
					.setTransformationMethod((HideReturnsTransformationMethod
							.getInstance()));
			pwd_cansee.setImageResource(R.drawable.pwd_nocan);
			isChecked = true;
		} else {
			passwordEdit
					.setTransformationMethod((PasswordTransformationMethod
							.getInstance()));
			pwd_cansee.setImageResource(R.drawable.pwd_can);
			isChecked = false;
		}
	}

	@Event(R.id.user_updatepass_txt)
	private void user_updatepass_txtClick(View v) {
		// Passes the redirect target on to the password recovery flow, just as the register button
		// does.
		Intent intent = new Intent(UserAnonymityLogin.this,
				UserAnonymityFindPwdOne.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);

	}

}
