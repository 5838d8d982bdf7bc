/*
 * Settings screen for push messages, a data-saving flag, night brightness and font size, all kept
 * in shared preferences. Each resume reloads every value, reapplies the screen brightness and
 * redraws the checkboxes and font buttons. Data saving, night mode and font size change as soon as
 * they are tapped. Push is different: a tap only asks XGPushSwitch to switch, and the image and
 * stored flag change later, when handleMessage receives the result.
 */
package com.eldero.android.product.application.control.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：消息推送、省流量模式
 */
@ContentView(R.layout.product_onoff)
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	int brightnessvalue;//亮度值
	/**
	 * Whether night brightness is active; it is kept under "brightnessnight" through
	 * SharedPrefsUtil.
	 */
	boolean brightnessnight;
	private SharedPreferences sharedPreferences; 
	@ViewInject(R.id.push_chooseimg)
	private ImageView  push_bg;
	@ViewInject(R.id.saveflow_chooseimg)
	private ImageView  saveflow_bg;
	@ViewInject(R.id.night_chooseimg)
	private ImageView night_chooseimg;
	/**
	 * Mirrors "issetting_pushopen"; only handleMessage changes it, after the push switch reports
	 * back.
	 */
	private Boolean ispushopen;
	private Boolean issaveflowopen;
	@ViewInject(R.id.xiao)
	private TextView xiao;
	@ViewInject(R.id.zhong)
	private TextView zhong;
	@ViewInject(R.id.da)
	private TextView da;

	@Override
	protected void onResume() {
		super.onResume();
		prepareParams();
	}

	@Override
	public void prepareParams() {
		sharedPreferences = getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen=sharedPreferences.getBoolean("issetting_pushopen", false);
		issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen", false);
		brightnessvalue=(Integer) SharedPrefsUtil.get(this, "brightnessvalue", 222);
		brightnessnight= (Boolean) SharedPrefsUtil.get(this, "brightnessnight", false);
		if(ispushopen){
			push_bg.setImageResource(R.drawable.checkbox_setting_on);
		}else{
			push_bg.setImageResource(R.drawable.checkbox_setting_off);
		}
		if(issaveflowopen){
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
		}else{
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
		}
		if(brightnessnight){
			ScreenOperationUtil.saveBrightness(getContentResolver(),BaseConfig.NIGHTVALUE);
			night_chooseimg.setImageResource(R.drawable.checkbox_setting_on);
		}else{
			ScreenOperationUtil.saveBrightness(getContentResolver(),brightnessvalue);
			night_chooseimg.setImageResource(R.drawable.checkbox_setting_off);
		}
		settingFontSize();
		// Listeners are set again on each resume; setting them again just replaces the previous
		// ones.
		xiao.setOnClickListener(this);
		zhong.setOnClickListener(this);
		da.setOnClickListener(this);
	}

	@Event(R.id.back_ibt)
	private void backClick(View view) {
		onBackPressed();
	}

	@Event(R.id.push_rl)
	private void pushClick(View view) {
		if(!ScreenOperationUtil.isFastDoubleClick()){
			// The click does not flip the state. XGPushSwitch is given this screen's handler, and
			// the result arrives as message 0 or 111.
			new XGPushSwitch(handler, context);
			if(ispushopen){
				XGPushSwitch.uninitXGPush();
			}else{
				XGPushSwitch.initXGPush();
			}
		}
	}

	@Event(R.id.saveflow_rl)
	private void saveflowClick(View view) {
		if(!ScreenOperationUtil.isFastDoubleClick()){
			// The flag flips at once, and commit() writes it synchronously before the method
			// returns.
			if(issaveflowopen){
				saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
				issaveflowopen=false;
				sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
			}else{
				saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
				issaveflowopen=true;
				sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
			}
		}
	}

	@Event(R.id.night_choose)
	private void night_chooseClick(View view) {
		// Turning night mode off restores brightnessvalue as it was loaded in the last
		// prepareParams.
		if(brightnessnight){
			ScreenOperationUtil.saveBrightness(getContentResolver(),brightnessvalue);
			SharedPrefsUtil.put(this, "brightnessnight", false);
			brightnessnight=false;
			night_chooseimg.setImageResource(R.drawable.checkbox_setting_off);
		}else{
			ScreenOperationUtil.saveBrightness(getContentResolver(),BaseConfig.NIGHTVALUE);
			SharedPrefsUtil.put(this, "brightnessnight", true);
			brightnessnight=true;
			night_chooseimg.setImageResource(R.drawable.checkbox_setting_on);
		}
	}

	private void settingFontSize() {
		// Stored position: 0 highlights da, 1 (the default) zhong, 2 xiao. Any other value leaves
		// the button styles unchanged.
		int selectPos = (Integer) SharedPrefsUtil.get(this, "font_pos", 1);
		switch (selectPos) {
			case 0:
				xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
				zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
				xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
				da.setTextColor(Color.parseColor(getString(R.color.white)));
				break;
			case 1:
				xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
				xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				da.setBackgroundResource(R.drawable.product_center_btn_bg);
				da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
				zhong.setTextColor(Color.parseColor(getString(R.color.white)));
				break;
			case 2:
				zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
				zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				da.setBackgroundResource(R.drawable.product_center_btn_bg);
				da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
				xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
				xiao.setTextColor(Color.parseColor(getString(R.color.white)));
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The mapping runs in reverse order to the labels: da stores 0, zhong 1, xiao 2. For
		// example, tapping xiao stores 2, and case 2 then highlights xiao.
		switch (v.getId()) {
			case R.id.da:
				SharedPrefsUtil.put(this, "font_pos", 0);
				settingFontSize();
				break;
			case R.id.xiao:
				SharedPrefsUtil.put(this, "font_pos", 2);
				settingFontSize();
				break;
			case R.id.zhong:
				SharedPrefsUtil.put(this, "font_pos", 1);
				settingFontSize();
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Only codes 0 and 111 change anything here; both update the image and write the push flag
		// with commit().
		super.handleMessage(msg);
		switch (msg.what) {
			// push switched on
			case 0:
				push_bg.setImageResource(R.drawable.checkbox_setting_on);
				ispushopen=true;
				sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
				break;
			// push switched off
			case 111:
				push_bg.setImageResource(R.drawable.checkbox_setting_off);
				ispushopen=false;
				sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
				break;
		}
	}
}
