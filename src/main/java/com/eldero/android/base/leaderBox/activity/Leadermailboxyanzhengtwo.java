/*
 * Second verification step. It reads the phone number from the "phone" extra, shows it in the
 * first tip, and at once asks MailboxService to send a verification code, with the reply going to
 * verifyHandler. The back, verify and resend buttons each get a listener object built with this
 * activity. The resend and verify handlers are also built with this activity, so the activity's
 * fields are the state they work on.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 验证手机号
 */
@SuppressLint("HandlerLeak")
public class Leadermailboxyanzhengtwo extends BaseActivity {
    String resultText;
    String sentMessage;
    String codeSentText;
    String phoneSentText;
    String verifyCode;
    String phone;
    Bundle bundle;
    Handler resendHandler;
    Handler verifyHandler;
    EditText codeEdit;
    ProgressDialog progressDialog;
    private Button backButton;
    private Button resendButton;
    private Button verifyButton;
    private TextView firstTipView;

    private void initView() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        phone = intent.getStringExtra("phone");
        backButton = (Button) findViewById(R.id.btn_back);
        verifyButton = (Button) findViewById(R.id.start_yanzheng);
        resendButton = (Button) findViewById(R.id.btn_again);
        codeEdit = (EditText) findViewById(R.id.my_phonecode);
        firstTipView = (TextView) findViewById(R.id.txt_first);
        // If the "phone" extra is missing, string concatenation puts the text "null" into the tip.
        firstTipView.setText("我们已经给你的手机号码" + phone + "发送了一条验证短信");
    }

    @SuppressLint("HandlerLeak")
    private void initListeners() {
        // Both handlers must exist before the service is built, because the service receives
        // verifyHandler and reports the send result through it.
        resendHandler = new LeaderTwoResendHandler(this);
        verifyHandler = new LeaderTwoVerifyHandler(this);

        MailboxService mailboxService = new MailboxService(this, verifyHandler);
        // The code is sent from onCreate, so each time this activity is created, a recreated
        // instance included, another SMS is requested.
        mailboxService.sendVerifyCode(phone);

        backButton.setOnClickListener(new LeaderTwoBackListener(this));
        verifyButton.setOnClickListener(new LeaderTwoVerifyListener(this));
        resendButton.setOnClickListener(new LeaderTwoResendListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leadermailbox_yanzheng_two);
        initView();
        // initView must run first, because it sets phone and the button fields that initListeners
        // uses.
        initListeners();
    }

}
