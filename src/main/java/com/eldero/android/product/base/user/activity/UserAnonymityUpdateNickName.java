/*
 * Lets the user change their display nickname and then logs them in again with their unchanged
 * login ID. initData loads the stored user record via UserBlf and keeps its user ID and password.
 * Submitting sends the nickname with the user ID and shows a progress dialog. handleMessage chains
 * the replies: a successful update starts a login, and a successful login saves the returned
 * record, sets the logged-in flag and closes this screen together with any open
 * UserPhoneRegisterOne or UserAnonymityLogin screen. The text watcher allows submission only while
 * the field is not empty.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改匿名登录的昵称
 */
@ContentView(R.layout.user_niming_update)
public class UserAnonymityUpdateNickName extends BaseActivity {
    /**
     * Set in prepareParams from the private "config_info" preferences; as a static field it is
     * shared by every instance and replaced each time the screen is prepared.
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
    public ProgressDialog pDialog;
    private UserBlf userService;
    /**
     * Set only by nickTextWatcher; true once the field has at least one character.
     */
    private boolean isInputNickname = false;
    private UserInfoEntity userInfoEntity = new UserInfoEntity();
    private String newName = "";
    /**
     * Taken from the record in initData and sent again with the follow-up login, because only the
     * nickname changes.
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
        top_title_txt.setText("修改昵称");
        super.initWidget();
    }

    @Override public void initData() {
        userService = new UserBlf(this, handler);
        // This record also supplies the login ID used in the follow-up login, so it must be loaded
        // before any update reply arrives.
        userInfoEntity = userService.getUserInfo();
        userId = userInfoEntity.getUserId();
        passwordStr = userInfoEntity.getPassword();
        super.initData();
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This is the reply to requestUpdateMSg. On success the dialog stays up until the
        // USER_LOGIN reply dismisses it.
        if (msg.what == UserBlf.USER_UPDATE_MSG) {
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String result = bundle.getString("result");
                String message = bundle.getString("message");
                if ("true".equals(result)) {
                    // Logs in with the stored login ID rather than newName, because the nickname
                    // is not the login name.
                    userService.requestLogin(userInfoEntity.getLoginId(), passwordStr,
                            "5");
                } else {
                    // A failed update is the end of the exchange, so the dialog is closed here.
                    pDialog.dismiss();
                    if (message != null && !"".equals(message)) {
                        MyToast.getInstance().showToast(message,UserAnonymityUpdateNickName.this);
                    }
                }
            }
        } else if (msg.what == UserBlf.USER_LOGIN) {
            // Closed first so the dialog goes away whether or not the login worked.
            pDialog.dismiss();
            Bundle bundle = (Bundle) msg.obj;
            String result = bundle.getString("result");
            String message = bundle.getString("message");
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            // The bundled record replaces the empty one and is what saveUserInfo stores.
            userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
            if ("true".equals(result)) {
                userService.saveUserInfo(userInfoEntity);
                UserBlf.isLogin = true;
                finish();
                // Finishes earlier screens of the same flow through their static instance fields
                // when they are still open.
                if (UserPhoneRegisterOne.instance != null) UserPhoneRegisterOne.instance.finish();
                if (UserAnonymityLogin.instance != null) UserAnonymityLogin.instance.finish();
            } else {
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message,UserAnonymityUpdateNickName.this);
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
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            // No character checks run on the nickname; the only gate is the watcher's non-empty
            // rule.
            newName = nickname.getText().toString();
            pDialog.show();
            /*把昵称和用户ID传给后台*/
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setType("0");
            // Only the nickname and user ID are set; the empty second argument carries no old
            // password for this kind of update.
            userInfoEntity.setNickname(newName);
            userInfoEntity.setUserId(userId);
            userService.requestUpdateMSg(userInfoEntity, "");
        }
    }

    public TextWatcher nickTextWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable e) {
            /*昵称输入框的监听*/
            int num = e.length();
            // Length alone decides: one character or more enables the button, and clearing the
            // field disables it again.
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
