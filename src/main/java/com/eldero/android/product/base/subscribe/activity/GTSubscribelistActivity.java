/*
 * Shows the logged-in user's subscribed columns in a list sorted for a letter side bar. queryData
 * reads the list from the local database, fills and sorts it, and hands it to the adapter;
 * requestData asks the server for subscription categories, subscription data and the user's column
 * list. Replies reach the handler built in initData. A column-list reply or an add/cancel reply
 * reloads the list from the database, and a failure only clears the loading state. Pull-to-refresh
 * and the public static isNeedRefresh flag checked in onResume trigger further reloads.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.SideBar;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.subscribe.adapter.GTSubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.model.DataBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeComparator;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的服务号页面
 */
@ContentView(R.layout.my_subscribe_infolist)
public class GTSubscribelistActivity extends BaseActivity {
    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listview;
    private GTSubscribeMyListAdapter adapter;
    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;

    @ViewInject(R.id.top_back_rl)
    public RelativeLayout top_back_rl;
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;
    @ViewInject(R.id.top_btn_rl)
    public RelativeLayout btn_rl;
    @ViewInject(R.id.gt_myservice_search)
    public RelativeLayout gt_myservice_search;

    @ViewInject(R.id.my_subscribe_add)
    public TextView mysubscribeadd_text;

    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.top_subscribe_btn)
    public ImageView top_subscribeBtn;

    @ViewInject(R.id.sidrbar)
    private SideBar sidrbar;
    @ViewInject(R.id.write_txt)
    public TextView write_txt;
    @ViewInject(R.id.dialog)
    private TextView dialog;

    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodatalayout;

    private int poi = 0;

    public String loginid = "";

    /**
     * Hides the handler inherited from BaseActivity; the SubscribeBlf created in initData reports
     * to this one.
     */
    protected Handler handler;
    protected SubscribeBlf subscribeService;


    /**
     * Replaced on each queryData call; isShowNoData and the adapter work from its latest value.
     */
    private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
    private AlertDialog dlg;
    private SubscribeComparator subscribeComparator = new SubscribeComparator();

    /**
     * Public and static, so any class can ask for a reload on the next onResume. It is reset to
     * false once that reload has run.
     */
    public static boolean isNeedRefresh = false;

    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Pull-to-refresh only re-requests the column list. The MYCATES_LIST reply then ends
            // the refresh animation and reloads the list from the database.
            subscribeService.requestMyCateslist(loginid);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            queryData();
            isShowNoData();
            isNeedRefresh = false;
        }
    }

    @Override
    public void prepareParams() {
        //取得当前登陆信息
        UserBlf userService = new UserBlf(this, null);
        UserInfoEntity userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            loginid = userInfoEntity.getUserId();
        }
        super.prepareParams();
    }

    @Override
    public void initWidget() {
        top_subscribeBtn.setVisibility(View.VISIBLE);
        top_text.setText("我的服务号");
        progressBar.setVisibility(View.VISIBLE);

        // The list can only be refreshed by pulling; loading more is turned off, and after a
        // refresh the list scrolls back to its first item.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(true);
        listview.setMoveToFirstItemAfterRefresh(true);
        listview.setDoRefreshOnUIChanged(false);
        listview.setOnRefreshListener(onRefreshListener);
        super.initWidget();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        // Only three message codes are handled; any other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SubscribeBlf.MYCATES_LIST) {//我的栏目列表返回
                    listview.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // The message content is not read; the list is rebuilt from the local
                    // database.
                    queryData();
                    isShowNoData();
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    listview.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // On failure the list stays as it was, and only the no-data layout is updated.
                    isShowNoData();
                }else if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {//添加、取消栏目按钮，提示框
                    // After an add or cancel, the adapter's dialog is closed and the list
                    // reloaded. onResume is then called directly, and it reloads again only if
                    // isNeedRefresh is set.
                    adapter.dlgDismiss();
                    queryData();
                    onResume();
                }
            }
        };

        // The service needs the handler, so the handler is built first. The adapter then receives
        // the service and the loginid held at this point.
        subscribeService = new SubscribeBlf(this, handler);
        adapter = new GTSubscribeMyListAdapter(this, list, subscribeService, loginid);
        listview.setAdapter(adapter);

        sidrbar.setTextView(dialog);

        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first character is looked up in the adapter. A result of -1
                // means no entry falls under that letter, and the list stays where it is;
                // otherwise the list view moves to the adapter position plus one.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position + 1);
                }
            }
        });

        // Cached rows are shown first, and then the three server requests go out. The progress bar
        // stays visible until queryData finds rows or a reply arrives.
        queryData();
        requestData();
        super.initData();
    }

    //查询本地数据库信息
    public void queryData() {
        list = subscribeService.getMycateslist();
        // The filled data is ordered by SubscribeComparator before the adapter sees it.
        list = DataBlf.filledData(list);
        // 根据a-z进行排序源数据
        Collections.sort(list, subscribeComparator);
        // The progress bar is hidden only when rows exist. An empty result leaves it visible until
        // a server reply arrives.
        if (list != null && list.size() > 0) {
            progressBar.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
        adapter.notifyChanged(list);
    }

    //当列表数目为0时，显示无数据布局
    public void isShowNoData() {
        if (list != null && list.size() > 0) {
            nodatalayout.setVisibility(View.GONE);
        } else {
            nodatalayout.setVisibility(View.VISIBLE);
        }
    }

    //向服务器请求数据
    public void requestData() {
        //请求订阅分类信息
        subscribeService.requestSubClassify();
        //请求订阅信息数据
        subscribeService.requestBookcates();
        //请求我的栏目列表数据
        subscribeService.requestMyCateslist(loginid);

    }

    @Event(R.id.top_back_rl)
    private void backClick(View view) {
        onBackPressed();
    }

    /**
     * The add text and the top subscribe button both open the same screen, which receives the
     * current loginid.
     */
    @Event({R.id.my_subscribe_add, R.id.top_subscribe_btn})
    private void subClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent(this, SubscribeListActivity.class);
            intent.putExtra("loginid",loginid);
            startActivity(intent);
        }
    }

    //数据库查询栏目信息
    @Event(R.id.gt_myservice_search)
    private void dbSearchClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent(this, GTSubscribeDBSearchListActivity.class);
            // Passing "subscribe" makes the search screen use the plain keyword search rather than
            // the home search.
            intent.putExtra("from", "subscribe");
            startActivity(intent);
        }
    }
}
