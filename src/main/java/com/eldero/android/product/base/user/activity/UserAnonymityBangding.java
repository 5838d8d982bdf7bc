/*
 * Binds or unbinds a phone number or an email address on the stored account, according to the
 * "type" intent extra. initData shows the bind form when the stored value is empty, or the unbind
 * panel when it is not. Code requests, bind and unbind go through UserBlf, whose replies reach
 * handleMessage. A successful bind or unbind triggers a fresh login with the stored credentials;
 * its reply saves the user info and closes this screen and two others. Two text watchers enable
 * submit, and a one-second timer locks the code button for sixty ticks after a code is sent.
 */
package com.eldero.android.product.base.user.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//邮箱手机解绑定界面
@ContentView(R.layout.user_niming_bd)
public class UserAnonymityBangding extends BaseActivity {
	private UserBlf userService;
	/**
	 * Set by phone_emailTextWatcher and read by both watchers; submit is enabled only while this
	 * and isInputCode are both true.
	 */
	private boolean isInputPhoneOrEmail = false;
	private boolean isInputCode = false;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private AlertDialog dlg;
	/**
	 * Set in prepareParams from the "type" extra; every branch compares it with "phone", and any
	 * other value takes the email path.
	 */
	private String type = "";//phone,email 手机还是邮箱?
	/**
	 * Stored values loaded in initData; the unbind dialog and request use these, not what the user
	 * has typed.
	 */
	private String email_address = "";
	private String phone_num = "";
    //定时器
    private Timer timer;

