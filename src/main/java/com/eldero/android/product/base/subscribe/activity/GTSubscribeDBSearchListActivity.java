/*
 * Searches locally stored subscription entries by keyword and opens the chosen one. The query goes
 * through SubscribeBlf: when the intent's "from" extra is "home" it uses getDBKeySearchHome with
 * the "cateId" extra, otherwise getDBKeySearch with the keyword alone. A search runs on every text
 * change, again with trimmed text when the keyboard's search or enter key is pressed, and once
 * more in onPause; each run replaces the shared list field and hands it to the adapter. A tapped
 * row is converted to a ColumnEntity and routed by its resource type to an article list, an
 * article detail, a web view or a native screen.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.subscribe.SubscribeToColumn;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.subscribe_infolist)
public class GTSubscribeDBSearchListActivity extends BaseActivity {

    @ViewInject(R.id.subscribe_info_listview)
    private ListView listview;
    private SubscribeMyListAdapter adapter;

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;

    @ViewInject(R.id.top_btn_rl)
    private RelativeLayout top_btn_rl;

    @ViewInject(R.id.write_txt)
    private EditText write_txt;

    @ViewInject(R.id.subscribe_linear)
    private LinearLayout subscribe_linear;

    @ViewInject(R.id.subscribe_progressbar)
    private ProgressBar subscribe_progressbar;

    @ViewInject(R.id.subscribe_nodata)
    private LinearLayout nodataLinear;

    protected SubscribeBlf subscribeService;

    /**
     * Last text seen by the text watcher or the search action. onPause repeats the query only
     * while this is non-empty, and the clear button empties it indirectly through setText.
     */
    private String keyword = "";

    /**
     * Holds the current result and is replaced by each query. The item click listener reads this
     * field, so a tapped position indexes the list last handed to the adapter.
     */
    private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();

    private String from = "";
    private String cateId = "";

    /**
     * User id of the logged-in user, or empty when UserBlf returns no user info. It is forwarded
     * only to web views opened for entries whose islogin is not "s".
     */
    private String loginid = "";

    @Override
    public void prepareParams() {
        //默认为subscribe，查询关注栏目， 否则为查询所属区域栏目 home
        from = getIntent().getStringExtra("from");
        // cateId is only used by the home search; the subscribe search ignores it.
        cateId = getIntent().getStringExtra("cateId");

        //获取当前登陆信息
        UserBlf userService = new UserBlf(this, null);
        UserInfoEntity userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            loginid = userInfoEntity.getUserId();
        }
        super.prepareParams();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeats the current keyword search when the screen is paused, so the list shown on
        // return comes from a fresh query. Unlike the text watcher, this path also hides the list
        // view when nothing matches.
        if (!StringUtil.isEmpty(keyword)) {
            if (from.equals("home")) {
                list = subscribeService.getDBKeySearchHome(keyword, cateId);
            } else {
                list = subscribeService.getDBKeySearch(keyword);
            }
            adapter.notifyChanged(list);
            if (list != null && list.size() > 0) {
                nodataLinear.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            } else {
                nodataLinear.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {

        // The watcher and action listener are attached before subscribeService is assigned. This
        // works because they only read it when the user edits the text, which happens after this
        // method has assigned it.
        editChangeListener();

        // The service is given the handler inherited from BaseActivity.
        subscribeService = new SubscribeBlf(this, handler);
        adapter = new SubscribeMyListAdapter(this, list);
        listview.setAdapter(adapter);
        top_btn_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);
                // setText("") fires the text watcher with empty text, which sets keyword to "" and
                // hides the list view. The explicit clear and notify then empty the adapter, and
                // the no-data hint is hidden as well.
                write_txt.setText("");
                list.clear();
                adapter.notifyChanged(list);
                nodataLinear.setVisibility(View.GONE);
            }
        });

        top_back_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that comes too soon after the previous one is ignored, so a double tap
                // does not open two screens.
                if (!ScreenOperationUtil.isFastDoubleClick()) {
                    SubscribeEntity entity = list.get(position);

                    //将SubscribeEntity转换成ColumnEntity
                    ColumnEntity columnEntity = SubscribeToColumn.getSubscribeToColumn(entity);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // Routing by resourceType: "1" opens the column's article list, "2" an article
                    // detail, and "3" an interactive column split further by hudongType. Any other
                    // value falls back to the same article list as "1".
                    if (columnEntity.getResourceType().equals("1")) {//栏目 ---文章列表页

                        intent.setClass(GTSubscribeDBSearchListActivity.this, WrapFragmentActivity.class);
                        intent.putExtra("from", "classify");
                        intent.putExtra("showtopbar", "show");
                        intent.putExtra("classifyEntity", columnEntity);
                        startActivity(intent);
                    } else if (columnEntity.getResourceType().equals("2")) {//文章详情页面
                        // The detail screen gets its arguments in a nested bundle and picks its
                        // page with type 4. The search and comment flags are both passed as 0.
                        bundle.putString("resourceid", columnEntity.getResourceId());
                        bundle.putString("title", columnEntity.getResourceName());
                        bundle.putString("showtopbar", "show");
                        bundle.putInt("issearch", 0);
                        bundle.putInt("iscomment", 0);
                        intent.setClass(GTSubscribeDBSearchListActivity.this, WrapFragmentActivity.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", 4);
                        startActivity(intent);
                    } else if (columnEntity.getResourceType().equals("3")) {//动态栏目
                        if (columnEntity.getHudongType().equals("1")) { //H5 -----进入webview页面
                            // An isshowtopview of "1" selects NoTitleWebview; any other value
                            // selects TitleWebview.
                            if (columnEntity.getIsshowtopview().equals("1")) { //1:显示 ,0:不显示
                                intent.setClass(GTSubscribeDBSearchListActivity.this, NoTitleWebview.class);
                            } else {
                                intent.setClass(GTSubscribeDBSearchListActivity.this, TitleWebview.class);
                            }

                            // Only entries whose islogin is not "s" carry the original
                            // SubscribeEntity and loginid. Both web view classes receive the URL
                            // and title either way.
                            if (!entity.getIslogin().equals("s")) {
                                //此判断在于区分公共栏目 和 登录栏目
                                intent.putExtra("SubscribeEntity", entity);
                                intent.putExtra("loginid", loginid);
                            }
                            intent.putExtra("webviewurl", columnEntity.getLightappurl());
                            intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                            startActivity(intent);
                        } else if (columnEntity.getHudongType().equals("2")) { //APP ----进入原生界面
                            Log.i("fpp123", "原生轻应用");
                            // A native light app is opened through WrapFragmentActivity with type
                            // 88 and is identified only by the resource name.
                            intent.setClass(GTSubscribeDBSearchListActivity.this, WrapFragmentActivity.class);
                            intent.putExtra("type", 88);
                            intent.putExtra("lightname", columnEntity.getResourceName());
                            startActivity(intent);
                        } else { //JS ----进入webview页面
                            // Any hudongType other than "1" or "2" opens TitleWebview without the
                            // login extras.
                            intent.setClass(GTSubscribeDBSearchListActivity.this, TitleWebview.class);
                            intent.putExtra("webviewurl", columnEntity.getLightappurl());
                            intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                            startActivity(intent);
                        }
                    } else {//栏目
                        intent.setClass(GTSubscribeDBSearchListActivity.this, WrapFragmentActivity.class);
                        intent.putExtra("from", "classify");
                        intent.putExtra("showtopbar", "show");
                        intent.putExtra("classifyEntity", columnEntity);
                        startActivity(intent);
                    }
                }
            }
        });
        super.initData();
    }

    /**
     * Adds nothing to the base handling, so no message from SubscribeBlf gets special treatment
     * here.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void editChangeListener() {
        // Makes the keyboard show a search action, which onEditorAction below handles.
        write_txt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        write_txt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw, untrimmed text becomes the keyword. A non-empty keyword queries the
                // database on every keystroke, and the list view stays visible even when there are
                // no results, with the no-data hint shown instead. Empty text hides the list view
                // but leaves the hint as it was.
                keyword = s.toString();
                if (!StringUtil.isEmpty(keyword)) {
                    if (from.equals("home")) {
                        list = subscribeService.getDBKeySearchHome(keyword, cateId);
                    } else {
                        list = subscribeService.getDBKeySearch(keyword);
                    }
                    adapter.notifyChanged(list);
                    if (list != null && list.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                    listview.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        write_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Accepts either the search action or an enter key event. For editor actions the
                // event can be null, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);
                    // Unlike the watcher, this path trims the text, so text made only of spaces
                    // counts as empty and shows a toast instead of running a query.
                    keyword = write_txt.getText().toString().trim();

                    if (keyword == null || "".equals(keyword)) {
                        MyToast.getInstance().showToast(getString(R.string.search_toast_one), GTSubscribeDBSearchListActivity.this);
                        listview.setVisibility(View.GONE);
                        return true;
                    }
                    if (from.equals("home")) {
                        list = subscribeService.getDBKeySearchHome(keyword, cateId);
                    } else {
                        list = subscribeService.getDBKeySearch(keyword);
                    }
                    adapter.notifyChanged(list);
                    if (list != null && list.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                    listview.setVisibility(View.VISIBLE);
                    // Returning true consumes the action and skips default editor handling; any
                    // other action returns false and keeps its default behaviour.
                    return true;
                }
                return false;
            }

        });


    }

}
