/*
 * Registers an account from a user name and a password typed twice, then logs in with the same
 * credentials automatically. Three text watchers keep the submit button enabled only while the
 * password and its confirmation are 6 to 18 characters long and the name is 1 to 14. Before
 * calling UserBlf, the click handler rejects names with special symbols, names made only of
 * digits, and mismatched passwords. Replies arrive on one Handler. A successful USER_REGISTER
 * reply chains straight into requestLogin, and a successful USER_LOGIN reply saves the user,
 * optionally opens the target screen, and finishes this screen together with the phone
 * registration and login screens.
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

@ContentView(R.layout.user_anonymity_register)
public class UserAnonymityRegister extends BaseActivity {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	
	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_register_nickname)
	private EditTextWithDelete nicknameEdit;
	@ViewInject(R.id.user_register_confirm_password)
	private EditTextWithDelete confirmEdit;
	@ViewInject(R.id.user_register_submit)
	private Button submitBtn;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	
	public Handler handler;
	public ProgressDialog pDialog;
	/**
	 * Hold the text captured at submit time. The name and password are reused for the automatic
	 * login after registration succeeds, even if the fields have been edited since.
	 */
	private String passwordStr = "";
	private String nicknameStr = "";
	private String confirmPwdStr = "";
	private UserBlf userService;
	private String tragetName;
	private Bundle tragetBundle;
	
	/**
	 * Length validity of each field; each watcher sets its own flag and then re-evaluates all
	 * three.
	 */
	private boolean isInputPassword = false;
	private boolean isInputNickname = false;
	private boolean isinputConfirm = false;
	
	
	/**
	 * initHandle must come before initView, because initView passes the handler to the UserBlf
	 * constructor.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prepareParams();
        findViewById();
        initHandle();
        initView();
    }
	
	
	/**
     * @MethodName prepareParams
     *            接口参数初始化
     */
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById(){
		
		// The dialog stays on screen from submit through registration and the following login. It
		// is dismissed only when a failure, the login reply or another message type arrives.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		
		top_text.setText(R.string.user_register_title);
		
		backImg.setVisibility(View.VISIBLE);
	}
	
	/**
     * @MethodName initHandle
     *            初始化UI线程
     */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle bundle = (Bundle) msg.obj;
					if(bundle != null){
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if("true".equals(result)){
								// The dialog is left showing because the login request continues
								// the same wait; nicknameStr serves as the login account.
								userService.requestLogin(nicknameStr, passwordStr, "5");
						} else{
							 // On failure the dialog is dismissed and any server message is shown;
							 // the user stays on this screen to retry.
							 pDialog.dismiss();
							if(message != null && !"".equals(message)){
								MyToast.getInstance().showToast(message,
										UserAnonymityRegister.this);
							}
						}
					}
					
				
				}else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle
							.getSerializable("userInfoEntity");
					if ("true".equals(result)) {
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(
									getPackageName(), new String(tragetName)));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						} 
						// After finishing itself, it also finishes the phone registration screen
						// and the login screen when their static instance fields are set. This
						// keeps the back stack from returning to a login form.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserAnonymityLogin.instance != null){
							UserAnonymityLogin.instance.finish();
						}
					} else{
						if(message != null && !"".equals(message)){
							MyToast.getInstance().showToast(message,
									UserAnonymityRegister.this);
						}
					}
				} else {
					// Any other message type just ends the wait.
					pDialog.dismiss();
				}
			}
		};
	}
	/**
	 * @MethodName initView
	 *            业务逻辑层返回的数据处理初始化
	 */
	public void initView() {
		userService = new UserBlf(this, handler);
		
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		nicknameEdit.addTextChangedListener(nickTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
		
	}
	
	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v){
		onBackPressed();
	}
	
	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View v){
		// Ignores the click when isFastDoubleClick reports a quick repeat, so one tap sends one
		// register request.
		if(!ScreenOperationUtil.isFastDoubleClick()){
			passwordStr = passwordEdit.getText().toString();
			nicknameStr = nicknameEdit.getText().toString();
			confirmPwdStr = confirmEdit.getText().toString();
		
           // Checks run in this order and stop at the first failure. For example, "12345" passes
           // the symbol check but fails isNum, while "ab#1" fails on the symbol check first.
           if (isHaveExChar(nicknameStr)) {
				MyToast.getInstance().showToast("用户名不能包含特殊符号",
						UserAnonymityRegister.this);
			}else if(isNum(nicknameStr)){
				MyToast.getInstance().showToast("用户名不能为纯数字",
						UserAnonymityRegister.this);
			}else if(!passwordStr.equals(confirmPwdStr)){
				MyToast.getInstance().showToast("两次输入的密码不一样",UserAnonymityRegister.this);
			}else{
				pDialog.show();
				 UserInfoEntity userInfoEntity = new UserInfoEntity();
				 // The entity carries type "5", the name as login id, and the password; the same
				 // "5" is passed to requestLogin once registration succeeds.
				 userInfoEntity.setType("5");
				 userInfoEntity.setLoginId(nicknameStr);
				 userInfoEntity.setPassword(passwordStr);
				userService.requestRegister(userInfoEntity);
			}
		}
	}
	
	public boolean isEmail(String strEmail) {
		// Matches the whole string: a local part of letters, digits, "_", "-" or ".", then "@".
		// Next comes either dotted labels or a bracketed numeric prefix, and finally a part of 2
		// to 4 letters or 1 to 3 digits.
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	public boolean isNum(String strNum) {
		// matches() needs the whole string to be digits. "12345" gives true, "a1" gives false, and
		// the empty string gives false because at least one digit is required.
		Pattern pattern = Pattern.compile("[0-9]{1,}");
		Matcher matcher = pattern.matcher(strNum);
		return matcher.matches();
	}
	public boolean isHaveExChar(String strNum) {
		// find() reports any single occurrence, so "bob!" returns true. The class lists ASCII and
		// full-width punctuation but not "-" or "_", so "bob_1" passes.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern   p   =   Pattern.compile(limitEx);
        Matcher   m   =   p.matcher(strNum);
        return m.find();
	}
	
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
			// Example: 5 characters disables the button, 6 and 18 allow it, and 19 disables it
			// again; the confirm watcher uses the same range.
			if(num >= 6 && num <= 18){
				isInputPassword = true;
			}else{
				isInputPassword = false;
			}
			
			if (isInputPassword &&isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}

		}
	};
	public TextWatcher nickTextWatcher = new TextWatcher() {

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
			// The name must hold 1 to 14 characters; at 15 the button turns off.
			if(num > 0 && num < 15){
				isInputNickname = true;
			}else{
				isInputNickname = false;
			}
			if (isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}

		}
	};
	
	public TextWatcher confirmTextWatcher = new TextWatcher() {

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
			if(num >= 6 && num <= 18){
				isinputConfirm = true;
			}else{
				isinputConfirm = false;
			}
			// Each watcher recomputes the same three-way condition, so the button reflects the
			// latest state of all fields whichever one changed.
			if (isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}

		}
	};
}
