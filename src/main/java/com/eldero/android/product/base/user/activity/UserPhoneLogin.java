/*
 * Phone-number login screen: it enables login only when the account field holds exactly 11
 * characters and the password field is non-empty, then sends both through UserBlf. onCreate runs
 * prepareParams, findViewById, initHandle and initView in that order, and initView must follow
 * initHandle because UserBlf is built with the handler. The handler reacts to USER_LOGIN replies
 * by showing any server message. On a "true" result it saves the user, sets the static login flag,
 * optionally opens the activity named by tragetName with tragetBundle, returns result 200 and
 * finishes. The register and forgot-password links both open UserPhoneRegisterOne and pass the
 * target along so that flow can reach it too.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机号登录页
 */
@ContentView(R.layout.user_phone_login)
public class UserPhoneLogin extends BaseActivity {

    /**
     * Passed along unchanged to the target activity and to the registration or reset screens.
     */
    private Bundle tragetBundle;
    private UserInfoEntity userInfoEntity = new UserInfoEntity();
    private UserBlf userService;
    /**
     * Class name of an activity to open after a successful login, resolved inside this app's
     * package; when null or empty the screen only returns its result to the caller.
     */
    private String tragetName;
    /**
     * Set by the account watcher and read together with isinputPassword; the login button is
     * enabled only while both are true.
     */
    private boolean isInputAccount = false;
    private boolean isinputPassword = false;
    public static UserPhoneLogin instance = null;
    /**
     * True while the password is shown as plain text; pwd_cansee_click flips it on each tap.
     */
    private boolean isChecked = false;

    @ViewInject(R.id.login_top_rl)
    private RelativeLayout login_top_rl;
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatepassBtn;

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView backImg;

    @ViewInject(R.id.pwd_cansee)
    private ImageView pwd_cansee;

