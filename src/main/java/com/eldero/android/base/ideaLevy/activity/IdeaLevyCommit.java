/*
 * Collects a title, name, email and content for one solicitation and hands them to an
 * IdeaLevyRequester once all of them pass local checks. onCreate binds the views, then initData
 * resolves the solicitation id from the launching intent and builds the CommitHandler. submit
 * reads both of these, so initData must finish before any submit click. Clicks on the top bar
 * drive everything: back closes the screen, and submit validates and sends.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyRequester;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.ActivityHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我要提意见
 *
 */
@SuppressLint("HandlerLeak")
public class IdeaLevyCommit extends BaseActivity implements OnClickListener{
     private Button backButton;
     public Button settingButton;
     private TextView titleText;
     private EditText titleEdit,nameEdit,emailEdit,contentEdit;
     private Button submitButton;
     private Handler handler;
     private IdeaLevyRequester requester;
     /**
      * Stays null if the intent carries neither key, and is then passed to submitIdea as null.
      */
     private String solicitationId;
   
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);  
          setContentView(R.layout.idealevy_commit);  
          initViews();
          initData();
     }
     
     private void initViews(){
           backButton = (Button) findViewById(R.id.top_back_btn);
           settingButton = (Button) findViewById(R.id.top_setting_btn);
           submitButton = (Button) findViewById(R.id.top_submit_btn);
           titleText = (TextView) findViewById(R.id.top_title_txt);
           titleEdit = (EditText) findViewById(R.id.commit_title);
           nameEdit = (EditText) findViewById(R.id.commit_name);
           emailEdit = (EditText) findViewById(R.id.commit_email);
           contentEdit = (EditText) findViewById(R.id.commit_content);
           
           backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
           settingButton.setVisibility(View.GONE);
           titleText.setText("提交意见");
           submitButton.setVisibility(View.VISIBLE);
           
           backButton.setOnClickListener(this);
           submitButton.setOnClickListener(this);
          
     }
     
     private void initData(){
          Intent intent = getIntent();
          // The "solicitationID" key is tried first. IdeaLevyContent in this document sends the
          // key with a lowercase d, so when this screen is opened from there the fallback below
          // supplies the id.
          solicitationId = intent.getStringExtra("solicitationID");
          // 详情界面以 "solicitationId" 传入
          if (solicitationId == null) {
               solicitationId = intent.getStringExtra("solicitationId");
          }
          handler = new CommitHandler(this);
     }
     
     /**
      * Checks run in a fixed order: title, email present, email format, name, content. Only the
      * first failure is toasted, so a form with an empty title and a bad email reports just the
      * title. submitIdea runs only when every check passes, and it gets the raw field text with no
      * trimming, so a title of only spaces passes.
      */
     private void submit(){
          // The requester is built with the handler from initData, so initData must already have
          // run.
          requester = new IdeaLevyRequester(this, handler);
          String title = String.valueOf(titleEdit.getText());
          String name = String.valueOf(nameEdit.getText());
          String email = String.valueOf(emailEdit.getText());
          String content = String.valueOf(contentEdit.getText());
          if(TextUtils.isEmpty(title)){
               Toast.makeText(IdeaLevyCommit.this,"请输入标题", Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(email)){
               Toast.makeText(IdeaLevyCommit.this,"请输入邮箱", Toast.LENGTH_SHORT).show();
          }else if(!isEmail(email)){
        	  Toast.makeText(IdeaLevyCommit.this,"邮箱格式不正确", Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(name)){
               Toast.makeText(IdeaLevyCommit.this,"请输入姓名", Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(content)){
               Toast.makeText(IdeaLevyCommit.this,"请输入内容", Toast.LENGTH_SHORT).show();
          }else{
               requester.submitIdea(solicitationId,title,name,email,content);
          }
     }
     
     /**
          * 检查邮箱的格式是否正确
          */
        public boolean isEmail(String email) {
            Pattern pattern = Pattern
                    .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
            Matcher matcher = pattern.matcher(email);
            return matcher.matches();
        }

     
     @Override
     public void onClick(View v) {
          switch(v.getId()){
          case R.id.top_back_btn:
               // The keyboard is hidden first, while this activity's window still exists.
               ActivityHelper helper = new ActivityHelper();
               helper.hideSoftInput(IdeaLevyCommit.this);
               IdeaLevyCommit.this.finish();
               // Only an exit animation is set for this screen; 0 gives the revealed screen no
               // enter animation.
               overridePendingTransition(0, R.anim.activity_out);
			break;
          case R.id.top_submit_btn:
               submit();
               break;
          }
     }
}
