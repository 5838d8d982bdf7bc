/*
 * Shows the ideas submitted for one solicitation in a pull-to-refresh list and loads more of them
 * on demand. initData wires the adapter and requester to the shared items list and issues the
 * first request. onRefresh and onLoadMore set a pair of mode flags and call loadList, which builds
 * the cursor arguments for requestIdeaList. updateList merges newItems into items according to
 * those same flags and notifies the adapter. So the flags must still describe the request in
 * flight when updateList runs.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.ideaLevy.adapter.IdeaListAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.android.base.ideaLevy.model.IdeaLevyRequester;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.thirdgit.pullToRefresh.PullRefreshListener;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见列表界面（意见征集）
 *
 */
@SuppressLint("HandlerLeak")
public class IdeaListActivity extends BaseActivity implements OnClickListener, PullRefreshListener{
     private Button backButton;
     public Button settingButton;
     private TextView titleText;
     private Handler handler;
     private IdeaLevyRequester requester;
     private IdeaListAdapter adapter;
     /**
      * Starting in refresh mode makes the first loadList, called from initData, a full load with
      * requestType 1.
      */
     private boolean isRefreshing = true,
               isLoadingMore = false;
     private String solicitationId;
     /**
      * Selects which cursor loadList sends on load-more: 1 sends the last item's id and time, 2
      * sends its extra.
      */
     private int page = 1;
     private String lastItemId = "";
     private String lastItemTime="";
     private String lastItemExtra = "";
     private String keyword = "";
     /**
      * Set by loadList: 1 for a refresh, 2 for a load-more.
      */
     private int requestType = 1;
     private int pageSize = 10;
     PullRefeshAndLoadMore listView;
     /**
      * updateList appends its contents to items without clearing it.
      */
     ArrayList newItems = new ArrayList();
     /**
      * The same list instance the adapter was built with, so changes made here show after
      * notifyDataSetChanged.
      */
     private ArrayList items=new ArrayList();
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);  
          setContentView(R.layout.idealevy_list);  
          initViews();
          initData();
     }
     
     private void initViews(){
          listView = (PullRefeshAndLoadMore) findViewById(R.id.idealevy_listview);
          backButton = (Button) findViewById(R.id.top_back_btn);
          settingButton = (Button) findViewById(R.id.top_setting_btn);
          titleText = (TextView) findViewById(R.id.top_title_txt);
          backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
          settingButton.setVisibility(View.GONE);
          titleText.setText("意见列表");
          listView.setonRefreshListener(this);
          backButton.setOnClickListener(this);
     }

     private void initData(){
         Intent intent = getIntent();
          solicitationId = intent.getStringExtra("solicitationId");
          handler = new ListHandler(this);
          adapter = new IdeaListAdapter(IdeaListActivity.this, items);
          listView.setAdapter(adapter);
          requester = new IdeaLevyRequester(this, handler);
          loadList();
     }

     private void loadList() {
          // Cursors are cleared on every call, so a refresh sends them empty and an old cursor
          // never carries into a later request.
          lastItemId = "";
          lastItemTime = "";
          lastItemExtra = "";
          if (isRefreshing) {
               requestType = 1;
          } else if (isLoadingMore) {
               // Load-more reads the last element, so items must be non-empty; an empty list makes
               // items.get(-1) throw.
               if (page == 1) {
                    lastItemId = ((IdeaLevyItem) items.get(items.size() -1)).getIdeaId();
                    lastItemTime = ((IdeaLevyItem) items.get(items.size() -1 )).getIdeaTime();
               }
               if (page == 2){
                     lastItemExtra = ((IdeaLevyItem) items.get(items.size() -1 )).getExtra();
               }
               requestType = 2;
          }
          requester.requestIdeaList(solicitationId, page, lastItemId, lastItemTime, lastItemExtra, keyword, requestType, pageSize);
     }

     final void updateList() {
          // Example: with 10 items shown, a refresh that yields 10 new ones clears first and ends
          // at 10. A load-more with the same 10 appends and ends at 20.
          if (isRefreshing) {
                items.clear();
          }
          
          items.addAll(newItems);
          adapter.notifyDataSetChanged();
     }
     
     @Override
     public void onLoadMore() {
          // The two flags are always set as a pair, so exactly one of them is true after either
          // callback.
          isLoadingMore = true;
          isRefreshing = false;
          loadList();
     }

     @Override
     public void onRefresh() {
          isRefreshing = true;
          isLoadingMore = false;
          loadList();
     }
     
     @Override
     public void onClick(View v) {
          switch(v.getId()){
          case R.id.top_back_btn:
               IdeaListActivity.this.finish();
               overridePendingTransition(0, R.anim.activity_out);
			break;
          }
     }
}
