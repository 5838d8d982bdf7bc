/*
 * Lets the user change their password, then logs them out and opens a login screen. Two fields are
 * used: the one injected as nickname takes the old password and the one injected as password takes
 * the new one. The two text watchers enable submit only while both lengths are between 6 and 18.
 * Submit sends the new password with the user ID and passes the old password as a separate
 * argument. On a successful reply, handleMessage clears subscription data, logs out, finishes this
 * screen and starts the login screen selected by the stored "login_type" value.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 匿名登录 修改密码
 */
@ContentView(R.layout.user_niming_pwd_update)
public class UserAnonymityUpdatepwd extends BaseActivity {
    /**
     * Opened in prepareParams and read there right away for the login type; being static, it is
     * shared by all instances.
     */
    public static SharedPreferences sharedPreference;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView backImg;
    @ViewInject(R.id.password)
    private EditTextWithDelete password;
    @ViewInject(R.id.nickname)
    private EditTextWithDelete nickname;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_title_txt)
    private TextView top_title_txt;
    public ProgressDialog pDialog;
    private UserBlf userService;
    /**
     * Tracks the old-password field, not a nickname: true while its length is between 6 and 18.
     */
    private boolean isInputNickname = false;
    /**
     * True while the new-password field length is between 6 and 18; submit needs both flags.
     */
    private boolean isInputPassword = false;
    private UserInfoEntity userInfoEntity = new UserInfoEntity();
    /**
     * Both are read from the fields only when submit is pressed, so text changed after that does
     * not affect the request already sent.
     */
    private String newPassword = "", oldPassword = "";
    private String loginid = "";
    private String userId = "";
    /**
     * Chooses which login screen opens after a successful change; read once in prepareParams.
     */
    private String sharepre_logintype;

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public void prepareParams() {
        sharedPreference = getSharedPreferences("config_info", android.content.Context.MODE_PRIVATE);
        // If no type is stored, "5" is used, which leads to UserAnonymityLogin.
        sharepre_logintype = sharedPreference.getString("login_type", "5");
        super.prepareParams();
    }

    @Override public void initWidget() {
        backImg.setVisibility(View.VISIBLE);
        nickname.addTextChangedListener(nickTextWatcher);
        password.addTextChangedListener(pwdTextWatcher);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        top_title_txt.setText("修改密码");
        super.initWidget();
    }

    @Override public void initData() {
        userService = new UserBlf(this, handler);
        // The type from this record is passed to loginout after a successful change.
        userInfoEntity = userService.getUserInfo();
        userId = userInfoEntity.getUserId();
        loginid = userInfoEntity.getLoginId();
        super.initData();
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == UserBlf.USER_UPDATE_MSG) {
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                // Dismissed before the result is checked, since no further request follows on
                // either path.
                pDialog.dismiss();
                String result = bundle.getString("result");
                String message = bundle.getString("message");
                if ("true".equals(result)) {
                    // Built with a null handler because no reply is awaited; deleteAll clears
                    // subscription data before logout.
                    SubscribeBlf subscribeBlf = new SubscribeBlf(this, null);
                    subscribeBlf.deleteAll();
                    UserBlf userBlf = new UserBlf(this, null);
                    // Logs out with the type from the record loaded in initData, not the type
                    // string set on the request entity.
                    userBlf.loginout(userInfoEntity.getType());
                    finish();
                    Intent intent = new Intent();
                    // Maps the stored type to a screen: "1" phone, "2" common, "3" social, "4"
                    // group, "5" anonymous login.
                    if ("2".equals(sharepre_logintype)) {
                        intent.setClass(this, UserCommonLogin.class);
                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(this, UserPhoneLogin.class);
                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(this, UserSocialLogin.class);
                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(this, UserGroupLogin.class);
                    } else if ("5".equals(sharepre_logintype)) {
                        intent.setClass(this, UserAnonymityLogin.class);
                    }
                    // Started with request code 3.
                    startActivityForResult(intent, 3);
                } else {
                    if (message != null && !"".equals(message)) {
                        MyToast.getInstance().showToast(message,UserAnonymityUpdatepwd.this);
                    }
                }
            }
        } else if (msg.what == UserBlf.USER_LOGIN) {
            // Dismisses the dialog, then on success saves the returned record, sets the logged-in
            // flag and closes this screen and any open registration or login screen.
            pDialog.dismiss();
            Bundle bundle = (Bundle) msg.obj;
            String result = bundle.getString("result");
            String message = bundle.getString("message");
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            // The bundled record replaces the new empty entity before it is saved.
            userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
            if ("true".equals(result)) {
                userService.saveUserInfo(userInfoEntity);
                UserBlf.isLogin = true;
                finish();
                if (UserPhoneRegisterOne.instance != null) UserPhoneRegisterOne.instance.finish();
                if (UserAnonymityLogin.instance != null) UserAnonymityLogin.instance.finish();
            } else {
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message,UserAnonymityUpdatepwd.this);
                }
            }
        } else {
            // Any other message also closes the dialog.
            pDialog.dismiss();
        }
    }

    @Event({ R.id.top_back_rl }) private void top_back_rlClick(View view) {
        new ScreenOperationUtil().closeSoftInput(this);
        onBackPressed();
    }

    @Event({ R.id.user_register_submit }) private void user_register_submitClick(View view) {
        // Ignores taps that come too soon after the previous one, so a double tap sends one
        // request.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            newPassword = password.getText().toString();
            // the "nickname" field holds the old password on this screen
            oldPassword = nickname.getText().toString();
            pDialog.show();
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setType("0");
            userInfoEntity.setUserId(userId);
            userInfoEntity.setPassword(newPassword);
            // The new password goes in the entity, and the old password goes in the second
            // argument.
            userService.requestUpdateMSg(userInfoEntity, oldPassword);
        }
    }

    /*密码的监听*/
    public TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable e) {
            /*密码输入框的监听*/
            int num = e.length();
            // Inclusive bounds: 5 characters gives false, 6 and 18 give true, 19 gives false.
            if (num >= 6 && num <= 18) {
                isInputPassword = true;
            } else {
                isInputPassword = false;
            }
            // Each watcher updates only its own flag and reads the other one, so the button turns
            // on only once both fields are in range, whichever field was edited last.
            if (isInputNickname && isInputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };
    /*旧密码的监听*/
    public TextWatcher nickTextWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable e) {
            /*旧密码输入框的监听*/
            int num = e.length();
            // The old password uses the same inclusive 6 to 18 range as the new one.
            if (num >= 6 && num <= 18) {
                isInputNickname = true;
            } else {
                isInputNickname = false;
            }
            if (isInputNickname && isInputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };
}
