/*
 * Runs the home screen: a header with a menu button and a search button, a content area, and a
 * bottom tab bar built from a channel list. onActivityCreated must run findViewById, then
 * computeViewSize, then initData, because initData starts the channel requests and the tab views
 * are later sized from windowWidth and tabbarimgwidth. All replies come back through one Handler.
 * On message 123 with a non-empty list, refreshView drops the old tab fragments and rebuilds up to
 * five tab views. When there are more than five channels, the fifth tab becomes a "more" button
 * that opens a grid dialog. Tab clicks go through setSelectTab, which hides every tab fragment,
 * then adds or shows one in R.id.content_frame, and tracks the selection in the static curPos.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.application.control.adapter.ChannelMoreAdapter;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the two header areas registered in findViewById; each tab
 * view gets its own anonymous listener instead.
 */
public class ProductHomeFragment extends Fragment implements View.OnClickListener{
	private View root;
	private ChannelMoreAdapter channelMoreAdapter;
	private Handler handler;
	private RelativeLayout top_left_rl;
	private RelativeLayout top_search_rl;
	private ImageView top_left_img,iv_icon,iv_search;
	private FragmentFactory fragmentFactory;
	private LinearLayout li_bottom,lin_tabbar;
	
	/**
	 * Fragment for tab index 0..4, created lazily by setSelectTab and then only hidden or shown on
	 * later switches; refreshView removes all of them and sets them back to null.
	 */
	private Fragment bf1,bf2,bf3,bf4,bf5;
	/**
	 * Most recent fragment built for an INFO_DETAIL message; HideAllFragment hides it on every tab
	 * switch.
	 */
	private Fragment detailFragment;
	private AlertDialog dlg;
	private FragmentManager fragmentManager;
	/**
	 * Width and height in pixels of each tab icon, converted from BaseConfig.CENTER_TAB_IMG dip in
	 * computeViewSize.
	 */
	int tabbarimgwidth;
	private TextView tv1,tv2,tv3,tv4,tv5;//底部item
	private LinearLayout view1,view2,view3,view4,view5;
	private IndexFrameBlf baseFrameService;
	/**
	 * Channels currently shown; the entry at index i backs tab i and bf(i+1). refreshView refills
	 * this same instance rather than replacing it.
	 */
	private List<IndexFrameEntity> list =new ArrayList<>();
	/**
	 * Raw list from the latest message 123, taken by reference from msg.obj.
	 */
	private List<IndexFrameEntity> refreshList =new ArrayList<>();
	/**
	 * Channels from index 4 onward, listed in the "more" dialog; the same instance is cleared and
	 * refilled on each refresh and handed to each new adapter.
	 */
	private List<IndexFrameEntity> morechannelList =new ArrayList<>();
	/**
	 * Number of slots the screen width is split into; starts at 1 and refreshView sets it to 2..5,
	 * which is 5 both for exactly five channels and for more (four channels plus "more").
	 */
	int tabsize=1;//底部tab个数
	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment; tab click
	 * handlers do nothing when it already equals their index.
	 */
	public static int curPos=0;//底部tab选择item position

	/**
	 * Filled by computeViewSize; each tab view is windowWidth/tabsize wide, e.g. 1080/4 = 270 px.
	 */
	int windowHeight,windowWidth;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system attaches the returned view; root is
		// kept for the view lookups in findViewById.
		root=inflater.inflate(R.layout.product_home_fragment, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The activity is attached by this point, so computeViewSize can call getActivity()
		// without a null check.
		super.onActivityCreated(savedInstanceState);
		findViewById();
		computeViewSize();
		initData();
	}

	/**
	 * Looks up the header and bottom bar views, forces the header controls visible, and registers
	 * this fragment as their click listener.
	 */
	private void findViewById() {
		top_left_rl=(RelativeLayout)root.findViewById(R.id.top_left_rl);
		top_search_rl=(RelativeLayout)root.findViewById(R.id.top_search_rl);
		top_left_img=(ImageView)root.findViewById(R.id.top_left_img);	
		iv_icon=(ImageView)root.findViewById(R.id.iv_icon);	
		iv_search=(ImageView)root.findViewById(R.id.iv_search);	
		li_bottom=(LinearLayout)root.findViewById(R.id.li_bottom);
		lin_tabbar=(LinearLayout)root.findViewById(R.id.tabbar_lin);

		// Forces the header pieces visible whatever the layout declares.
		top_left_rl.setVisibility(View.VISIBLE);
        top_search_rl.setVisibility(View.VISIBLE);
        top_left_img.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.VISIBLE);
		
