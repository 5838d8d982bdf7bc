/*
 * Password recovery screen: the user enters a phone number or mail address, asks for a code, then
 * submits that code together with a new password. Each request goes through UserBlf, which answers
 * on this activity's handler, so every result comes back through handleMessage. A correct code
 * check there chains straight into the reset request, using the account and password saved when
 * submit was tapped. The progress dialog opens with each request and closes on each final answer.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码(匿名用户)：向已绑定的手机号或邮箱发送验证码，校验验证码后重置密码
 */
@ContentView(R.layout.user_common_update_pass)
public class UserAnonymityFindPwdOne extends BaseActivity {
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.top_title_txt)
	private TextView top_title_txt;
	@ViewInject(R.id.user_loginname)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_register_code)
	private EditTextWithDelete codeEdit;
	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.sendcode_btn)
	private Button sendcodeBtn;
	@ViewInject(R.id.user_register_submit)
	private Button submitBtn;

	/**
	 * Shown from a request until its final answer; during a submit it stays up through both the
	 * code check and the reset, so the two read as one step.
	 */
	public ProgressDialog pDialog;
	/**
	 * Built in initWidget with this activity's handler, which is why its answers land in
	 * handleMessage.
	 */
	private UserBlf userService;
	/**
	 * Overwritten on each send-code and submit tap; read again when the code check succeeds, to
	 * issue the reset.
	 */
	private String account = "";
	private String passwordStr = "";

	@Override
	public void initWidget() {
		backImg.setVisibility(View.VISIBLE);
		top_title_txt.setText(R.string.user_common_updatepass);
		accountEdit.setHint(getString(R.string.user_findpwd_account_hint));
		submitBtn.setEnabled(true);
		submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		userService = new UserBlf(this, handler);
		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each UserBlf answer carries a Bundle whose "result" is the string "true" on success; on
		// failure, "message" holds the text shown.
		Bundle bundle = (Bundle) msg.obj;
		if (msg.what == UserBlf.USER_PHONECODE || msg.what == UserBlf.USER_MAILCODE) {
			pDialog.dismiss();
			if ("true".equals(bundle.getString("result"))) {
				MyToast.getInstance().showToast("验证码已发送", this);
			} else {
				MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), this);
			}
		} else if (msg.what == UserBlf.USER_YZ) {// 验证码正确后重置密码
			// Only a successful code check moves on; the dialog stays open until USER_RESET_PWD
			// arrives.
			if ("true".equals(bundle.getString("result"))) {
				userService.requestresetpass(account, passwordStr);
			} else {
				pDialog.dismiss();
				MyToast.getInstance().showToast(bundle.getString("message"), this);
			}
		} else if (msg.what == UserBlf.USER_RESET_PWD) {
			pDialog.dismiss();
			if ("true".equals(bundle.getString("result"))) {
				MyToast.getInstance().showToast(getString(R.string.user_findpwd_success), this);
				finish();
			} else {
				MyToast.getInstance().showToast(bundle.getString("message"), this);
			}
		} else {
			// Any other message only closes the dialog.
			pDialog.dismiss();
		}
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		onBackPressed();
	}

	@Event(R.id.sendcode_btn)
	private void sendcode_btnClick(View v) {
		account = accountEdit.getText().toString().trim();
		if (StringUtil.isEmpty(account)) {
			MyToast.getInstance().showToast(getString(R.string.user_findpwd_account_hint), this);
		} else {
			pDialog.show();
			// StringUtil.isEmail picks the channel: a mail address gets a mail code, anything else
			// a phone code.
			if (StringUtil.isEmail(account)) {
				userService.requestMailCode(account);
			} else {
				userService.requestPhoneCode(account);
			}
		}
	}

	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View v) {
		account = accountEdit.getText().toString().trim();
		String code = codeEdit.getText().toString();
		// Unlike the account, code and password are not trimmed, so spaces count toward the length
		// check below.
		passwordStr = passwordEdit.getText().toString();
		if (StringUtil.isEmpty(account) || StringUtil.isEmpty(code)) {
			MyToast.getInstance().showToast(getString(R.string.user_code_hint), this);
		} else if (passwordStr.length() < 6 || passwordStr.length() > 18) {
			MyToast.getInstance().showToast("密码长度应为6-18位", this);
		} else {
			pDialog.show();
			// Only the code is sent here; the reset follows from handleMessage once USER_YZ
			// reports success.
			userService.requestYZ(account, code);
		}
	}
}
