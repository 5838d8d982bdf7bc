/*
 * Feedback screen with an input box, a contact field and a pull-to-refresh, load-more list of
 * earlier feedback. onCreate binds views, reads the user id, installs the listeners and the
 * OpinionPresenter, and finally loads the first page. Later refreshes and paging go back through
 * loadData, where pageIndex and lastId select the page.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.application.data.service.OpinionPresenter;
import com.eldero.android.application.data.entity.OpinionItem;
import com.eldero.android.application.control.adapter.OpinionListAdapter;
import com.eldero.android.base.user.info.UserInfo;
import com.eldero.android.base.user.info.UserInfoLoader;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/*
 * 意见反馈
 */
public class Opinion extends Activity {
    
    private Button backButton;
    private Button submitButton;
    EditText opinionEdit;
    EditText contactEdit;
    SingleLayoutListView listView;
    OpinionListAdapter listAdapter;
    ArrayList dataList = new ArrayList();
    OpinionPresenter dataPresenter;
    ProgressDialog progressDialog;
    private Handler handler;
    /**
     * Id of the last loaded item, used as the paging cursor; empty when the first page is
     * requested.
     */
    private String lastId = "";
    /**
     * 1 requests from the start; 2 makes loadData continue after the last item in dataList.
     */
    int pageIndex = 1;
    TextView sizeText;
    int maxCount;
    String tempText;
    boolean isRefreshing;
    /**
     * Empty when no user info is stored.
     */
    String userId = "";
    
    private final String emailPattern = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern = Pattern.compile(emailPattern);

    /*
     * 初始化控件
     */
    private void initViews(){
        listView = (SingleLayoutListView)findViewById(R.id.infolist);
        listView.setCacheColorHint(0);
        backButton = (Button)findViewById(R.id.btn_back);
        submitButton = (Button)findViewById(R.id.btn_submit);
        opinionEdit = (EditText)findViewById(R.id.et_opinion);
        contactEdit = (EditText)findViewById(R.id.et_contact);
        sizeText = (TextView)findViewById(R.id.tv_opinionsize);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在反馈...");
        
        opinionEdit.setFocusable(true);
        opinionEdit.setFocusableInTouchMode(true);
        opinionEdit.requestFocus();
        backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(true);
        listView.setDoRefreshOnUIChanged(false);
    }

    /*
     * 对控件设置监听
     */
    @SuppressLint("HandlerLeak")
    private void initListeners(){
        opinionEdit.addTextChangedListener(textWatcher);
        handler = new OpinionHandler(this);
        dataPresenter = new OpinionPresenter(this,handler);
        listAdapter = new OpinionListAdapter(this,dataList);
        listView.setAdapter(listAdapter);
        backButton.setOnClickListener(new BackClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLoadListener(new LoadMoreListener(this));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_opinion);
        // Order matters: initListeners needs the views from initViews, and loadData needs
        // dataPresenter, which initListeners creates.
        initViews();
        loadUserId();
        initListeners();
        loadData();
    }
    
    final void loadData(){
        // Page 1 clears the cursor. Page 2 takes the id of the last item; for example, with 10
        // items it takes the id at index 9. On page 2 with an empty list, or with any other
        // pageIndex, the previous lastId is kept.
        if (pageIndex == 1) {
            lastId = "";
        }
        else if(pageIndex == 2){
            if (dataList != null && dataList.size() > 0) {
                lastId = ((OpinionItem)dataList.get(dataList.size() - 1)).getId();
            }
        }
        dataPresenter.loadOpinions(lastId, pageIndex);
    }
    
    /**
     * Initialized when the object is built, before onCreate, so initListeners can attach it.
     */
    TextWatcher textWatcher = new OpinionTextWatcher(this);
    
    public void loadUserId(){
        // No handler is passed and load returns the result directly, so the user id is known
        // before initListeners and loadData run.
        UserInfoLoader infoLoader = new UserInfoLoader(this,null);
        UserInfo info = infoLoader.load();
        if(info != null){
            userId = info.getUserId();
        }else{
            userId = "";
        }
    }
}
