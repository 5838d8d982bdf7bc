/*
 * Third-party login screen. Tapping one of the Sina, Tencent Weibo or QQ rows calls
 * authorizePlatform with a ShareSDK platform name and the from source taken from the Intent.
 * authorizePlatform removes any existing authorization, sets the SSO flag, registers a listener
 * that turns each outcome into a Handler message, and starts authorization. The Handler only
 * dismisses the progress dialog for every outcome. When from is subscribe, the page is retitled
 * and a hint is shown.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.android.base.user.model.UserRequest;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.HashMap;

/**
 * 
 * @ClassName: UserPlatformLogin 
 * @Description: 高级账户登录
 *
 */
@SuppressLint("HandlerLeak")
public class UserPlatformLogin extends BaseActivity{
	//控件左按钮
	public Button backButton;
	
	//控件右按钮
	public Button settingButton;
	
	//页面标题
	public TextView titleText;
	
	//新浪帐号登录
	protected RelativeLayout sinaLoginLayout;
	
	//腾讯微博登录
	protected RelativeLayout tencentLoginLayout;
	
	//QQ帐号登录
	protected RelativeLayout qqLoginLayout;
	
	/**
	 * Visible only when the from extra equals subscribe.
	 */
	public TextView subscribeHint;
	
	public RelativeLayout topLayout;
	//进度条
	public ProgressDialog progressDialog;
	
	//用户管理类
	UserInfo userStore = new UserInfo();
	
	//用户接口管理
	UserRequest userRequest;
	
	//回调
	public Handler handler = new Handler() {
		// Success arrives as what 0 with the from source in obj, an error as what 1 and a cancel
		// as what 2. All three only dismiss the dialog here.
		@Override
		public void handleMessage(Message msg) {
			// 授权结束，隐藏进度条
			progressDialog.dismiss();
		}
	};
	
	//跳转后页面要执行的内容
	Bundle targetBundle;
	//跳转后页面要执行的名称
	String targetName;
	//授权接口
	Platform platform;

	/**
	 * Read from the from extra, and passed to each authorization so it comes back in the success
	 * message.
	 */
	private String fromSource;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_platform_login);

		//接受Intent传递参数
		readIntentExtras();
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops authorization results still queued after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 接受Intent传递过来的值
	 */
	public void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			targetName = intent.getStringExtra("tragetName");
			targetBundle = intent.getBundleExtra("tragetBundle");
			fromSource = intent.getStringExtra("from");
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initViews(){
		backButton = (Button) findViewById(R.id.top_back_btn);
		settingButton = (Button) findViewById(R.id.top_setting_btn);
		topLayout = (RelativeLayout) findViewById(R.id.top_rl);
		titleText = (TextView) findViewById(R.id.top_title_txt);
		subscribeHint = (TextView) findViewById(R.id.subscribe_hint);
		sinaLoginLayout = (RelativeLayout) findViewById(R.id.sina_login);		
		tencentLoginLayout = (RelativeLayout) findViewById(R.id.tencent_login);
		qqLoginLayout = (RelativeLayout) findViewById(R.id.qq_login);
		
		titleText.setText("登录");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
		// Only the exact value subscribe shows the hint and retitles the page. A null or any other
		// value hides the hint and keeps the login title.
		if(!TextUtils.isEmpty(fromSource)&& "subscribe".equals(fromSource)){
			subscribeHint.setVisibility(View.VISIBLE);
			titleText.setText("订阅");
		}else{
			subscribeHint.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 绑定监听
	 */
	private void bindListeners(){
		// Unlike the other screens, the handler here is a field initializer, so it already exists
		// when UserRequest is created.
		userRequest = new UserRequest(this, handler);
		sinaLoginLayout.setOnClickListener(sinaClickListener);
		tencentLoginLayout.setOnClickListener(tencentClickListener);
		qqLoginLayout.setOnClickListener(qqClickListener);		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});		
	}

	/**
	 * 指定授权平台
	 * 
	 * @param name
	 *            授权平台名称
	 */
	final void authorizePlatform(String name, final String from) {
		// Each tap replaces the platform field, so only the most recently tapped platform is kept.
		platform = ShareSDK.getPlatform(this, name);
		// 判断授权是否有效
		if (platform.isValid()) {
			// 清除授权，下次授权会再次弹出授权页；false:不清除授权信息
			platform.removeAccount();
			// 清除第三方SSO授权页面的cookie，下次授权会要求重写输入微博节节那密码
			ShareSDK.removeCookieOnAuthorize(true);
		}
		// 设置为false,若安装该平台客户端，则使用SSO（单点登录方法）
		platform.SSOSetting(false);
		// 授权结果回调，交给handler在主线程处理
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				// Only the from source is forwarded. The res map returned by the platform is not
				// passed to the Handler.
				handler.obtainMessage(0, from).sendToTarget();
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// Errors and cancels carry no payload, and the Throwable is not passed on.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onCancel(Platform plat, int action) {
				handler.sendEmptyMessage(2);
			}
		});
		// 开始授权
		platform.authorize();
	}

	/* 新浪登陆 */
	public OnClickListener sinaClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The string must match a ShareSDK platform name, and the QQ row below uses QZone.
			authorizePlatform("SinaWeibo", fromSource);
		}
	};

	/* 腾讯微博登陆 */
	public OnClickListener tencentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			authorizePlatform("TencentWeibo", fromSource);
		}
	};
	
	/* QQ帐号登陆 */
	public OnClickListener qqClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			authorizePlatform("QZone", fromSource);
		}
	};
	
}
