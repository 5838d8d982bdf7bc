/*
 * Shows the signed-in user's subscribed columns as a list, above a set of public column tiles for
 * the category passed in the arguments. prepareParams reads the login id. When an id is found,
 * initData shows the locally stored subscriptions through queryData and asks SubscribeBlf to
 * refresh them. The two services share one handler: MYCATES_LIST re-reads the subscriptions, and
 * every message also redraws the public tiles. Other screens can ask for a reload through the
 * static flags isNeedRefresh and isUserLogin, which onResume checks.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.GTMyWebview;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.base.subscribe.SubscribeToColumn;
import com.eldero.android.product.base.subscribe.activity.GTSubscribeDBSearchListActivity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeSpecAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
@ContentView(R.layout.gt_service_fragment)
public class GTServiceFragment extends BaseSimpleFragment implements View.OnClickListener {

	@ViewInject(R.id.user_service)
	private MyListView userServiceList;
	@ViewInject(R.id.add_grad_view)
	private LinearLayout add_grad_view;
	@ViewInject(R.id.tv_02)
	private TextView tv_02;
    @ViewInject(R.id.search_ll)
    private RelativeLayout search_ll;


	private SubscribeBlf subscribeService;
	private Handler handler;
	private String loginid = "";
	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	private SubscribeSpecAdapter adapter;// listview的适配器
	/**
	 * Static, so the flag is shared by every instance. onResume reloads from the local store when
	 * it is true and then sets it back to false.
	 */
	public static boolean isNeedRefresh = false; // 是否需要刷新，true为刷新；false不刷新
	private String cateId;
	private String title;
	private String showtopbar;
	/**
	 * While true, every onResume re-reads the login id and requests the subscriptions again.
	 */
	public static boolean isUserLogin = false;

	private ColumnBlf classifyService;

	private AddView myaddView;
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();

	/**
	 * The order matters: initData needs the loginid from prepareParams, and it needs myaddView,
	 * which findViewById creates, because showNowView uses it.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initData();
	}

	/**
	 * 获取传进来的参数
	 */
	private void prepareParams() {
		// loginid stays "" when there is no stored user, and initData then hides the subscription
		// list and its header.
		UserBlf userService = new UserBlf(
				getActivity(), null);
		UserInfoEntity userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			loginid = userInfoEntity.getUserId();
		}
		Bundle bundle = getArguments();
		cateId = bundle.getString("cateId");
		title = bundle.getString("title");
		showtopbar = bundle.getString("showtopbar");

	}

	/**
	 * 初始化界面
	 */
	private void findViewById() {
        myaddView = new AddView(getActivity());
        search_ll.setOnClickListener(this);
		userServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (!ScreenOperationUtil.isFastDoubleClick()) {
					// Reads the list field, which queryData replaces and passes to the adapter, so
					// the position matches the rows on screen.
					SubscribeEntity entity = list.get(position);
					ColumnEntity columnEntity02 = SubscribeToColumn.getSubscribeToColumn(entity);
					Intent itLogin = new Intent();
					Bundle bundle = new Bundle();
					// Dispatches on resource type. "1" opens a column view; "2" opens an info list
					// (type 4) built from a bundle; "3" opens a light app; any other type is
					// handled like "1".
					if(columnEntity02.getResourceType().equals("1")){
						itLogin.setClass(getActivity(), WrapFragmentActivity.class);
						itLogin.putExtra("from", "classify");
						itLogin.putExtra("showtopbar","show");
						itLogin.putExtra("classifyEntity", columnEntity02);
						startActivity(itLogin);
					}else if(columnEntity02.getResourceType().equals("2")){
						bundle.putString("resourceid", columnEntity02.getResourceId());
						bundle.putString("title", columnEntity02.getResourceName());
						bundle.putString("showtopbar", "show");
						bundle.putInt("issearch",0);
						bundle.putInt("iscomment",0);
						itLogin.setClass(getActivity(), WrapFragmentActivity.class);
						itLogin.putExtra("bundle", bundle);
						itLogin.putExtra("type",4);
						startActivity(itLogin);
					}else if(columnEntity02.getResourceType().equals("3")){

						// Light apps: hudong type "1" opens GTMyWebview with the login id and the
						// subscription entity, "2" opens the native screen (type 88), and any
						// other value opens TitleWebview with the app URL.
						if(columnEntity02.getHudongType().equals("1")){
							if(columnEntity02.getIsshowtopview().equals("1")){
								itLogin.setClass(getActivity(), GTMyWebview.class);
							}else{
								itLogin.setClass(getActivity(), GTMyWebview.class);
							}
							itLogin.putExtra("loginid",loginid);
							itLogin.putExtra("SubscribeEntity",entity);
							itLogin.putExtra("webviewurl", columnEntity02.getLightappurl());
							itLogin.putExtra("cordovawebviewtitle", columnEntity02.getResourceName());
							startActivity(itLogin);
						}else if(columnEntity02.getHudongType().equals("2")){
							Log.i("fpp123", "原生轻应用");
							itLogin.setClass(getActivity(), WrapFragmentActivity.class);
							itLogin.putExtra("type",88);
							itLogin.putExtra("lightname", columnEntity02.getResourceName());
							startActivity(itLogin);
						}else{
							itLogin.setClass(getActivity(), TitleWebview.class);
							itLogin.putExtra("webviewurl", columnEntity02.getLightappurl());
							itLogin.putExtra("cordovawebviewtitle", columnEntity02.getResourceName());
							startActivity(itLogin);
						}
					}else{
						itLogin.setClass(getActivity(), WrapFragmentActivity.class);
						itLogin.putExtra("from","classify");
						itLogin.putExtra("showtopbar","show");
						itLogin.putExtra("classifyEntity",columnEntity02);
						startActivity(itLogin);
					}
				}
			}

		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Used by both SubscribeBlf and ColumnBlf. The RESOURCE_INFO branch is empty because the
		// showNowView call after it already redraws the tiles, and it does so for every message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				if (message.what == SubscribeBlf.MYCATES_LIST) {
					userServiceList.setVisibility(View.VISIBLE);
					queryData();
				} else if(message.what ==ColumnBlf.RESOURCE_INFO){
				}
				showNowView();
			}

		};
		subscribeService = new SubscribeBlf(getActivity(), handler);
		adapter = new SubscribeSpecAdapter(getActivity(), list);
		userServiceList.setAdapter(adapter);
		classifyService = new ColumnBlf(getActivity(), handler);
		// With no login, no subscription request is made and the list and its header are hidden.
		// The public columns are requested in either case.
		if (!StringUtil.isEmpty(loginid)) {
			queryData();
			requestData();
		} else {
			userServiceList.setVisibility(View.GONE);
			tv_02.setVisibility(View.GONE);
		}
		requestPublic();
	}

	/**
	 * Draws the columns held now, then asks for fresh ones; the reply reaches handler and redraws
	 * them.
	 */
	private void requestPublic() {
		showNowView();
		classifyService.requestColUrl(cateId);
	}

    /**
     * Rebuilds all tiles on each call, one view per column made by AddView, so repeated calls do
     * not add duplicates.
     */
    private void showNowView() {
        classifyList = (ArrayList<ColumnEntity>) classifyService.getColInfo(cateId, cateId);
        add_grad_view.removeAllViews();
        for(ColumnEntity entity:classifyList){
            add_grad_view.addView(myaddView.LifeAddGradView(entity));
        }
    }

	/**
	 * 查询数据库，展示订阅信息
	 */
	public void queryData() {
		// May return null or an empty list. isShowNoData then hides both the list and its header.
		list = subscribeService.getMycateslist();
		if (list != null && list.size() > 0) {
			userServiceList.setVisibility(View.VISIBLE);
		}
		isShowNoData();
		adapter.notifyChanged(list);
		userServiceList.setFocusable(false);
	}

	/**
	 * 请求后台接口获取最新的数据
	 */
	public void requestData() {
		// Sends three requests. Of their replies, the handler here only handles MYCATES_LIST
		// specially, by re-reading the local store.
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}

	/**
	 * 判断有无数据，并进行显示
	 */

	public void isShowNoData() {
		if (list != null && list.size() > 0) {
			userServiceList.setVisibility(View.VISIBLE);
			tv_02.setVisibility(View.VISIBLE);
		} else {
			userServiceList.setVisibility(View.GONE);
			tv_02.setVisibility(View.GONE);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                Intent intent2 = new Intent(getActivity(), GTSubscribeDBSearchListActivity.class);
                intent2.putExtra("from", "home");
                intent2.putExtra("cateId", cateId);
                startActivity(intent2);
                break;
        }
    }

	/**
	 * Both flags are checked on every resume, so a reload asked for while this screen was hidden
	 * runs when it comes back into view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			queryData();
			isShowNoData();
			isNeedRefresh = false;
		}
		if (isUserLogin) {

			UserBlf userService = new UserBlf(
					getActivity(), null);
			UserInfoEntity userInfoEntity = userService.getUserInfo();
			if (userInfoEntity != null) {
				loginid = userInfoEntity.getUserId();
			}
			requestData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for request code 3 with result code 200. It re-reads the stored user, then
		// asks for the subscriptions of that id.
		if (requestCode == 3 && resultCode == 200) {
			// 登录成功
			UserBlf userService = new UserBlf(
					getActivity(), null);
			UserInfoEntity userInfoEntity = userService.getUserInfo();
			if (userInfoEntity != null) {
				loginid = userInfoEntity.getUserId();
			}
			requestData();
		}
	}
	/**
	 * Clears the current list in place and hides the subscription area. The public column tiles
	 * are left as they are.
	 */
	public void userLoginOut(){
		loginid = "";
		list.clear();
		adapter.notifyChanged(list);
		userServiceList.setVisibility(View.GONE);
		userServiceList.setVisibility(View.GONE);
		tv_02.setVisibility(View.GONE);
	}
}
