/*
 * Shows the signed-in user's subscribed service accounts with pull-to-refresh, opens a tapped
 * account, and on long press offers pinning or unsubscribing. The user id comes from UserBlf in
 * prepareParams; initData then builds the handler-backed SubscribeBlf, shows what getMycateslist
 * returns, and requests categories, bookcates and the user's list. When MYCATES_LIST arrives the
 * list is reread and the refresh and loading state end; REQUEST_FAIL ends them without rereading.
 * A long press stores the row in poi and entity, which the dialog buttons then use.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的服务号
 */
@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity{


	/**
	 * Checked in onResume: when true the list is reread, the no-data view updated, and the flag
	 * cleared so the next resume does not reload again.
	 */
	public static boolean isNeedRefresh = false;
	@ViewInject(R.id.top_subscribe_btn)
	public ImageView top_subscribeBtn;
	@ViewInject(R.id.top_back_rl)
	public RelativeLayout top_back_rl;

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;

	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;

	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	
	private SubscribeMyListAdapter adapter;

	protected Handler handler;
	
	protected SubscribeBlf subscribeService;

	/**
	 * Index into list of the row last long-pressed, one less than the list view position; sent
	 * with the unsubscribe request.
	 */
	private int poi = 0;

	public String loginid = "";

	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;

	/**
	 * Dialog from the latest long press; the handler dismisses it when the MY_ADDORCANCLE_CATES
	 * message arrives.
	 */
	private AlertDialog dlg;

	private SubscribeEntity entity = new SubscribeEntity();

	@Override
	protected void onResume() {
		super.onResume();
		if(isNeedRefresh){
			queryData();
			isShowNoData();
			isNeedRefresh = false;
		}
	}

	@Override
	public void prepareParams() {
		// No handler is passed since only the stored user info is read; loginid stays "" when none
		// is found.
		UserBlf userService = new UserBlf(SubscribeMyListActivity.this, null);
		UserInfoEntity userInfoEntity = userService.getUserInfo();
		if (null != userInfoEntity) {
			loginid = userInfoEntity.getUserId();
		}
		super.prepareParams();
	}

	
	@Override
	public void initWidget() {

		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText("我的服务号");
		progressBar.setVisibility(View.VISIBLE);
		// Paging is off and only pull-down refresh is on; its listener asks for the user's list
		// alone, not for categories.
		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);
		listview.setOnRefreshListener(onRefreshListener);
		super.initWidget();
	}
	
	/**
	 * 我的服务号列表刷新调用
	 */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			subscribeService.requestMyCateslist(loginid);
		}
	};
	
	/**
	 * 上下拉刷新放到handler里面
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void initData()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == SubscribeBlf.MYCATES_LIST)
				{
				    // Refresh completion is reported on success and on failure alike, and both
				    // paths leave the list visible and update the no-data view.
				    listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					isShowNoData();
				}
				else if (msg.what == BaseConfig.REQUEST_FAIL)
				{
					listview.onRefreshComplete();
				    progressBar.setVisibility(View.GONE);
				    listview.setVisibility(View.VISIBLE);
				    isShowNoData();
				}
				else if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
					dlg.dismiss();
					// onResume is called directly; it rereads the list only if isNeedRefresh is
					// set at that moment.
					onResume();
				}
			}
		};
		subscribeService = new SubscribeBlf(SubscribeMyListActivity.this, handler);
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		// Whatever the service already returns is shown before requestData runs; the MYCATES_LIST
		// answer rereads it.
		queryData();
		requestData();
		super.initData();
	}

	/**
	 * 查询我的订阅列表
	 */
	public void queryData(){
        // The adapter and both click handlers work on this reference, which is replaced on every
        // read; progress is hidden here only for a non-empty result, leaving the empty case to
        // isShowNoData.
        list = subscribeService.getMycateslist();
		if(list!=null&&list.size()>0){
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);
	}

	/**
	 * 判断是否显示 无数据
	 */
	public void isShowNoData() {
	     // A null list and an empty list both show the no-data layout.
	     if(list != null && list.size() > 0){
	    	 nodatalayout.setVisibility(View.GONE);
         }else{
        	 nodatalayout.setVisibility(View.VISIBLE);
         }
	}

	public void requestData(){
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}

	/**
	 * 返回按钮
	 * @param view
	 */
	@Event(R.id.top_back_rl)
	private void backClick(View view)
	{
		onBackPressed();
	}

	/**
	 * 添加服务号
	 * @param view
	 */
	@Event(value = {R.id.my_subscribe_add, R.id.top_subscribe_btn})
	private void subClick(View view) {
		// 跳转到发现服务号
        // 防止 重复点击
        if(ScreenOperationUtil.isFastDoubleClick()) {
            return;
        }
		Intent intent = new Intent(SubscribeMyListActivity.this, SubscribeListActivity.class);
		// The login id goes along so the discovery screen can hand it to its list adapter and
		// webviews.
		intent.putExtra("loginid", loginid);
		startActivity(intent);
	}

	/**
	 * 列表 点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Event(value = R.id.my_subscribe_info_list , type = AdapterView.OnItemClickListener.class)
	private void listviewItemClick (AdapterView<?> parent, View view, int position, long id) {
        // The list view position is one ahead of the list index here, so position 1 reads element
        // 0.
        SubscribeEntity sEntity = list.get(position-1);

        // Only the listed fields are copied into a new ColumnEntity, with the light-app url stored
        // as its hudong url, so the wrapper screen receives a column-shaped entity.
        ColumnEntity entity = new ColumnEntity();
        entity.setResourceId(sEntity.getResourceId());
        entity.setResourceName(sEntity.getResourceName());
        entity.setResourceType(sEntity.getResourceType());
        entity.setCommonType(sEntity.getCommonType());
        entity.setHudongType(sEntity.getHudongType());
        entity.setHudongUrl(sEntity.getLightappurl());
        entity.setIslogin(sEntity.getIslogin());
        entity.setBannerid(sEntity.getBannerid());
        entity.setWeibotype(sEntity.getWeibotype());
        entity.setIssearch(sEntity.getIssearch());

        // Resource type "3" opens a titled webview with url, login id and the account; every other
        // type opens the wrapper with the column entity.
        if(entity.getResourceType().equals("3")){
            Intent intent = new Intent(context, TitleWebview.class);
            intent.putExtra("webviewurl", sEntity.getLightappurl());
            intent.putExtra("cordovawebviewtitle", entity.getResourceName());
            intent.putExtra("loginid",loginid);
            intent.putExtra("SubscribeEntity", sEntity);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, WrapFragmentActivity.class);
            intent.putExtra("from", "classify");
            intent.putExtra("showtopbar", "show");
            intent.putExtra("classifyEntity", entity);
            context.startActivity(intent);
        }
	}

	/**
	 * dialog操作
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 */
	@Event(value = R.id.my_subscribe_info_list , type = AdapterView.OnItemLongClickListener.class)
	private boolean listviewItemLongClick (AdapterView<?> parent, View view, int position, long id){
		// Same one-position offset as the tap handler; the index and entry are kept in fields for
		// the dialog buttons.
		poi = position-1;
		entity = list.get(poi);
		showDialog();
		// Returning true consumes the long press.
		return true;

	}

	/**
	 * dialog自定义
	 */
	@SuppressWarnings("deprecation")
	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		// Layout, gravity and size are applied to the dialog's window after show(), and the views
		// below are looked up in that window rather than in the activity.
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 80% of the screen width in pixels, e.g. 1080 becomes 864; the cast drops any
		// fraction.
		lp.width = (int) (dm.widthPixels * 0.8); // 设置宽度
		window.setAttributes(lp);

		TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
		TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);

		titleName.setText(entity.getResourceName());

        // 置顶操作
		stick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				// A non-zero topid means the entry is pinned, so this unpins it by writing 0;
				// otherwise it gets one more than the largest topid, e.g. a maximum of 3 gives 4,
				// above every current value.
				if(entity.getTopid() != 0){
					//更新操作
					subscribeService.updateTopid(entity.getResourceId(), 0);
				}else{
					int top = subscribeService.getMaxTopid();
					subscribeService.updateTopid(entity.getResourceId(), (top + 1));
				}

                // The list is reread at once, so the new pin order comes from the service.
                queryData();
			}
		});

        // 取消订阅操作
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// While the unsubscribe request runs, outside touches no longer close the dialog
				// and its progress bar shows; the handler closes the dialog on the answer.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2, poi, null, progress,null);
			}
		});
	}
}