    public ProgressDialog pDialog;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prepareParams();
        findViewById();
        initHandle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a login reply that arrives after destruction is not handled
        // against a finished activity and its dialog.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void prepareParams() {
        Intent intent = getIntent();
        if (intent != null) {
            tragetName = intent.getStringExtra("tragetName");
            tragetBundle = intent.getBundleExtra("tragetBundle");
            Log.i("fpp123", "tragetName" + tragetName + "tragetBundle" + tragetBundle);
        }
    }

    private void findViewById() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(this.getString(R.string.please_wait));
        backImg.setVisibility(View.VISIBLE);
        // Header height is nine sixteenths of the screen width, a 16:9 banner; for example a width
        // of 1080 gives 9720 / 16 = 607 with integer division.
        int height = Complat_DensityUtils.getScreenW(this) * 9 / 16;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        login_top_rl.setLayoutParams(lp);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // The wait dialog is dismissed for every message, before the message type is
                // checked.
                pDialog.dismiss();
                if (msg.what == UserBlf.USER_LOGIN) {
                    Bundle b = (Bundle) msg.obj;
                    String result = b.getString("result");
                    String message = b.getString("message");
                    // The entity is replaced from the bundle on every USER_LOGIN reply, even when
                    // the result is not "true".
                    userInfoEntity = (UserInfoEntity) b.getSerializable("userInfoEntity");
                    // Any non-empty server message is shown, whether the login succeeded or
                    // failed.
                    if (message != null && !"".equals(message)) {
                        MyToast.getInstance().showToast(message, UserPhoneLogin.this);
                    }
                    if ("true".equals(result)) {
                        //保存当前登录的用户对象
                        userService.saveUserInfo(userInfoEntity);
                        // Static flag read elsewhere to tell whether a user is logged in; it is
                        // only set after the entity has been saved.
                        UserBlf.isLogin = true;
                        new ScreenOperationUtil().closeSoftInput(UserPhoneLogin.this);
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            // The component is this package plus tragetName, so the target must be
                            // an activity of this app named by its full class name.
                            ComponentName cn = new ComponentName(UserPhoneLogin.this.getPackageName(), new String(tragetName));
                            intent.setComponent(cn);
                            intent.putExtra("tragetBundle", tragetBundle);
                            startActivity(intent);
                        }
                        Intent mIntent = new Intent();
                        // Result code 200 lets a caller that started this screen for a result tell
                        // a successful login from a back press, which leaves the default cancelled
                        // result.
                        setResult(200, mIntent);
                        // Finishing after starting the target removes the login screen from the
                        // back stack, so back from the target does not return here.
                        finish();
                    }
                }
            }
        };
    }

    private void initView() {
        // UserBlf receives the handler here, so this must run after initHandle; earlier, the field
        // would still be null.
        userService = new UserBlf(this, handler);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    /**
     * 账号输入框改变事件
     */
    public TextWatcher accountTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            int account = s.length();
            // Only the length is checked, not whether the characters are digits; 10 or 12
            // characters keep the button disabled.
            if (account == 11) {
                isInputAccount = true;
            } else {
                isInputAccount = false;
            }
            // Both flags are re-checked on every edit, so changing either field can enable or
            // disable the button.
            if (isInputAccount && isinputPassword) {
                loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                loginBtn.setEnabled(false);
            }
        }
    };

    /**
     * 密码输入框改变事件
     */
    public TextWatcher passwordTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            int password = s.length();
            // Any non-empty password counts; there is no minimum length.
            if (password > 0) {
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

    @Event(R.id.top_back_rl)
    private void top_back_rlClick(View v) {
        // Hides the soft keyboard before leaving so it does not stay open over the previous
        // screen.
        new ScreenOperationUtil().closeSoftInput(UserPhoneLogin.this);
        onBackPressed();
    }

    @Event(R.id.pwd_cansee)
    private void pwd_cansee_click(View v) {
        // First tap reveals the password and switches the icon; the next tap masks it again with
        // PasswordTransformationMethod.
        if (!isChecked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwd_cansee.setImageResource(R.drawable.pwd_nocan);
            isChecked = true;
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwd_cansee.setImageResource(R.drawable.pwd_can);
            isChecked = false;
        }
    }

    /**
     * 登录
     *
     * @param v
     */
    @Event(R.id.user_login_btn)
    private void user_login_btnClick(View v) {
        // Input is not validated here because the button can only be tapped after both watchers
        // have passed.
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The dialog stays up until the handler gets a reply and dismisses it.
        pDialog.show();
        userService.requestLogin(account, password, "1");
    }

    /**
     * 注册
     *
     * @param v
     */
    @Event(R.id.user_register_txt)
    private void user_register_txtClick(View v) {
        Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
        intent.putExtra("tragetName", tragetName);
        intent.putExtra("tragetBundle", tragetBundle);
        // An empty accountnum tells UserPhoneRegisterOne to run registration instead of password
        // reset.
        intent.putExtra("accountnum", "");
        startActivity(intent);
    }

    /**
     * 忘记密码
     *
     * @param v
     */
    @Event(R.id.user_updatepass_txt)
    private void user_updatepass_txtClick(View v) {
        String account = accountEdit.getText().toString();
        // An empty field prompts for a phone number; otherwise the length must be exactly 11
        // before the reset flow opens.
        if (!"".equals(account) && account != null) {
            if (account.length() != 11) {
                MyToast.getInstance().showToast("手机号长度应为11位！", context);
                return;
            } else {
                //输入动态密码和新密码
                Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
                intent.putExtra("tragetName", tragetName);
                intent.putExtra("tragetBundle", tragetBundle);
                // A non-empty accountnum puts UserPhoneRegisterOne into reset mode with this
                // number filled in and locked.
                intent.putExtra("accountnum", account);
                startActivity(intent);
                return;
            }
        } else {
            MyToast.getInstance().showToast("请输入手机号！", context);
            return;
        }
    }

}
