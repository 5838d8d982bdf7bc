/*
 * Shows the phone-verification screen with the number passed in the "bundle" extra under "mphone"
 * already filled in. The back and start buttons each get their own listener object, which is given
 * this activity. isValidPhone checks that a number has 11 characters and starts with 1 followed by
 * a digit from 3 to 9.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 验证手机号
 */
public class Leadermailboxyanzheng extends BaseActivity {
    EditText phoneEdit;
    Bundle bundle;
    String phone;
    private Button backButton;
    private Button verifyButton;

    @SuppressLint("NewApi")
    private void initView() {
        backButton = (Button) findViewById(R.id.btn_back);
        verifyButton = (Button) findViewById(R.id.start_yanzheng);
        phoneEdit = (EditText) findViewById(R.id.my_phonenum);
        // The starting intent must carry a "bundle" extra, or the next line fails on a null
        // Bundle; the "" default only covers a missing "mphone" key inside it.
        bundle = getIntent().getBundleExtra("bundle");
        phoneEdit.setText(bundle.getString("mphone", ""));
        backButton.setOnClickListener(new LeaderYanzhengBackListener(this));
        verifyButton.setOnClickListener(new LeaderYanzhengStartListener(this));
    }

    /**
     * The result is true only when the length is exactly 11 and the first two characters match
     * 1[3-9]. For example "13812345678" gives "13" and passes, while "12812345678" fails. The
     * remaining nine characters are not checked, and a null phone throws.
     */
    final boolean isValidPhone(String phone) {

        boolean isValid = false;

        if (phone.length() != 11) {
            isValid = false;
        } else {
            String tempPhone = (String) phone.subSequence(0, 2);

            if (tempPhone.matches("1[3-9]")) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leadermailbox_yanzheng);
        initView();
    }

}
