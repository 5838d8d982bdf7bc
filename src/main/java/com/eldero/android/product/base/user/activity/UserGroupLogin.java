/*
 * Runs the login screen, offering phone and password login, phone registration, a
 * password-recovery entry and third-party login through ShareSDK (Sina Weibo, QQ, WeChat). The
 * prepareParams override reads the target class name and bundle that are forwarded after success,
 * and the initWidget override wires the watchers, the progress dialog and UserBlf. Password login
 * sends requestLogin. Third-party login authorizes a Platform, and its listener fills
 * userInfoEntity and posts message 0, which handleMessage turns into requestRegister. Successful
 * USER_LOGIN or USER_REGISTER replies save the user, set UserBlf.isLogin, open the target screen
 * and finish. The static isPhoneLogin flag records whether the last path taken was phone-based or
 * third-party.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_group_login)
public class UserGroupLogin extends BaseActivity {

	/**
	 * Assigned in prepareParams; UserCommonUpdatePass finishes this screen through it after a
	 * successful reset login.
	 */
	public static UserGroupLogin instance = null;
	/**
	 * Set to true by the login, register and recovery taps, and to false by platfomLogin.
	 */
	public static boolean isPhoneLogin = false;
	
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;
	
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_text)
	public TextView top_text;
	
	
	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	
	/**第三方登录**/
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	
	private String tragetName;
	private Bundle tragetBundle;
	private UserBlf userService;
	private MaterialDialog md;
	/**
	 * The platform from the latest third-party attempt; its stored authorization is removed when
	 * registration fails.
	 */
	private Platform platform;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued replies so that nothing is handled after the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void prepareParams() {
		instance = this;
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			// Passed along unchanged to the registration and recovery screens and to the target
			// screen after success.
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);

		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		// One indeterminate progress dialog is shared by every request on this screen.
		md = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
				.content(R.string.please_wait).progress(true, 0)
				.progressIndeterminateStyle(false).build();
		// Replies to UserBlf requests arrive as messages on this handler and are dispatched in
		// handleMessage.
		userService = new UserBlf(this, handler);
		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 0 is posted by the platform listener after authorization has filled userInfoEntity,
		// and it turns the third-party identity into a registration request.
		if (msg.what == 0) {
			md.show();
			userService.requestRegister(userInfoEntity);
		} else if (msg.what == UserBlf.USER_LOGIN) {
			Bundle bundle = (Bundle) msg.obj;
			String result = bundle.getString("result");
			String message = bundle.getString("message");
			// Replaces the local entity with the one from the reply, which saveUserInfo then
			// stores.
			userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
			// The dialog is dismissed here only when the reply carries a message; on success the
			// screen finishes anyway.
			if (message != null && !"".equals(message)) {
				md.dismiss();
				MyToast.getInstance().showToast(message, this);
			}
			if ("true".equals(result)) {
				userService.saveUserInfo(userInfoEntity);
				UserBlf.isLogin = true;
				new ScreenOperationUtil().closeSoftInput(this);
				if (tragetName != null && !"".equals(tragetName)) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(UserGroupLogin.this
							.getPackageName(), (new String(tragetName))));
					intent.putExtra("tragetBundle", tragetBundle);
					startActivity(intent);
				}
				this.finish();

			}
		} else {
			// Every message that is neither 0 nor USER_LOGIN hides the dialog first.
			md.dismiss();
			if (msg.what == UserBlf.USER_REGISTER) {
				Bundle bundle = (Bundle) msg.obj;
				if (bundle != null) {
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}

					if ("true".equals(result)) {
						UserBlf.isLogin = true;
						// Saves the entity filled from the platform data, because the registration
						// reply is not read back into it.
						userService.saveUserInfo(userInfoEntity);
						
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(UserGroupLogin.this
									.getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						this.finish();
					} else {
						// After a failed registration, the platform's stored authorization is
						// dropped so that the next tap authorizes again from scratch.
						if (platform.isAuthValid()) {
							platform.removeAccount(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	@Event(R.id.top_back_rl)
	private void backClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		onBackPressed();
	}
	
	/**
	 * 用户登录
	 */
	@Event(R.id.user_login_btn)
	private void userLoginClick(View v) {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		md.show();
		isPhoneLogin = true;
		// Account and password are sent as typed, with login type "1".
		userService.requestLogin(account, password, "1");
	}
	
	/**
	 * 手机号注册
	 */
	@Event(R.id.user_phone_register)
	private void registerClick(View v) {
		isPhoneLogin = true;
		new ScreenOperationUtil().closeSoftInput(this);
		Intent intent = new Intent(UserGroupLogin.this,UserPhoneRegisterOne.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}
	
	/**
	 * 找回密码
	 */
	@Event(R.id.user_login_updatepass)
	private void upPassClick(View v) {
		isPhoneLogin = true;
		String account = accountEdit.getText().toString();
		if(!"".equals(account)&&account!=null){
			// Only 11-digit numbers starting with 13 to 19 are forwarded to
			// UserPhoneRegisterOne with the number in "accountnum".
			if(account.length() != 11){
				MyToast.getInstance().showToast("手机号长度应为11位！", context);
			}else{
				// Checks the first two digits: for example, "13812345678" gives "13", which
				// matches "1[3-9]", while "12345678901" gives "12" and shows the error toast.
				String tes = (String) account.subSequence(0, 2);
				if(tes.matches("1[3-9]")){
					Intent intent = new Intent(UserGroupLogin.this,UserPhoneRegisterOne.class);
					intent.putExtra("tragetName", tragetName);
					intent.putExtra("tragetBundle", tragetBundle);
					intent.putExtra("accountnum", account);
					startActivity(intent);
				}else{
					MyToast.getInstance().showToast(getString(R.string.user_phone_error), this);
				}
			}
		}else{
			MyToast.getInstance().showToast("请输入手机号！", context);
		}
	}
	
	/***********************************三方登录******************************************/
	@Event(R.id.user_login_sina)
	private void sinaClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		// The second argument becomes the entity's type: "3" for Weibo, "2" for QQ and "5" for
		// WeChat.
		platfomLogin(SinaWeibo.NAME, "3");
	}
	
	@Event(R.id.user_login_qq)
	private void qqClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		platfomLogin(QQ.NAME, "2");
	}

	@Event(R.id.user_login_wechat)
	private void wechatClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, so the catch
			// branch shows the same not-installed toast.
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if(packageInfo == null){
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			}else{
				platfomLogin(Wechat.NAME, "5");
				Log.i("fpp123","wechat");
			}
		} catch (Exception e1) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}
	}
	
	private void platfomLogin(String weiboName, final String type) {
		isPhoneLogin = false;
		platform = ShareSDK.getPlatform(weiboName);
		// When a valid authorization already exists, cookie removal is requested before
		// authorizing again.
		if (platform.isAuthValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			// Errors and cancellations are ignored; no dialog is open yet, because it is shown
			// only when message 0 arrives.
			public void onError(Platform pf, int action, Throwable t) {
			}

			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				// Copies the id, nickname and avatar from the platform's stored data, then hands
				// off through the handler so that the request and dialog run in handleMessage.
				userInfoEntity.setLoginId(plat.getDb().getUserId());
				userInfoEntity.setUserName(plat.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(plat.getDb().getUserIcon());
				userInfoEntity.setType(type);
				handler.sendEmptyMessage(0);

			}

			public void onCancel(Platform pf, int action) {
			}
		});
		platform.authorize();
	}
	

	/**
	 * 监听文本输入
	 */
	public TextWatcher accountTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
            
        }

        @Override
        public void afterTextChanged(Editable e) {
        	// Login is enabled only for exactly 11 characters, the length of a mainland phone
        	// number, together with a non-empty password.
        	if (e.length() == 11) {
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

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            int num = e.length();
        	// Any non-empty password satisfies the check.
        	if (num > 0) {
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
	
}
