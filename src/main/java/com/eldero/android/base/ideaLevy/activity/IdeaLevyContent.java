/*
 * Shows a swipeable detail pager over a list of solicitation items passed in the intent, starting
 * at a given index. Buttons go back, open the idea list or open the commit form. onCreate binds
 * the views first, and only then does initPager read the intent data, because that step also
 * toggles the commit button. initPager then attaches the adapter and the page-change listener. The
 * list and index read here decide which solicitation id onClick forwards to the next screen.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.ideaLevy.adapter.IdeaLevyPagerAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见征集详情界面
 * 
 */
@SuppressLint("HandlerLeak")
public class IdeaLevyContent extends BaseActivity implements OnClickListener{
     private ViewPager pager;
     private IdeaLevyPagerAdapter pagerAdapter;
     private Button backButton, ideaListButton;
    Button commitButton;
     /**
      * The empty list is discarded when loadIntentData assigns the intent's list.
      */
     ArrayList ideaList = new ArrayList();
     /**
      * Index into ideaList from the "position" extra, 0 if absent. It sets the start page and also
      * picks the item onClick reads.
      */
     int position;
     
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);  
          setContentView(R.layout.idealevy_content);  
          initViews();
          initPager();
          
     }
     private void initViews() {
               pager = (ViewPager) findViewById(R.id.content_viewpager);
               backButton = (Button) findViewById(R.id.idealevy_back);
               ideaListButton = (Button) findViewById(R.id.idealevy_idealist);
               commitButton = (Button) findViewById(R.id.idealevy_commit);
               
               backButton.setOnClickListener(this);
               ideaListButton.setOnClickListener(this);
               commitButton.setOnClickListener(this);
     }
     
     private void initPager(){
          loadIntentData();
          pagerAdapter = new IdeaLevyPagerAdapter(IdeaLevyContent.this, ideaList);
          pager.setAdapter(pagerAdapter);
          // Called after setAdapter so the pager has pages to move to.
          pager.setCurrentItem(position);
          pager.setOnPageChangeListener(pageListener);
     }
     
     /**
      * 读取传入的意见征集列表和位置，已结束的征集隐藏提交按钮
      */
     private void loadIntentData( ){
          // Requires "ideaLevyList" to hold IdeaLevyItem objects and "position" to be a valid
          // index into it. An absent list or an out-of-range index throws here.
          Intent intent = getIntent();
          ideaList = (ArrayList)intent.getSerializableExtra("ideaLevyList");
          position = intent.getIntExtra("position", 0);
          // "2".equals tolerates a null state, so any state other than exactly "2", null included,
          // shows the button.
          if("2".equals(((IdeaLevyItem)ideaList.get(position)).getState())){
                commitButton.setVisibility(View.GONE);
          }else{
               commitButton.setVisibility(View.VISIBLE);
          }
     }
     
     @Override
     public void onClick(View v) {
          // The id is attached before the switch. Both the idea list and the commit screen receive
          // it under "solicitationId", the key IdeaListActivity reads and IdeaLevyCommit falls
          // back to.
          Intent intent = new Intent();
          intent.putExtra("solicitationId", ((IdeaLevyItem)ideaList.get(position)).getSolicitationId());
          switch(v.getId()){
          case R.id.idealevy_back:
               IdeaLevyContent.this.finish();
               overridePendingTransition(0, R.anim.activity_out);
               break;
          case R.id.idealevy_idealist:
               intent.setClass(this, IdeaListActivity.class);
               startActivity(intent);
               overridePendingTransition(R.anim.activity_in, 0);
               break;
          case R.id.idealevy_commit:
               intent.setClass(this, IdeaLevyCommit.class);
               startActivity(intent);
               overridePendingTransition(R.anim.activity_in, 0);
               break;
               
          }
     }
     
     /**
      * A field initializer, so it runs at construction and the listener exists before onCreate
      * calls initPager.
      */
     private OnPageChangeListener pageListener = new ContentPageChangeListener(this);
}
