/*
 * Signs a user in through a ShareSDK social platform, then registers the fetched profile with the
 * backend. A click handler passes a platform name and type code to platfomLogin. When
 * authorization completes, the listener fills the shared userInfoEntity and sends message 0.
 * handleMessage then shows the progress dialog and asks UserBlf to register. UserBlf answers
 * through the same handler with USER_REGISTER. On "true" the user is marked logged in and the info
 * is saved; the optional target activity is opened with its bundle before finishing. The failure
 * path reads the platform field that platfomLogin sets.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 所有社交登录(新浪，腾讯，QQ，微信)
 */
@ContentView(R.layout.user_social_login)
public class UserSocialLogin extends BaseActivity {
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	private UserBlf userService;
	private MaterialDialog md;
	private String tragetName;
	private Bundle tragetBundle;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private Platform platform;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued handler messages so a late register result cannot touch the dialog or
		// start an activity after the screen is gone.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			// tragetName is treated as a class name inside this app's package and opened after a
			// successful register; tragetBundle is forwarded to it unchanged.
			tragetName = intent.getStringExtra("tragetName");// 跳转路径
			tragetBundle = intent.getBundleExtra("tragetBundle");// 跳转意图
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		md = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.please_wait).progress(true, 0)
				.progressIndeterminateStyle(false).build();
		// UserBlf is given this activity's handler, so its register replies come back through
		// handleMessage.
		userService = new UserBlf(this, handler);

		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 is sent only by the onComplete callback below; every other value dismisses the
		// dialog before being examined.
		if (msg.what == 0) {// 将获取的用户信息请求后台登录接口进行注册
			md.show();
			userService.requestRegister(userInfoEntity);
		} else {// 注册成功或者失败
			md.dismiss();
			switch (msg.what) {
			case UserBlf.USER_REGISTER:// 注册结果
				Bundle bundle = (Bundle) msg.obj;
				if (bundle != null) {
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
					// Only the exact string "true" counts as success; a null or any other result
					// falls to the else branch.
					if ("true".equals(result)) {
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();
					} else {
						// After a failed register, a still-valid authorization is removed so the
						// next tap authorizes again.
						if (platform.isAuthValid()) {
							platform.removeAccount(true);
						}
					}
				}

				break;

			}
		}

	}

	@Event(value = R.id.top_arrow_back_img)
	private void backClick(View v) {
		onBackPressed();
	}

	@Event(value = R.id.user_sina_img)
	private void sinaClick(View v) {
		platfomLogin(SinaWeibo.NAME, "3");
	}

	@Event(value = R.id.user_tencent_img)
	private void tencentClick(View v) {

	}

	@Event(value = R.id.user_qq_img)
	private void qqClick(View v) {
		platfomLogin(QQ.NAME, "2");

	}

	@Event(value = R.id.user_wechat_img)
	private void wechatClick(View v) {
		PackageInfo packageInfo = null;
		try {
			// If WeChat is missing, getPackageInfo throws rather than returning null, so the catch
			// shows the same toast as the null check.
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (packageInfo == null) {
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			} else {
				platfomLogin(Wechat.NAME, "5");
				Log.i("fpp123", "wechat");

			}
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}

	}

	/**
	 * 所有平台的登录统一方法:比如：type 2:"QQ"；type 3:"微博"；type 5:"微信"
	 * @param weiboName 平台名称
	 * @param type 登录类型
	 */
	private void platfomLogin(String weiboName, final String type) {

		platform = ShareSDK.getPlatform(weiboName);
		// Cookies are cleared on authorize only when an earlier authorization is still valid.
		if (platform.isAuthValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(final Platform platform, int arg1, HashMap<String, Object> arg2) {
				// The profile is read from the platform's stored data, and the register call is
				// left to the handler rather than made here.
				userInfoEntity.setLoginId(platform.getDb().getUserId());// id
				userInfoEntity.setUserName(platform.getDb().get("nickname"));// name
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());// icon
				userInfoEntity.setType(type);
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});

		// Authorization runs asynchronously and reports only through the listener above; errors
		// and cancellations do nothing, so no dialog is shown.
		platform.authorize();

	}

}
