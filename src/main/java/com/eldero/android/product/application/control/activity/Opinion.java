/*
 * Runs the feedback screen: the user types feedback and a contact, submits it, and sees earlier
 * feedback in a list that refreshes and pages. On creation the views are injected, the progress
 * dialog and list flags are set up, the login id is read, then the first page is requested.
 * OpinionBlf does the upload and list requests and answers through the shared handler, which
 * updates the list, the form and the list indicators. The type field is shared state: each trigger
 * sets it before calling getData, and both getData and the handler read it to choose between
 * refresh and load more.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.product.application.model.blf.OpinionBlf;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.product_opinion)
public class Opinion extends Activity {

	/**
	 * Entries shown in the list. The same instance is given to the adapter and refilled in place,
	 * and its last element's create time is the paging cursor for load more.
	 */
	private ArrayList<OpinionEntity> list= new ArrayList<OpinionEntity>();

	/**
	 * Paging cursor sent with each list request: empty for the first page, the last loaded entry's
	 * create time for load more. If a load more starts while the list is empty, it keeps its
	 * previous value.
	 */
	private String sendtime="";
	private OpinionBlf opinionBlf;
	// 1: refresh, 2: load more
	private int type=1;

	@ViewInject(R.id.et_opinion)
	private EditText et_opinion;
	@ViewInject(R.id.tv_opinionsize)
	private TextView tv_opinionsize;
	@ViewInject(R.id.et_contact)
	private EditText et_number;
	//上下拉listview
	@ViewInject(R.id.infolist)
	private SingleLayoutListView opinionlistview;
	private OpinionAdapter opinionAdapter;
	private Handler handler;
	private String loginname="";
	private MaterialDialog md;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout btn_rl;
	@ViewInject(R.id.back_rl)
	private RelativeLayout btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		findViewById();
		initUserInfo();
		initView();
		getData();
	}
	private void findViewById() {
		// Indeterminate progress dialog shown only while an upload runs; the handler dismisses it
		// on every message.
		md = new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.content(R.string.please_wait_opinion)
				.progress(true, 0)
				.progressIndeterminateStyle(false)
				.build();
		et_opinion.setFocusable(true);
		et_opinion.setFocusableInTouchMode(true);
		et_opinion.requestFocus();
		// The list starts able to both pull-refresh and auto load more; the handler turns load
		// more off once a short page arrives.
		opinionlistview.setCanLoadMore(true);
		opinionlistview.setAutoLoadMore(true);
		opinionlistview.setCanRefresh(true);
		opinionlistview.setMoveToFirstItemAfterRefresh(true);
		opinionlistview.setDoRefreshOnUIChanged(false);
	}
	/**
	 * 初始化登陆信息
	 */
	public void initUserInfo() {
		// With no stored user the login id stays an empty string, and that empty id is still sent
		// with list and upload requests.
		UserBlf userService=new UserBlf(Opinion.this, null);
		UserInfoEntity userInfoEntity=userService.getUserInfo();
		if(userInfoEntity!=null){
			loginname=userInfoEntity.getLoginId();

		}else{
			loginname="";
		}


	}
	@SuppressLint("HandlerLeak")
	private void initView() {
		et_opinion.addTextChangedListener(mTextWatcher);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every message dismisses the dialog, including list results that arrive when it
				// was never shown.
				md.dismiss();
				if(msg.what==OpinionBlf.OPINION_UPLOAD){
					// A finished upload clears both fields and reloads from the first page, so the
					// new feedback shows at the top.
					et_number.setText("");
					et_opinion.setText("");
					type=1;
					getData();
				}else if(msg.what==OpinionBlf.OPINION_LIST){
					// A refresh replaces the list contents; a load more appends the new page to
					// the end.
					if(type==1){
						opinionlistview.onRefreshComplete();
						list.clear();
					}else if(type==2){
						opinionlistview.onLoadMoreComplete();
					}
					ArrayList<OpinionEntity> morelist= (ArrayList<OpinionEntity>) msg.obj;
					list.addAll(morelist);
					opinionAdapter.notifyDataChanged(list);
					// A full page (at least LIST_COUNT entries) means more may exist, so load more
					// stays on; a shorter page ends paging until the next refresh.
					if (morelist!=null && morelist.size()>= BaseConfig.LIST_COUNT){
						opinionlistview.setCanLoadMore(true);
						opinionlistview.setAutoLoadMore(true);
					}else{
						opinionlistview.setCanLoadMore(false);
						opinionlistview.setAutoLoadMore(false);
					}
				}else if(msg.what==444){
					if(type==1){
						opinionlistview.onRefreshComplete();
					}else if(type==2){
						opinionlistview.onLoadMoreComplete();
					}
					MyToast.getInstance().showToast("反馈列表获取失败，请检查网络设置！",Opinion.this);
				}else if(msg.what==BaseConfig.REQUEST_FAIL){
					MyToast.getInstance().showToast("反馈失败，请检查网络设置！",Opinion.this);

				}else{
					if(type==1){
						opinionlistview.onRefreshComplete();
					}else if(type==2){
						opinionlistview.onLoadMoreComplete();
					};
				}
				super.handleMessage(msg);
			}
		};
		// The Blf gets this handler, so request results come back as messages handled on the main
		// thread.
		opinionBlf=new OpinionBlf(this, handler);
		opinionAdapter=new OpinionAdapter(Opinion.this, list);
		opinionlistview.setAdapter(opinionAdapter);
		opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				type=1;
				getData();
			}
		});

		opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				type=2;
				getData();
			}
		});
	}
	@Event(R.id.back_rl)
	private void back_rlClick(View view) {
		finish();
		new ScreenOperationUtil().closeSoftInput(Opinion.this);
	}
	@Event(R.id.top_btn_rl)
	private void top_btn_rlClick(View view) {
		// Content is trimmed, so whitespace-only input counts as empty; the contact is sent
		// exactly as typed.
		final String content = et_opinion.getText().toString().trim();
		final String contact = et_number.getText().toString();
		// The double-click guard keeps quick repeated taps from sending the same feedback twice.
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			if ("".equals(content)) {
				Toast.makeText(Opinion.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
			} else {
				new ScreenOperationUtil().closeSoftInput(Opinion.this);
				md.show();
				opinionBlf.requestUploadfeed(content,contact,loginname);
			}
		}

	}

	private void getData() {
		if(type==1){
			sendtime="";
		}else if(type==2){
			if(list!=null && list.size()>0){
				sendtime=list.get(list.size()-1).getVc_createtime();
			}
		}
		opinionBlf.requestList(sendtime,type,loginname);
	}
	private String tmp;
	private boolean isEmoji = false;
	/**
	 * Rejects emoji in the feedback field and keeps the remaining-character label up to date.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// While isEmoji is true the snapshot is not taken again, so the restoring setText
			// cannot replace the last text without emoji.
			if (!isEmoji) {
				tmp = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only pure insertions are checked, and the text from the insertion point to the end
			// is scanned. Deletions and replacements clear the flag.
			if (before == 0) {
				CharSequence input = s.subSequence(start, s.length());
				isEmoji = StringUtil.containsEmoji(input.toString());
			} else {
				isEmoji = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isEmoji) {
				et_opinion.setText(tmp);
				et_opinion.setSelection(tmp.length());
				et_opinion.invalidate();
				MyToast.getInstance().showToast("不支持表情输入",Opinion.this);
			}else{
				int num = s.length();
				// For example, 25 characters give 140 - 25 = 115 remaining. Above 140 the label
				// keeps its last value.
				if(num<=140){
					num = 140 - num;
					tv_opinionsize.setText("还可以输入"+num+"字");
					tv_opinionsize.setTextColor(android.graphics.Color.BLACK);
				}
			}
		}
	};
}
