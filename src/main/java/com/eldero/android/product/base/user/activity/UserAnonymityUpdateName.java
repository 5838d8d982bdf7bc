/*
 * Lets the user replace their login name and then logs them in again under the new name. initData
 * loads the stored user record through UserBlf and keeps its user ID and password. The submit
 * handler checks the typed name, shows a progress dialog and sends an update request. Replies
 * arrive in handleMessage: a successful update starts a login with the new name and the stored
 * password, and a successful login saves the returned record, sets the logged-in flag and closes
 * this screen plus any open UserPhoneRegisterOne or UserAnonymityLogin screen.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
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
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改姓名
 */
@ContentView(R.layout.user_niming_update)
public class UserAnonymityUpdateName extends BaseActivity {
    /**
     * Assigned in prepareParams from the private "config_info" preferences; because it is static,
     * each new instance of this screen reassigns the one shared field.
     */
    public static SharedPreferences sharedPreference;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView backImg;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.nickname)
    private EditTextWithDelete nickname;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    @ViewInject(R.id.top_title_txt)
    private TextView top_title_txt;
    @ViewInject(R.id.txt_01)
    private TextView txt_01;
    public ProgressDialog pDialog;
    private UserBlf userService;
    /**
     * Written only by nickTextWatcher; true while the name field holds at least one character.
     */
    private boolean isInputNickname = false;
    private UserInfoEntity userInfoEntity = new UserInfoEntity();
    /**
     * Captured on submit and read again in the USER_UPDATE_MSG branch to log in, so it must hold
     * the submitted name when the reply arrives.
     */
    private String newName = "";
    /**
     * Only the name changes here, so the password read in initData is reused for the follow-up
     * login.
     */
    private String passwordStr = "";
    private String userId = "";

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public void prepareParams() {
        sharedPreference = getSharedPreferences("config_info", android.content.Context.MODE_PRIVATE);
        super.prepareParams();
    }

    @Override public void initWidget() {
        backImg.setVisibility(View.VISIBLE);
        nickname.addTextChangedListener(nickTextWatcher);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        top_title_txt.setText("修改用户名");
        nickname.setHint("请输入用户名");
        txt_01.setText("新用户名");
        super.initWidget();
    }

    @Override public void initData() {
        userService = new UserBlf(this, handler);
        // userId and passwordStr are read once from this record, so every later request uses the
        // values stored when the screen was set up.
        userInfoEntity = userService.getUserInfo();
        userId = userInfoEntity.getUserId();
        passwordStr = userInfoEntity.getPassword();
        super.initData();
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This is the reply to requestUpdateMSg. On success the dialog stays up, because a login
        // request follows and the USER_LOGIN branch dismisses it.
        if (msg.what == UserBlf.USER_UPDATE_MSG) {
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String result = bundle.getString("result");
                String message = bundle.getString("message");
                if ("true".equals(result)) {
                    // "5" is the login-type code that the password screen maps to
                    // UserAnonymityLogin.
                    userService.requestLogin(newName, passwordStr,
                            "5");
                } else {
                    // No login follows a failed update, so the dialog has to be closed here.
                    pDialog.dismiss();
                    if (message != null && !"".equals(message)) {
                        MyToast.getInstance().showToast(message,UserAnonymityUpdateName.this);
                    }
                }
            }
        } else if (msg.what == UserBlf.USER_LOGIN) {
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            pDialog.dismiss();
            // Unlike the USER_UPDATE_MSG branch, this bundle is read without a null check.
            Bundle bundle = (Bundle) msg.obj;
            String result = bundle.getString("result");
            String message = bundle.getString("message");
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            // The newly built entity is discarded; the record sent back with the login reply is
            // the one saved.
            userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
            if ("true".equals(result)) {
                // Persisting the returned record means a later getUserInfo call sees the new login
                // name.
                userService.saveUserInfo(userInfoEntity);
                UserBlf.isLogin = true;
                finish();
                // These static instance fields let this screen close earlier screens in the same
                // flow; a null field means that screen isn't open.
                if (UserPhoneRegisterOne.instance != null)
                    UserPhoneRegisterOne.instance.finish();
                if (UserAnonymityLogin.instance != null)
                    UserAnonymityLogin.instance.finish();
            } else {
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message,UserAnonymityUpdateName.this);
                }
            }
        } else {
            // Any other message also closes the dialog, so a reply this screen doesn't handle
            // can't leave it spinning.
            pDialog.dismiss();
        }
    }

    @Event({ R.id.top_back_rl }) private void top_back_rlClick(View view) {
        new ScreenOperationUtil().closeSoftInput(this);
        onBackPressed();
    }

    @Event({ R.id.user_register_submit }) private void user_register_submitClick(View view) {
        // Drops taps that come too quickly after the previous one, so one press sends one request.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            newName = nickname.getText().toString();
            // Checks run in order and stop at the first failure: "ab.c" fails here, "12345" passes
            // here but fails the digit check, and "abc123" passes both.
            if (isHaveExChar(newName)) {
                MyToast.getInstance().showToast("昵称不能包含特殊符号",UserAnonymityUpdateName.this);
                return;
            }

            if (isNum(newName)){
                MyToast.getInstance().showToast("昵称不能为纯数字", UserAnonymityUpdateName.this);
                return;
            }

            pDialog.show();
            /*把新用户名和用户ID传给后台*/
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            // Only the login ID and user ID are filled in; the empty second argument is where the
            // password screen passes the old password.
            userInfoEntity.setType("0");
            userInfoEntity.setLoginId(newName);
            userInfoEntity.setUserId(userId);
            userService.requestUpdateMSg(userInfoEntity, "");
        }
    }
    /**
     * matches() needs the whole string to be digits, and {1,} needs at least one: "123" gives
     * true, "12a" gives false, "" gives false.
     */
    public boolean isNum(String strNum) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(strNum);
        return matcher.matches();
    }
    /**
     * find() succeeds on any one character of the set anywhere in the text, which holds both ASCII
     * and full-width punctuation; underscore, hyphen and space are not in it, so "a_b" gives
     * false.
     */
    public boolean isHaveExChar(String strNum){
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(limitEx);
        Matcher m = p.matcher(strNum);
        return m.find();

    }
    public TextWatcher nickTextWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable e) {
            /*昵称输入框的监听*/
            int num = e.length();
            // Any non-empty text counts; there is no length limit or trimming, so a single space
            // enables the button.
            if (num > 0) {
                isInputNickname = true;
            } else {
                isInputNickname = false;
            }

            if (isInputNickname) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };
}
