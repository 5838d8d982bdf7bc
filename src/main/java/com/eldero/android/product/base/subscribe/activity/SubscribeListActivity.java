/*
 * Lets the user browse service accounts by category, search them and open the one tapped. A
 * SubscribeBlf built with this activity's handler fetches categories and accounts; on the
 * SUBCLASSIFY and BOOKCATES message codes the handler rereads the categories or the accounts from
 * the service, and any other code only chooses between the content and the no-data panels. The
 * current category id and the search keyword are kept in fields and both go into every account
 * query, so switching category, typing, pressing search and resuming all end in queryInfoData. The
 * adapters are created before the first request is sent, since every query path notifies them.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发现服务号
 */
@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener{
	/**
	 * Index of the highlighted category row. It is public and static, so it can be read without an
	 * instance and keeps its value across instances; it is reset to 0 whenever the categories are
	 * reloaded, matching the default category picked there.
	 */
	public static int selectitem_position = 0;

	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout top_btn_rl;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout top_back_rl;

	@ViewInject(R.id.subscribe_classify_listview)
	private ListView  classify_listview;

	@ViewInject(R.id.subscribe_info_listview)
	private ListView  info_listview;

	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;

	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear;

	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;

	private EditText write_txt;

	private SubscribeClassifyAdapter classifyAdapter;

	private SubscribeListAdapter listAdapter;

	protected Handler handler;

	protected SubscribeBlf subscribeService;

	/**
	 * Becomes true once a SUBCLASSIFY message has been handled; until then an empty category list
	 * leaves the panels as they are instead of showing the no-data view.
	 */
	private boolean requestSuccess = false;

	public String loginid = "";

    private String classid ="";

	private List<SubscribeClassifyEntity> classifyList;

	private List<SubscribeEntity> infoList;

	protected boolean isShowTop = true;
	/**
	 * Search text entered by the user; while it is empty, typing and resuming do not re-query.
	 */
	private String keyword="";

	public SubscribeListActivity() {
		classifyList = new ArrayList<SubscribeClassifyEntity>();
		infoList = new ArrayList<SubscribeEntity>();
	}

	@Override
	public void prepareParams() {
		// The search box is looked up by id here rather than injected like the other views.
		write_txt = (EditText)findViewById(R.id.write_txt);
		loginid = getIntent().getStringExtra("loginid");
		// Without a loginid extra the field falls back to "", so later uses such as the list
		// adapter and the webview extras read an empty string rather than null.
		if (loginid == null) {
			loginid = "";
		}
		super.prepareParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!StringUtil.isEmpty(keyword)){
			queryInfoData();
		}
	}

	@Override
	public void initWidget() {
		// Starts with only the progress bar visible; the handler or queryClassifyData later swaps
		// in the content panel or the no-data panel.
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		top_btn_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);// 隐藏键盘
				// Clearing the text fires onTextChanged with an empty keyword, which does not
				// query, so the result list is emptied and the adapter notified here explicitly.
				write_txt.setText("");
				infoList.clear(); 
				listAdapter.notifyChanged(infoList);
			}
		});

		top_back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);// 隐藏键盘
				finish();
			}

		});

		editChangeListener();
		super.initWidget();
	}
	
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Any message from the service ends the loading state first.
				subscribe_progressbar.setVisibility(View.GONE);
				if (msg.what == SubscribeBlf.SUBCLASSIFY)
				{
					// Reloading categories also picks the first category and reloads its accounts;
					// the flag is set after this call, so this same reload still does not show the
					// no-data panel for an empty list.
					queryClassifyData();
					requestSuccess = true;
				}
				else if(msg.what == SubscribeBlf.BOOKCATES)
				{
					queryInfoData();
				}
				else{   //判断 classifyList 显示页面内容
					// Codes other than the two above only decide visibility: content when at least
					// one category is loaded, otherwise no-data.
					if(classifyList != null && classifyList.size() > 0){
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					}else{
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};
		subscribeService = new SubscribeBlf(SubscribeListActivity.this, handler);
		classifyAdapter = new SubscribeClassifyAdapter(SubscribeListActivity.this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		listAdapter = new SubscribeListAdapter(SubscribeListActivity.this, infoList, loginid);
		info_listview.setAdapter(listAdapter);
		// Categories are read once before requestData is called; the handler rereads them when the
		// SUBCLASSIFY message arrives.
		queryClassifyData();
		requestData();
		super.initData();
	}

	private void queryClassifyData(){
		// The field is replaced by the service's list, so the position lookup in the category
		// click reads the same list the adapter was given.
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
        // With categories present the first one becomes the selected class, e.g. classes A, B, C
        // select A at index 0, and its accounts are loaded at once.
        if(classifyList.size()>0){
            classid = classifyList.get(0).getClassid();   //分类Id  默认切换
            queryInfoData();
             subscribe_progressbar.setVisibility(View.GONE);
             nodataLinear.setVisibility(View.GONE);
             subscribe_linear.setVisibility(View.VISIBLE);
        }else if(requestSuccess){
            nodataLinear.setVisibility(View.VISIBLE);
             subscribe_linear.setVisibility(View.GONE);
        }
	}

	private void queryInfoData(){
		// The current category id and keyword are passed together each time, so a category switch
		// still sends the current keyword and a search still sends the current category id.
		infoList = subscribeService.getSubInfo(classid, keyword);
		listAdapter.notifyChanged(infoList);
	}

	private void editChangeListener(){
		// Shows a search key on the soft keyboard, which the editor-action listener below answers.
		write_txt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		write_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyword = s.toString();
				// Each non-empty change queries at once; deleting all text keeps the last results
				// on screen.
				if(!StringUtil.isEmpty(keyword)){
					queryInfoData();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
			
		});

		write_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// IME actions can arrive with a null KeyEvent, so the Enter test checks for null
				// first; either way the event is consumed by returning true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					// 拿到InputMethodManager
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(write_txt.getWindowToken(), 0);// 隐藏键盘
					keyword=write_txt.getText().toString().trim();
					// An all-blank entry becomes empty after trim and shows a hint toast instead
					// of querying.
					if(keyword==null||"".equals(keyword)){
						MyToast.getInstance().showToast(getString(R.string.search_toast_one), SubscribeListActivity.this);
					}else{
						keyword = keyword.trim();
						if(!"".equals(keyword)){
							queryInfoData();
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	public void requestData()
	{
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}
	@Override
	public void backPress(String message) {
		onBackPressed();
	}
	
	@Event(value = R.id.subscribe_classify_listview , type = AdapterView.OnItemClickListener.class)
	private void subscribe_classify_listviewItemClick (AdapterView<?> parent, View view, int position, long id){
		// Tapping the already selected category does nothing; otherwise the highlight index moves,
		// the adapter is told to redraw, and that category's accounts are queried.
		if (selectitem_position != position)
		{
			selectitem_position = position;
			classifyAdapter.notifyDataSetChanged();
            classid = classifyList.get(position).getClassid();  //分类Id
            queryInfoData();
		}
	}
	
	@Event(value = R.id.subscribe_info_listview , type = AdapterView.OnItemClickListener.class)
	private void subscribe_info_listviewItemClick (AdapterView<?> parent, View view, int position, long id){
        // Rapid repeated taps are ignored, so one tap opens only one screen.
        if(ScreenOperationUtil.isFastDoubleClick()){
            return;
        }
		// Positions here index infoList directly, with no offset.
		SubscribeEntity entity = infoList.get(position);
        ColumnEntity columnEntity = SubscribeToColumn.getSubscribeToColumn(entity);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //进入首页  无tabhost显示页
        if(columnEntity.getResourceType().equals("1")){

            // Resource type "1" opens the wrapper with the converted column entity; types other
            // than "1", "2" and "3" take the same route in the final else.
            intent.setClass(SubscribeListActivity.this, WrapFragmentActivity.class);
            intent.putExtra("from", "classify");
            intent.putExtra("showtopbar", "show");
            intent.putExtra("classifyEntity", columnEntity);
            startActivity(intent);

            //本地服务
        }else if(columnEntity.getResourceType().equals("2")){
            // Resource type "2" passes id, title and flags in a bundle and selects wrapper type 4.
            bundle.putString("resourceid", columnEntity.getResourceId());
            bundle.putString("title", columnEntity.getResourceName());
            bundle.putString("showtopbar", "show");
            bundle.putInt("issearch", 0);
            bundle.putInt("iscomment", 0);
            intent.setClass(SubscribeListActivity.this, WrapFragmentActivity.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 4);
            startActivity(intent);

            //hudong
        }else if(columnEntity.getResourceType().equals("3")){

            // Resource type "3" splits on the hudong type: "1" opens a webview with url, login id
            // and account, "2" opens the native light app as wrapper type 88, and anything else a
            // titled webview with only url and title.
            if(columnEntity.getHudongType().equals("1")){

                // An isshowtopview of "1" picks the webview without its own title bar; any other
                // value picks the titled one.
                if(columnEntity.getIsshowtopview().equals("1")){
                    intent.setClass(this, NoTitleWebview.class);
                }else{
                    intent.setClass(this, TitleWebview.class);
                }
                intent.putExtra("loginid", loginid);
                intent.putExtra("SubscribeEntity", entity);
                intent.putExtra("webviewurl", columnEntity.getLightappurl());
                intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                startActivity(intent);

            }else if(columnEntity.getHudongType().equals("2")){
                Log.i("fpp123", "原生轻应用");
                intent.setClass(this, WrapFragmentActivity.class);
                intent.putExtra("type", 88);
                intent.putExtra("lightname", columnEntity.getResourceName());
                startActivity(intent);
            }else{
                intent.setClass(this, TitleWebview.class);
                intent.putExtra("webviewurl", columnEntity.getLightappurl());
                intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                startActivity(intent);
            }

        }else{
            intent.setClass(SubscribeListActivity.this, WrapFragmentActivity.class);
            intent.putExtra("from", "classify");
            intent.putExtra("showtopbar", "show");
            intent.putExtra("classifyEntity", columnEntity);
            startActivity(intent);
        }
	}
}
