/*
 * Drives an email-and-password sign-in screen. Two text watchers share a pair of flags and enable
 * the login button only while both fields hold text. A tap on the button checks the email format,
 * shows a progress dialog and hands the request to UserBlf, which reports back through the
 * Handler. On a "true" result the handler saves the user, marks the session logged in, optionally
 * starts a target activity named in the launching Intent, and finishes with result code 200. The
 * register and password-reset screens receive the same target name and bundle, so either path can
 * still reach that target.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户登陆界面
 *
 */
@ContentView(R.layout.user_phone_login)
public class UserCommonLogin extends BaseActivity {

	/**
	 * Set on each resume so the registration screen can finish this login screen after a
	 * successful sign-up; it stays set after this activity is destroyed.
	 */
	public static UserCommonLogin instance = null;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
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
	@ViewInject(R.id.pwd_cansee)
	private ImageView pwd_cansee;
	@ViewInject(R.id.login_top_rl)
	private RelativeLayout login_top_rl;

	private UserBlf userService;
	public Handler handler;
	public ProgressDialog pDialog;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	/**
	 * Class name, relative to this app's package, of an activity to open after a successful login;
	 * null or empty means just return.
	 */
	private String tragetName; // 页面跳转判断的标志
	private Bundle tragetBundle; // 页面跳转过来的bundle
	/**
	 * True while the password is shown in plain text.
	 */
	private boolean isChecked = false;

	@Override
	protected void onResume() {
		instance = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending login replies so handleMessage cannot touch the dialog or start activities
		// after this screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void prepareParams() {
		Intent intent = this.getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		int width = Complat_DensityUtils.getScreenW(UserCommonLogin.this);
		// Sizes the header to a 16:9 ratio using integer division, e.g. a 1080-pixel-wide screen
		// gives 1080 * 9 / 16 = 607.
		int height = width * 9 / 16;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		login_top_rl.setLayoutParams(params);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		backImg.setVisibility(View.VISIBLE);
		super.initWidget();
	}

	@Override
	public void initData() {
		// The handler must exist before initView, because initView passes it to UserBlf as the
		// channel for replies.
		initHandle();
		initView();
		super.initData();
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply closes the progress dialog, whatever its what code.
				pDialog.dismiss();
				if (msg.what == UserBlf.USER_LOGIN) {
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					userInfoEntity = (UserInfoEntity) data
							.getSerializable("userInfoEntity");
					// Any server message is toasted, on success or on failure, before the result
					// is checked.
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message,
								UserCommonLogin.this);
					}
					// Only the exact string "true" counts as success; on any other result the
					// screen stays open so the user can retry.
					if ("true".equals(result)) {// 如果登陆成功
						userService.saveUserInfo(userInfoEntity);// 保存用户信息
						UserBlf.isLogin = true;
						ScreenOperationUtil closeTool = new ScreenOperationUtil();
						closeTool.closeSoftInput(UserCommonLogin.this);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// Builds an explicit component from this app's package and the target
							// class name, and forwards the caller's bundle unchanged.
							ComponentName comp = new ComponentName(
									getPackageName(), new String(tragetName));
							intent.setComponent(comp);
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						Intent mIntent = new Intent();
						// Result code 200 tells a caller that used startActivityForResult that the
						// login succeeded.
						setResult(200, mIntent);
						UserCommonLogin.this.finish();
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

	@Event(R.id.user_login_btn)
	private void user_login_btnClick(View v) {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only the email format is checked here; an empty password cannot reach this point while
		// the watchers keep the button disabled.
		boolean isEmail = StringUtil.isEmail(account);
		if (!isEmail) {
			Log.i("fpp123", "youxianggeshizhengque");
			Toast.makeText(this, getString(R.string.user_email_error),
					Toast.LENGTH_SHORT).show();
		} else {
			pDialog.show();
			// The third argument is "0" here, while the registration screen passes "1" for its
			// automatic login.
			userService.requestLogin(account, password, "0");
		}

	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		ScreenOperationUtil closeTool = new ScreenOperationUtil();
		closeTool.closeSoftInput(this);
		this.onBackPressed();
	}

	@Event(R.id.user_register_txt)
	private void user_register_btnClick(View v) {
		Intent intent = new Intent(this, UserCommonRegister.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}

	/**
	 * 界面上监听输入框内容的变化
	 */
	private boolean isInputAccount = false;
	/**
	 * Both flags start false and are updated only by the watchers below, so each watcher needs the
	 * other's last state to decide the button state.
	 */
	private boolean isinputPassword = false;
	public TextWatcher accountTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			if (count > 0) {
				isInputAccount = true;
			} else {
				isInputAccount = false;
			}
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

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int count = s.length();
			if (count > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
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
		// Flips between plain-text and masked display and swaps the eye icon to match.
		if (!isChecked) {
			passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			pwd_cansee.setImageResource(R.drawable.pwd_nocan);
			isChecked = true;
		} else {
			passwordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			pwd_cansee.setImageResource(R.drawable.pwd_can);
			isChecked = false;
		}

	}

	@Event(R.id.user_updatepass_txt)
	private void user_updatepass_txtClick(View v) {
		String account = accountEdit.getText().toString();
		// An empty account gets its own message before the format check, because the reset screen
		// is opened with this address as its loginid.
		boolean isEmpty = StringUtil.isEmpty(account);
		if (isEmpty) {
			MyToast.getInstance().showToast("邮箱账号不能为空！",
					context);
		} else {
			boolean isEmail = StringUtil.isEmail(account);
			if (!isEmail) {
				MyToast.getInstance().showToast(getString(R.string.user_email_error),
						context);
			} else {
				Intent intent = new Intent(this, UserCommonUpdatePass.class);
				intent.putExtra("tragetName", tragetName);
				intent.putExtra("tragetBundle", tragetBundle);
				intent.putExtra("loginid", account);
				startActivity(intent);
			}

		}
	}
}