		top_left_rl.setOnClickListener(this);
		top_search_rl.setOnClickListener(this);

		// If the fragment is already detached, fragmentManager stays unset, and every later
		// transaction goes through it.
		if(getActivity()==null || !isAdded()) return;
		// Uses the activity's support FragmentManager, so tab and detail fragments belong to the
		// host activity, not to this fragment.
		fragmentManager=getActivity().getSupportFragmentManager();
	}

	@SuppressWarnings("rawtypes")
	public void initData(){		
		// Created on the thread running onActivityCreated, so messages are handled on the UI
		// thread. The same handler is given to FragmentFactory, IndexFrameBlf and
		// ChannelMoreAdapter.
		handler =new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// 123 carries the channel list; a null or empty list leaves the existing tab bar
				// and fragments as they are.
				if(msg.what==123){
					//获取首页频道数据
					refreshList=(List<IndexFrameEntity>) msg.obj;
					if(refreshList!=null && refreshList.size()>0){
						// Reassigns the same instance that getmorechannelList cleared and
						// refilled.
						morechannelList=getmorechannelList(refreshList);
						refreshView();
					}
				}else if(msg.what==IndexFrameBlf.BASE_CHANNElS){
					// Asks the service for the channel list again.
					baseFrameService.getChannelsList();
				}else if(msg.what==InfoListBlf.INFO_DETAIL){//进入详情
					InfoListEntity infoEntity=new InfoListEntity();
					infoEntity=(InfoListEntity) msg.obj;
					// Builds a fragment for the entity's info type, passing two empty strings; if
					// the result is null, no transaction is added.
					detailFragment= ListIntentMethod.getFragmentByInfotype(getActivity(), infoEntity,"","");
					if(getActivity()==null) return;
					FragmentTransaction transaction=fragmentManager.beginTransaction();
					if(detailFragment!=null){
						// Adds the detail fragment over the current tab without hiding it and
						// without a back-stack entry; the next setSelectTab hides it.
						transaction.add(R.id.content_frame, detailFragment).commit();	
					}
				}
				super.handleMessage(msg);
			}
		};

		// Both helpers are built with the same handler before showBottomChannelView, so their
		// replies land in handleMessage.
		fragmentFactory=new FragmentFactory(getActivity(), handler);
		baseFrameService =new IndexFrameBlf(getActivity(), handler);
		//获取频道底部栏目
		showBottomChannelView();
	}
	
	/**
	 * 显示频道底部栏目
	 */
	private void showBottomChannelView() {
		// Draws nothing here; the bar is built only when the handler later receives message 123
		// with a non-empty list.
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}
	
	/**
	 * 第五个及之后的频道放入"更多"列表
	 */
	private List<IndexFrameEntity> getmorechannelList(List<IndexFrameEntity> list) {
		// Clears first so repeated refreshes don't accumulate entries. Example: 7 channels gives
		// indices 4, 5 and 6, so three entries; 4 or fewer gives an empty list.
		morechannelList.clear();
		if(list.size()>4){
			for (int i = 4; i < list.size(); i++) {
				morechannelList.add(list.get(i));
			}
		}
		return morechannelList;
	}
	
	
	/**
	 * 
	 * Description:刷新底部菜单
	 */
	
	private void refreshView(){
		// Copies into the existing list so every holder of the list sees the new channels.
		list.clear();
		list.addAll(refreshList);
		// Drops the old tab views before any are rebuilt below.
		lin_tabbar.removeAllViews();
		if(list.size()>0){//每次刷新默认选中第一个
			// Removes all old tab fragments in one transaction and nulls them, so setSelectTab(0)
			// builds a fresh fragment from the new list. Selection resets to tab 0 on every
			// refresh.
			FragmentTransaction removal=fragmentManager.beginTransaction();
			if(bf1!=null) removal.remove(bf1);
			if(bf2!=null) removal.remove(bf2);
			if(bf3!=null) removal.remove(bf3);
			if(bf4!=null) removal.remove(bf4);
			if(bf5!=null) removal.remove(bf5);
			removal.commit();
			bf1=null;bf2=null;bf3=null;bf4=null;bf5=null;
			curPos=0;
			setSelectTab(0);
		}
		// One channel shows no bar at all; tab 0's fragment is still shown and tabsize keeps its
		// old value.
		if(list.size()==1){//一个的隐藏
			HideHomeBottom();
		}else if(list.size()==2){
			tabsize=2;
			addTabbarView1();
			addTabbarView2();
			showHomeBottom();
		}else if(list.size()==3){
			tabsize=3;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			showHomeBottom();
		}else if(list.size()==4){
			tabsize=4;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			showHomeBottom();
		}else if(list.size()==5){
			tabsize=5;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			addTabbarView5();
			showHomeBottom();
		}else if(list.size()>5){
			tabsize=5;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			addTabbarViewMore();
			showHomeBottom();
		}
		
		lin_tabbar.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * 
	 * Description:底部第一个
	 */
	
	@SuppressLint("ResourceAsColor")
	public void addTabbarView1(){			
		//linearlayout尺寸
		LinearLayout.LayoutParams llp1=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is integer division, e.g. 1080/7 would drop the remainder; lin_tabbar's horizontal
		// centering spreads any leftover pixels.
		view1=new LinearLayout(getActivity());
		view1.setLayoutParams(llp1);
		view1.setOrientation(LinearLayout.VERTICAL);
		// Padding is raw pixels, not dp.
		view1.setPadding(0, 10, 0, 10);

		//内部控件的尺寸
		ViewGroup.LayoutParams imgvlp1 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp1 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		
		tv1=new TextView(getActivity());	
		ImageView img1 = new ImageView(getActivity());
		img1.setLayoutParams(imgvlp1);	
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);
		tv1.setLayoutParams(tvvlp1);
		tv1.setText(list.get(0).getName());
		// The first tab starts highlighted (theme text, white background) to match curPos 0, which
		// refreshView set just before.
		tv1.setTextColor(getResources().getColor(R.color.app_theme_color));
		view1.setBackgroundColor(getResources().getColor(R.color.white));
		// The icon comes from the channel's getFirstPic URL through XImageUtil.
		XImageUtil.loadNetImage_little(list.get(0).getFirstPic(), img1);
		view1.addView(img1);
		view1.addView(tv1);
		view1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Clicking the selected tab does nothing; otherwise it shows the fragment,
				// recolors the bar, and only then records curPos.
				if(curPos!=0){
					setSelectTab(0);
					changethechooseTabTxtColor(tv1);
					changethechooseTabLinearColor(view1);
					curPos=0;
				}
			}
		});
	
		view1.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view1);
	}
	
	/**
	 * 
	 * Description:底部第二个
	 */
	
	
	public void addTabbarView2(){
		// Same pattern as addTabbarView1 for index 1, except it starts unselected: color3 text and
		// no background set until a click recolors the bar.
		LinearLayout.LayoutParams llp2=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		view2=new LinearLayout(getActivity());
		view2.setLayoutParams(llp2);
		view2.setOrientation(LinearLayout.VERTICAL);
		view2.setPadding(0, 10, 0, 10);
		
		ViewGroup.LayoutParams imgvlp2 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp2 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tv2=new TextView(getActivity());	
		ImageView img2 = new ImageView(getActivity());
		tv2.setLayoutParams(tvvlp2);
		img2.setLayoutParams(imgvlp2);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);
		tv2.setText(list.get(1).getName());
		tv2.setTextColor(getResources().getColor(R.color.color3));
		
		XImageUtil.loadNetImage_little(list.get(1).getFirstPic(), img2);
		view2.addView(img2);
		view2.addView(tv2);	
		view2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if(curPos!=1){
					setSelectTab(1);
					changethechooseTabTxtColor(tv2);
					changethechooseTabLinearColor(view2);
					curPos=1;
				}
			}
		});
		view2.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view2);
	}
	
	/**
	 * 
	 * Description:底部第三个
	 */

	public void addTabbarView3(){	
		// Tab for index 2, built like addTabbarView2.
		LinearLayout.LayoutParams llp3=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		view3=new LinearLayout(getActivity());
		view3.setLayoutParams(llp3);
		view3.setOrientation(LinearLayout.VERTICAL);
		view3.setPadding(0, 10, 0, 10);
		
		ViewGroup.LayoutParams imgvlp3 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp3 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tv3=new TextView(getActivity());	
		ImageView img3 = new ImageView(getActivity());
		tv3.setLayoutParams(tvvlp3);
		img3.setLayoutParams(imgvlp3);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);			
		tv3.setText(list.get(2).getName());
		tv3.setTextColor(getResources().getColor(R.color.color3));
		XImageUtil.loadNetImage_little(list.get(2).getFirstPic(), img3);
		view3.addView(img3);
		view3.addView(tv3);	
		view3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if(curPos!=2){
					setSelectTab(2);
					changethechooseTabTxtColor(tv3);
					changethechooseTabLinearColor(view3);
					curPos=2;
				}
			}
		});
		
		view3.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view3);
	}
	
	/**
	 * 
	 * Description:底部第四个
	 */
	
	public void addTabbarView4(){	
		// Tab for index 3, built like addTabbarView2.
		LinearLayout.LayoutParams llp4=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		view4=new LinearLayout(getActivity());
		view4.setLayoutParams(llp4);
	    view4.setOrientation(LinearLayout.VERTICAL);
	    view4.setPadding(0, 10, 0, 10);
	    
	    ViewGroup.LayoutParams imgvlp4 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp4 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
	    tv4=new TextView(getActivity());	
	    ImageView img4 = new ImageView(getActivity());
	    tv4.setLayoutParams(tvvlp4);
	    img4.setLayoutParams(imgvlp4);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);			        
        tv4.setText(list.get(3).getName());
        tv4.setTextColor(getResources().getColor(R.color.color3));
        XImageUtil.loadNetImage_little(list.get(3).getFirstPic(), img4);
        view4.addView(img4);
        view4.addView(tv4);	
        view4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if(curPos!=3){
					setSelectTab(3);
					changethechooseTabTxtColor(tv4);
					changethechooseTabLinearColor(view4);
					curPos=3;
				}
			}
		});
        
        view4.setGravity(Gravity.CENTER_HORIZONTAL);
        lin_tabbar.addView(view4);
	}
	
	/**
	 * 
	 * Description:底部第五个
	 */
	
	public void addTabbarView5(){
		// Tab for index 4, used only when there are exactly five channels.
		LinearLayout.LayoutParams llp5=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		view5=new LinearLayout(getActivity());
		view5.setLayoutParams(llp5);
	    view5.setOrientation(LinearLayout.VERTICAL);
	    view5.setPadding(0, 10, 0, 10);
	    
	    ViewGroup.LayoutParams imgvlp5 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp5 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
	    tv5=new TextView(getActivity());	
	    ImageView img5 = new ImageView(getActivity());
	    img5.setLayoutParams(imgvlp5);
	    tv5.setLayoutParams(tvvlp5);
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);			        
        tv5.setText(list.get(4).getName());
        tv5.setTextColor(getResources().getColor(R.color.color3));
        XImageUtil.loadNetImage_little(list.get(4).getFirstPic(), img5);
        view5.addView(img5);
        view5.addView(tv5);	
        view5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if(curPos!=4){
					setSelectTab(4);
					changethechooseTabTxtColor(tv5);
					changethechooseTabLinearColor(view5);
					curPos=4;
				}
			}
		});
        
        view5.setGravity(Gravity.CENTER_HORIZONTAL);
        lin_tabbar.addView(view5);
	}
	
	/**
	 * Reuses the view5 and tv5 fields, so with more than five channels those fields hold this
	 * button. Its click opens the dialog and never changes curPos or the shown fragment.
	 */
	public void addTabbarViewMore(){
		LinearLayout.LayoutParams llp5=new LinearLayout.LayoutParams(windowWidth/tabsize, ViewGroup.LayoutParams.WRAP_CONTENT);
		view5=new LinearLayout(getActivity());
		view5.setLayoutParams(llp5);
	    view5.setOrientation(LinearLayout.VERTICAL);
	    view5.setPadding(0, 10, 0, 10);
	    
	    ViewGroup.LayoutParams imgvlp5 =new ViewGroup.LayoutParams(tabbarimgwidth, tabbarimgwidth);	
		ViewGroup.LayoutParams tvvlp5 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
	    tv5=new TextView(getActivity());	
	    ImageView img5 = new ImageView(getActivity());
	    tv5.setLayoutParams(tvvlp5);
	    img5.setLayoutParams(imgvlp5);
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);			        
        tv5.setText("更多");
        tv5.setTextColor(getResources().getColor(R.color.color3));
        // Uses a local drawable instead of a network image.
        img5.setImageResource(R.drawable.productmodebuttonmore);

        view5.addView(img5);
        view5.addView(tv5);	
        view5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				showDialog();
			}
		});
        
        view5.setGravity(Gravity.CENTER_HORIZONTAL);
        lin_tabbar.addView(view5);
	}

	//隐藏主界面底部栏
	public void HideHomeBottom() {
		if(getActivity()==null || !isAdded()) return;
		// Sets visibility first, then attaches the slide-down animation resource to the bar.
		li_bottom.setVisibility(View.GONE);
		li_bottom.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.home_bottom_down));
	}
	
	//显示主界面底部栏
	public void showHomeBottom() {
		if(getActivity()==null || !isAdded()) return;
		// Mirror of HideHomeBottom, using the slide-up animation.
		li_bottom.setVisibility(View.VISIBLE);
		li_bottom.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.home_bottom_up));
	}

	/**
	 * 计算屏幕尺寸
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Full display size in pixels from the default display.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
		tabbarimgwidth=Complat_DensityUtils.dip2px(getActivity(), BaseConfig.CENTER_TAB_IMG); 
	}

	@Override
	public void onClick(View v) {
		// Only the two header views registered in findViewById reach this listener.
		switch (v.getId()) {
		case R.id.top_left_rl:
			//弹出SlideMenu
			if(getActivity()==null || !isAdded()) return;
			// The cast requires the host activity to be a SlideMenuActivity; any other host throws
			// ClassCastException here.
			SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
			slideMenuActivity.showMenu();
			break;
		case R.id.top_search_rl:
			//搜索入口
			if(ScreenOperationUtil.isFastDoubleClick()) return;
			if(getActivity()==null || !isAdded()) return;
			Intent intent=new Intent();
			intent.setClass(getActivity(), SearchInfoActivity.class);       
			// Passes fixed extras: type 8 on the intent, and backType 2 inside a nested bundle
			// under the key "bundle".
			intent.putExtra("type", 8);
			Bundle bundle=new Bundle();
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only adds hide operations to the caller's transaction; the caller commits it.
	 */
	private void HideAllFragment(FragmentTransaction transaction){
		if(bf1!=null){
			transaction.hide(bf1);
		}
		if(bf2!=null){
			transaction.hide(bf2);
		}
		if(bf3!=null){
			transaction.hide(bf3);
		}
		if(bf4!=null){
			transaction.hide(bf4);
		}
		if(bf5!=null){
			transaction.hide(bf5);
		}
		if(detailFragment!=null){
			transaction.hide(detailFragment);
		}
	}
	
	
	/**
	 * 
	 * Description:显示底部tab对应的fragment
	 */
	
	private void setSelectTab(int i) {
		// Each call does one transaction: hide everything, then add-or-show the chosen tab, then
		// commit.
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		HideAllFragment(transaction);
		switch (i) {
		case 0:				
			
			if(bf1 == null){
				// The fragment is built from the channel at the same index; "noshow" is passed
				// through to the factory as given.
				bf1=fragmentFactory.getfromBaseFrame(list.get(0), "noshow");
				transaction.add(R.id.content_frame, bf1);
			}else{
				transaction.show(bf1);
			}
			break;
		case 1:				
			if(bf2 == null){
				Bundle bundle= new Bundle();
				bf2=fragmentFactory.getfromBaseFrame(list.get(1), "noshow");
				transaction.add(R.id.content_frame, bf2);
			}else{
				transaction.show(bf2);
			}
			break;
		case 2:
			if(bf3 == null){
				bf3=fragmentFactory.getfromBaseFrame(list.get(2), "noshow");
				transaction.add(R.id.content_frame, bf3);
			}else{
				transaction.show(bf3);
			}				
			break;
		case 3:
			if(bf4 == null){
				bf4=fragmentFactory.getfromBaseFrame(list.get(3), "noshow");
				transaction.add(R.id.content_frame, bf4);
			}else{
				transaction.show(bf4);
			}	
			break;
			
		case 4:
			// Acts only with exactly five channels; with more, slot 4 is the "more" button, so the
			// transaction just hides everything.
			if(list.size()==5){
				if(bf5 == null){
					bf5=fragmentFactory.getfromBaseFrame(list.get(4), "noshow");
					transaction.add(R.id.content_frame, bf5);
				}else{
					transaction.show(bf5);
				}	
			}	
			break;
		default:
	
			break;
		}
		transaction.commit();
	}
	
	/**
	 * 点击后切换底部tab颜色
	 * @param tv
	 */
	@SuppressLint("ResourceAsColor")
	public void changethechooseTabTxtColor(TextView tv){
		// Resets the text of each channel tab that exists for the current list size to color3,
		// then highlights tv. With more than five channels, tv5 (the "more" label) is left as it
		// is. Example: 3 channels and a click on tab 3 gives tv1..tv3 color3, then tv3 the theme
		// color.
		if(list.size()==2){
			tv1.setTextColor(getResources().getColor(R.color.color3));
			tv2.setTextColor(getResources().getColor(R.color.color3));
			
		}else if(list.size()==3){
			tv1.setTextColor(getResources().getColor(R.color.color3));
			tv2.setTextColor(getResources().getColor(R.color.color3));
			tv3.setTextColor(getResources().getColor(R.color.color3));
			
		}else if(list.size()==4){
			tv1.setTextColor(getResources().getColor(R.color.color3));
			tv2.setTextColor(getResources().getColor(R.color.color3));
			tv3.setTextColor(getResources().getColor(R.color.color3));
			tv4.setTextColor(getResources().getColor(R.color.color3));
			
		}else if(list.size()==5){
			tv1.setTextColor(getResources().getColor(R.color.color3));
			tv2.setTextColor(getResources().getColor(R.color.color3));
			tv3.setTextColor(getResources().getColor(R.color.color3));
			tv4.setTextColor(getResources().getColor(R.color.color3));
			tv5.setTextColor(getResources().getColor(R.color.color3));
			
		}else if(list.size()>5){
			tv1.setTextColor(getResources().getColor(R.color.color3));
			tv2.setTextColor(getResources().getColor(R.color.color3));
			tv3.setTextColor(getResources().getColor(R.color.color3));
			tv4.setTextColor(getResources().getColor(R.color.color3));
		}
		tv.setTextColor(getResources().getColor(R.color.app_theme_color));
	}
	
	public void changethechooseTabLinearColor(LinearLayout linear){
		// Same scheme for backgrounds: existing channel tabs get product_back2_color, then the
		// chosen one turns white.
		if(list.size()==2){
			view1.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
		}else if(list.size()==3){
			view1.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			
		}else if(list.size()==4){
			view1.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			
		}else if(list.size()==5){
			view1.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view5.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			
		}else if(list.size()>5){
			view1.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(R.color.product_back2_color));
		}
		linear.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 显示更多频道弹框
	 */
	public void showDialog() {
		// A new dialog is built on every call and kept in dlg.
		dlg =new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The content view is set after show() so it replaces the layout that AlertDialog installs
		// when first shown.
		dlg.show();
		window.setContentView(R.layout.product_channel_more_dialog);
		window.setGravity(Gravity.BOTTOM);	
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		WindowManager m = getActivity().getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes(); 
		Display d = m.getDefaultDisplay();
		// Full display width at bottom gravity, with y set to the bar's height so the dialog sits
		// just above the tab bar; e.g. a 150 px bar gives y 150.
		lp.width = d.getWidth();
		lp.gravity=Gravity.BOTTOM;
		lp.y= li_bottom.getHeight(); 
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
        window.setAttributes(lp);
		
		GridView channelmore=(GridView)window.findViewById(R.id.morechannel_gridview);
		// The adapter gets the shared morechannelList instance and the fragment's handler.
		channelMoreAdapter =new ChannelMoreAdapter(morechannelList, getActivity(),handler);
		// A transparent selector removes the grid's press highlight.
		channelmore.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		channelmore.setAdapter(channelMoreAdapter);
		channelmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Opens the tapped channel in WrapFragmentActivity, passing its type, its id, and
				// the whole entity. The Serializable cast requires IndexFrameEntity to implement
				// Serializable.
				Intent intent =new Intent();
				intent.setClass(getActivity(), WrapFragmentActivity.class); 
				intent.putExtra("type", morechannelList.get(position).getType());
				intent.putExtra("from", "home");
				intent.putExtra("showtopbar", "show");
				Bundle bundle =new Bundle();
				bundle.putString("resourceid",morechannelList.get(position).getId());
				bundle.putSerializable("baseFrameEntity", (Serializable) morechannelList.get(position));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	
	}

	@Override
	public void onResume() {
		// Only calls through to the superclass; no extra resume work.
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		// Only calls through to the superclass; no extra pause work.
		super.onPause();
	}
}