    //定时任务
    private TimerTask task;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.code_txt)
	private EditTextWithDelete  code_txt;
	@ViewInject(R.id.no_bangding)
	private LinearLayout no_bangding;
	@ViewInject(R.id.gain_code)
	private TextView gain_code;
	@ViewInject(R.id.ed_phone_email)
	private EditTextWithDelete ed_phone_email;
	@ViewInject(R.id.rl_had_bangding)
	private RelativeLayout rl_had_bangding;
	@ViewInject(R.id.js_messge)
	private TextView js_messge;
	@ViewInject(R.id.phone_email)
	private TextView phone_email;
	@ViewInject(R.id.img_logo)
	private ImageView img_logo;
    @ViewInject(R.id.top_title_txt)
	private TextView top_title_txt;
    @ViewInject(R.id.user_register_submit)
	private Button submitBtn;
    @ViewInject(R.id.jiechu_bangding)
	private Button jiechu_bangding;
    public ProgressDialog pDialog;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void prepareParams() {
		super.prepareParams();
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void initWidget() {
		backImg.setVisibility(View.VISIBLE);
		ed_phone_email.addTextChangedListener(phone_emailTextWatcher);
		code_txt.addTextChangedListener(codeTextWatcher);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		// The handler lets UserBlf deliver its replies to handleMessage under the USER_* codes.
		userService = new  UserBlf(this, handler);
		userInfoEntity = userService.getUserInfo();
		email_address = userInfoEntity.getEmail();
		phone_num = userInfoEntity.getPhone();
		
		// An empty stored phone shows the bind form; otherwise the unbind panel shows the current
		// number.
		if (type.equals("phone")) {
			if (StringUtil.isEmpty(phone_num)) {
				top_title_txt.setText("绑定手机号");
				no_bangding.setVisibility(View.VISIBLE);
				rl_had_bangding.setVisibility(View.GONE);
			}else {
				top_title_txt.setText("解绑手机号");
				no_bangding.setVisibility(View.GONE);
				rl_had_bangding.setVisibility(View.VISIBLE);
				phone_email.setText(phone_num);
			}
			ed_phone_email.setHint("请输入你的手机号码");
			js_messge.setText("你可以使用已绑定的手机登录客户端，也可使用它找回密码");
			img_logo.setImageResource(R.drawable.bd_phone);
		}else {
			if (StringUtil.isEmpty(email_address)) {
				top_title_txt.setText("绑定邮箱地址");
				no_bangding.setVisibility(View.VISIBLE);
				rl_had_bangding.setVisibility(View.GONE);
			}else {
				top_title_txt.setText("解绑邮箱地址");
				no_bangding.setVisibility(View.GONE);
				rl_had_bangding.setVisibility(View.VISIBLE);
				phone_email.setText(email_address);
			}
			ed_phone_email.setHint("请输入你的邮箱地址");
			js_messge.setText("你可以使用已绑定的邮箱登录客户端，也可使用它找回密码");
			img_logo.setImageResource(R.drawable.bd_eemail);
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == UserBlf.USER_PHONECODE) {
			Bundle bundle = (Bundle) msg.obj;
			// The default string is not "true", so a reply without "result" is treated as failure.
			String result = bundle.getString("result", "flase");
			String code = bundle.getString("code", "");
			if("true".equals(result)&&!StringUtil.isEmpty(code)){//获取验证码成功
				// The phone-code reply carries the code itself, so it is filled in for the user
				// and the code button locks while the countdown runs.
				code_txt.setText(code);
				gain_code.setClickable(false);
	            count_down();
			}else {
				MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), this); 
			}
		}else if (msg.what == UserBlf.USER_MAILCODE) {
			Bundle bundle = (Bundle) msg.obj;
			String result = bundle.getString("result", "flase");
			// Unlike the phone case, a mail-code reply carries no code; the user must type the
			// emailed code.
			if("true".equals(result)){//获取邮件成功
				MyToast.getInstance().showToast(getString(R.string.user_gain_code_success), this);
				gain_code.setClickable(false);
		        count_down();
			}else {
				MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), this);
			}
		}else if(msg.what == UserBlf.USER_UPDATE_BD){
			Bundle bundle = (Bundle) msg.obj;
			if(bundle != null){
				String result = bundle.getString("result");
				String message = bundle.getString("message");
				if("true".equals(result)){
					// On success the progress dialog stays open; the USER_LOGIN reply to this
					// re-login dismisses it.
					userService.requestLogin(userInfoEntity.getLoginId(),userInfoEntity.getPassword(), "5");
				}else {
					pDialog.dismiss();
					if(message != null && !("").equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
				}
			}
		}else if(msg.what == UserBlf.USER_JB){//解除绑定
			Bundle bundle = (Bundle) msg.obj;
			if(bundle != null){
				String result = bundle.getString("result");
				String message = bundle.getString("message");
				if("true".equals(result)){
					// Unbinding ends the same way as binding: a re-login whose USER_LOGIN reply
					// refreshes the saved user info.
					userService.requestLogin(userInfoEntity.getLoginId(),userInfoEntity.getPassword(), "5");
				}else {
					pDialog.dismiss();
					if(message != null && !("").equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
				}
			}
		}else if ((msg.what == UserBlf.USER_LOGIN)) {
			// The login reply dismisses the dialog whether or not the login worked.
			pDialog.dismiss();
			Bundle bundle = (Bundle) msg.obj;
			String result = bundle.getString("result");
			String message = bundle.getString("message");
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			// This local entity hides the field and is replaced at once by the one in the reply,
			// which is what gets saved.
			userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
			if("true".equals(result)){//登录成功
				userService.saveUserInfo(userInfoEntity);
				UserBlf.isLogin = true;
				finish();
				// These static instances are other screens in the flow; any that are still open
				// are closed together with this one.
				if(UserPhoneRegisterOne.instance != null){
					UserPhoneRegisterOne.instance.finish();
				}
				if(UserAnonymityLogin.instance != null){
					UserAnonymityLogin.instance.finish();
				}
			}else {
				if(message != null && !("").equals(message)) {
					MyToast.getInstance().showToast(message, this);
				}
			}
		}else{
			// Any other message code only dismisses the progress dialog.
			pDialog.dismiss();
		}
	}
	
	@Event(value ={ R.id.top_back_rl})
	private void top_back_rlClick(View v){
		new ScreenOperationUtil().closeSoftInput(this);
		onBackPressed();
	}
	@Event(value ={ R.id.gain_code})
	private void gain_codeClick(View v){
		new ScreenOperationUtil().closeSoftInput(this);
		String phone_email = ed_phone_email.getText().toString();
		// Empty input is ignored without a message; non-empty input that fails the pattern gets a
		// toast.
		if (!StringUtil.isEmpty(phone_email)) {
			if (type.equals("phone")) {//获取验证码
				if (isPhone(phone_email)) {
					// The reply arrives as USER_PHONECODE, where success starts the countdown.
					userService.requestPhoneCode(phone_email);
				}else {
					MyToast.getInstance().showToast("手机格式错误", this); 
				}
				
			}else {
				if (isEmail(phone_email)) {
					userService.requestMailCode(phone_email);
				}else {
					MyToast.getInstance().showToast("邮箱格式错误", this); 
				}
			}
		}
	}
	@Event(value ={ R.id.user_register_submit})
	private void submitClick(View v){
		new ScreenOperationUtil().closeSoftInput(this);
		UserInfoEntity user = new UserInfoEntity();
		String code = code_txt.getText().toString();
		String phone_email = ed_phone_email.getText().toString();
		if (type.equals("phone")) {
			// The code field is not checked here; submit is enabled only while the code watcher
			// has seen a non-empty code.
			if (isPhone(phone_email)) {
				user.setLoginId(userInfoEntity.getLoginId());
				user.setPhone(phone_email);
				user.setCode(code);
				user.setType("5");
				userService.requestBangding(user);
				// Shown after the request is sent and dismissed when handleMessage gets a failure
				// reply or the later login reply.
				pDialog.show();
			}else {
				MyToast.getInstance().showToast("手机格式错误", this); 
			}
		}else {
			if (isEmail(phone_email)) {
				user.setLoginId(userInfoEntity.getLoginId());
				user.setEmail(phone_email);
				user.setCode(code);
				user.setType("5");
				userService.requestBangding(user);
				pDialog.show();
			}else {
				MyToast.getInstance().showToast("邮箱格式错误", this); 
			}
		}
	}
	@Event(value ={ R.id.jiechu_bangding})
	private void jiechu_bangdingClick(View v){
		new ScreenOperationUtil().closeSoftInput(this);
		if (type.equals("phone")) {
			// The dialog offers to unbind the stored value loaded in initData.
			showJiechuBDDialog(phone_num);
		}else {
			showJiechuBDDialog(email_address);
		}
	}
	/**
	 * 判断字符串是否符合Email格式.
	 * 
	 * @param strEmail
	 *            要判断的Email字符串
	 * @return true: 是Email格式 false: 不是Email格式
	 */
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	/**
	 * 判断字符串是否符合手机格式
	 * 
	 * @param strPhone
	 *            要判断的Phone字符串
	 * @return false 格式不正确 true 格式正确
	 */
	public boolean isPhone(String strPhone) {
		// Eleven digits: a 13x, 15x, 17x or 18x prefix plus eight more, so "13812345678" matches
		// and "14712345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(strPhone);
		return m.matches();
	}

	/**
	 * 过滤手机号或邮箱
	 */
	public TextWatcher phone_emailTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable e) {
			// Rechecks the whole text on each edit, then re-evaluates submit with the current code
			// flag.
			if (type.equals("phone")) {
				if (isPhone(e.toString())) {
					isInputPhoneOrEmail = true;
				}else {
					isInputPhoneOrEmail = false;
				}
			}else {
				if (isEmail(e.toString())) {
					isInputPhoneOrEmail = true;
				}else {
					isInputPhoneOrEmail = false;
				}
			}
			if (isInputPhoneOrEmail && isInputCode) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * 过滤验证码
	 */
	public TextWatcher codeTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable e) {
			int num = e.length();
			// Any non-empty code counts; its length and content are not checked.
			if(num>0) {//当且仅当手机号或邮箱有效并且验证码不为空 ,才可以提交
				isInputCode=true;
			}else{
				isInputCode=false;

			}
			if(isInputPhoneOrEmail&&isInputCode){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
			
		}
	};
	public void showJiechuBDDialog(String phone_email) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// setContentView comes after show() so the custom layout replaces the content the dialog
		// installs when it is shown.
		dlg.show();
		window.setContentView(R.layout.light_city_change_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		Display display = windowManager.getDefaultDisplay();
		// Stretches the dialog to the full display width.
		lp.width = display.getWidth();
		lp.gravity = Gravity.CENTER_VERTICAL;
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setAttributes(lp);

		TextView citydialog_title = (TextView) window.findViewById(R.id.citydialog_title);
		citydialog_title.setText("是否解除绑定" + phone_email + "?");
		TextView locationcitydialogcancle = (TextView) window.findViewById(R.id.locationcitydialogcancle);
		locationcitydialogcancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				dlg.dismiss();
			}
		});
		TextView locationcitydialogchange = (TextView) window.findViewById(R.id.locationcitydialogchange);
		locationcitydialogchange.setText("解绑");
		locationcitydialogchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming sends the unbind request with the stored value; the reply comes back
				// as USER_JB.
				dlg.dismiss();
				UserInfoEntity user = new UserInfoEntity();
				if (type.equals("phone")) {
					user.setLoginId(userInfoEntity.getLoginId());
					user.setPhone(phone_num);
					user.setType("5");
					userService.requestJieBang(user);
					pDialog.show();
				}else {
					user.setLoginId(userInfoEntity.getLoginId());
					user.setEmail(email_address);
					user.setType("5");
				    userService.requestJieBang(user);
					pDialog.show();
				}
				
			}
		});

	}
    /**
     * Counts ticks; written on the timer thread and reset to 0 by stopTimer, so each countdown
     * starts from 60.
     */
    private int time=0;
    private void count_down() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread  
                    @Override  
                    public void run() {  
                      // Shows 60 minus the tick count, read when the runnable runs on the UI
                      // thread.
                      gain_code.setText(60-time + "s");
                    }  
                });  
                time++;
                // After 60 ticks, about 60 seconds after the first, the countdown ends and the
                // button unlocks.
                if (time>=60) {  
                      stopTimer();  
                }  
            }  
        };  
        // The first tick comes after one second and the rest follow every second.
        timer.schedule(task, 1000, 1000); // timeTask  
    }  

    
    /**
     * Called from the timer thread at the end of a countdown; it cancels both timer and task, so a
     * later count_down call makes fresh ones.
     */
    public void stopTimer(){  
        if(timer != null){  
            timer.cancel();  
            timer = null;  
        }  
        if(task != null){  
            task.cancel();  
            task= null;  
        }  
        time=0;
        gain_code.setClickable(true);
        // The label must be changed on the UI thread, because this method can run on the timer's
        // thread.
        runOnUiThread(new Runnable() {      // UI thread  
            @Override  
            public void run() {  
              gain_code.setText("重新发送");
            }  
        });  
      
    }  
}
