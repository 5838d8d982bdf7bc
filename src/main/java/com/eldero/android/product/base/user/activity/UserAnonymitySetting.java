/*
 * Shows the stored user's account name, nickname, phone and email, and opens a separate editing
 * screen for each row. initData runs on every resume, so values changed on an editing screen
 * appear on return. It rebuilds UserBlf, reads the stored user, and fills each row, writing a
 * placeholder when a value is empty. With no stored user the screen finishes at once. The phone
 * and email rows open one binding screen and differ only in the "type" extra.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_niming_setting)
public class UserAnonymitySetting extends BaseActivity {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;

	@ViewInject(R.id.rl_name)
	private RelativeLayout rl_name;
	@ViewInject(R.id.rl_nickname)
	private RelativeLayout rl_nickname;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.rl_email)
	private RelativeLayout rl_email;
	@ViewInject(R.id.rl_pwd)
	private RelativeLayout rl_pwd;

	@ViewInject(R.id.txt_name)
	private TextView txt_name;
	@ViewInject(R.id.txt_nickname)
	private TextView txt_nickname;
	@ViewInject(R.id.txt_phone)
	private TextView txt_phone;
	@ViewInject(R.id.txt_email)
	private TextView txt_email;

	public Handler handler;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private UserBlf userService;


	@Override
	protected void onResume() {
		// Refreshes on each return to this screen, including after one of the editing screens it
		// opens closes.
		initData();
		super.onResume();
	}

	/**
	 * @MethodName prepareParams 接口参数初始化
	 */
	@Override
	public void prepareParams() {
		super.prepareParams();
	}

	/**
	 * @MethodName initWidget 程序界面初始化
	 */
	@Override
	public void initWidget() {
		backImg.setVisibility(View.VISIBLE);
		super.initWidget();
	}

	@Override
	public void initData() {
		// userService is rebuilt on each refresh and is used here only for the getUserInfo read,
		// whose value is taken directly from the return.
		userService = new UserBlf(UserAnonymitySetting.this, handler);
		userInfoEntity = userService.getUserInfo();
		// With no stored user there is nothing to show, so the screen closes instead of displaying
		// empty rows.
		if (userInfoEntity != null) {
			txt_name.setText(userInfoEntity.getLoginId());
			// Nickname, phone and email each fall back to fixed placeholder text when
			// StringUtil.isEmpty reports them empty; the account name is shown as is.
			if (StringUtil.isEmpty(userInfoEntity.getNickname())) {
				txt_nickname.setText("未设置");
			} else {
				txt_nickname.setText(userInfoEntity.getNickname());
			}
			if (StringUtil.isEmpty(userInfoEntity.getPhone())) {
				txt_phone.setText("未绑定");
			} else {
				txt_phone.setText(userInfoEntity.getPhone());
			}
			if (StringUtil.isEmpty(userInfoEntity.getEmail())) {
				txt_email.setText("未绑定");
			} else {
				txt_email.setText(userInfoEntity.getEmail());
			}
		} else {
			finish();
		}
		super.initData();
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v) {
		// Hides the keyboard before leaving; each row click below does the same before starting
		// its screen.
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		onBackPressed();
	}

	@Event(R.id.rl_name)
	private void rl_nameClick(View v) {
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		Intent intent = new Intent();
		intent.setClass(UserAnonymitySetting.this, UserAnonymityUpdateName.class);
		startActivity(intent);
	}

	@Event(R.id.rl_nickname)
	private void rl_nicknameClick(View v) {
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		Intent intent = new Intent();
		intent.setClass(UserAnonymitySetting.this,
				UserAnonymityUpdateNickName.class);
		startActivity(intent);
	}

	@Event(R.id.rl_pwd)
	private void rl_pwdClick(View v) {
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		Intent intent = new Intent();
		// The password row opens UserAnonymityUpdatepwd with no extras.
		intent.setClass(UserAnonymitySetting.this, UserAnonymityUpdatepwd.class);
		startActivity(intent);
	}

	@Event(R.id.rl_phone)
	private void rl_phoneClick(View v) {
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		Intent intent = new Intent();

		// The "type" extra ("phone" here, "email" for the email row) is the only difference
		// between the two rows' intents to UserAnonymityBangding.
		intent.putExtra("type", "phone");
		intent.setClass(UserAnonymitySetting.this, UserAnonymityBangding.class);
		startActivity(intent);
	}

	@Event(R.id.rl_email)
	private void rl_emailClick(View v) {
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();
		screenOperationUtil.closeSoftInput(UserAnonymitySetting.this);
		Intent intent = new Intent();
		intent.putExtra("type", "email");
		intent.setClass(UserAnonymitySetting.this, UserAnonymityBangding.class);
		startActivity(intent);
	}


}
