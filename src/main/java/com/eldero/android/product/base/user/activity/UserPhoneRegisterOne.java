/*
 * First step shared by registration and password reset: it takes a phone number and asks UserBlf
 * to send a verification code. The accountnum extra picks the mode. A non-empty value means reset:
 * the title changes, the number is filled in and locked, and the send button is enabled at once if
 * it has 11 characters. A null or empty value means registration, where a watcher enables the
 * button at 11 characters. On a "true" USER_PHONECODE reply the handler opens UserPhoneUpdatePass
 * for reset or UserPhoneRegisterSecond for registration, passing the phone number and the target
 * data; any other result shows a failure toast.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_phone_register_writephone)
public class UserPhoneRegisterOne extends BaseActivity {
    private UserBlf userService;
    private String tragetName;
    private Bundle tragetBundle;
    /**
     * Holds the number captured when the send button is tapped, so the handler passes on exactly
     * the number the code was requested for.
     */
    private String phonenum = "";
    /**
     * Non-empty selects reset mode; null or empty selects registration. The same test is repeated
     * in findViewById, initHandle and initView.
     */
    private String accountnum;
    public static UserPhoneRegisterOne instance = null;

    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_sendcode_btn)
    private Button sendcodeBtn;

    @ViewInject(R.id.top_title_txt)
    private TextView top_text;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView backImg;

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
    public void prepareParams() {
        Intent intent = getIntent();
        if (intent != null) {
            tragetName = intent.getStringExtra("tragetName");
            accountnum = intent.getStringExtra("accountnum");
            tragetBundle = intent.getBundleExtra("tragetBundle");
        }
    }

    private void findViewById() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(this.getString(R.string.please_wait));
        // In reset mode the number is filled in and its key listener removed, so it cannot be
        // typed over.
        if(!"".equals(accountnum)&&accountnum!=null){
            top_text.setText("获 取");
            phoneEdit.setText(accountnum);
            phoneEdit.setKeyListener(null);
        }else{
            top_text.setText(this.getString(R.string.user_register_title));
        }
        backImg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Dismissed for every message, before the message type is checked.
                pDialog.dismiss();
                if (msg.what == UserBlf.USER_PHONECODE) {
                    Bundle b = (Bundle) msg.obj;
                    // A missing result falls back to a value other than "true", so it is treated
                    // as a failure.
                    String result = b.getString("result", "flase");
                    if ("true".equals(result)) {
                        Intent intent;
                        if(!"".equals(accountnum)&&accountnum!=null){
                            //输入动态密码和新密码
                            intent = new Intent(UserPhoneRegisterOne.this, UserPhoneUpdatePass.class);
                        }else{
                            //注册输入动态码
                            intent = new Intent(UserPhoneRegisterOne.this, UserPhoneRegisterSecond.class);
                        }
                        intent.putExtra("phone", phonenum);
                        intent.putExtra("tragetName", tragetName);
                        intent.putExtra("tragetBundle", tragetBundle);
                        // This screen is not finished, so back from the next step returns here to
                        // request a new code.
                        startActivity(intent);
                    } else {
                        MyToast.getInstance().showToast(UserPhoneRegisterOne.this.getString(R.string.user_gain_code_fail), UserPhoneRegisterOne.this);
                    }
                }
            }
        };
    }

    private void initView() {
        userService = new UserBlf(this, handler);
        if(!"".equals(accountnum)&&accountnum!=null){
            // In reset mode the button is enabled only if the filled-in number has 11 characters;
            // no watcher is attached in this mode, so otherwise the button keeps its layout state.
            if(phoneEdit.length()==11){
                phoneEdit.setFocusable(false);
                phoneEdit.setEnabled(false);
                // Clears all compound drawables of the locked field.
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null ,null,null);
                sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
                sendcodeBtn.setEnabled(true);
            }
        }else{
            // The watcher is attached only in registration mode, where the number is typed by
            // hand.
            phoneEdit.addTextChangedListener(phoneTextWatcher);
        }
    }

    @Event(R.id.top_back_rl)
    private void top_back_rlClick(View v) {
        onBackPressed();
    }

    /**
     * 账号输入框改变事件
     */
    public TextWatcher phoneTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            int account = s.length();
            if (account == 11) {
                sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
                sendcodeBtn.setEnabled(true);
            } else {
                sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                sendcodeBtn.setEnabled(false);
            }
        }
    };

    @Event(R.id.user_sendcode_btn)
    private void user_sendcode_btnClick(View v) {
        // Taps for which isFastDoubleClick returns true are ignored, so no request is sent for
        // them.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            phonenum = phoneEdit.getText().toString();
            // The button is only enabled at 11 characters, so taking the first two is within
            // range; only numbers starting with 13 to 19 are accepted.
            String tes = (String) phonenum.subSequence(0, 2);
            if (tes.matches("1[3-9]")) {
                // The dialog stays up until the handler gets the code reply.
                pDialog.show();
                userService.requestPhoneCode(phonenum);
            } else {
                MyToast.getInstance().showToast(UserPhoneRegisterOne.this.getString(R.string.user_phone_error), UserPhoneRegisterOne.this);
            }
        }
    }
}
