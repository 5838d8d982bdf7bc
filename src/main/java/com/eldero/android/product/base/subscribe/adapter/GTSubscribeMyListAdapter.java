/*
 * Builds the rows of the user's subscription list on a swipe adapter and handles the two tap areas
 * in each row. Each row shows the entry's name, icon and a letter header. The header appears only
 * on the first row whose sort letters start with that letter, found by pairing
 * getSectionForPosition with getPositionForSection. A tap on the left part converts the entity
 * with SubscribeToColumn and opens a screen chosen by its resource type. A tap on the right part
 * opens a confirmation dialog. Confirming closes the swiped row and sends a type-2 request with
 * the row position to the SubscribeBlf passed to the constructor.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.application.control.activity.GTMyWebview;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.SubscribeToColumn;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeComparator;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 
 * 类描述:我的订阅适配器
 */

public class GTSubscribeMyListAdapter extends BaseSwipeAdapter{

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list object, so later changes the
	 * caller makes to that list show on the next refresh.
	 */
	private ArrayList<SubscribeEntity> list	=	new ArrayList<SubscribeEntity>();
	protected SubscribeBlf subscribeService;
	private SubscribeComparator subscribeComparator	= new SubscribeComparator();
	protected String loginid;

	public GTSubscribeMyListAdapter(Context context, ArrayList<SubscribeEntity> list,
			SubscribeBlf subscribeBlf, String loginid) {
		this.context = context;
		this.list = list;
		this.subscribeService = subscribeBlf;
		this.loginid = loginid;
		
	}
	//改变数据
	public void notifyChanged(ArrayList<SubscribeEntity> changelist){
		// Only the reference is swapped before the refresh, so the adapter reads the caller's list
		// directly from then on.
		list = changelist;
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		// The id is the row position, so an id names a different entity after the list changes.
		return position;
	}
	@Override
	public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe view id from the row layout, whatever its position.
        return R.id.swipe;
    }
	
	public View generateView(final int position, final ViewGroup parent) {
		final SubscribeEntity entity = list.get(position);
		View convertView = LayoutInflater.from(context).inflate(R.layout.gt_subscribe_my_infolist_item, null);
		final TextView sub_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView catalog = ViewHolder.get(convertView, R.id.catalog);
		ImageView sub_icon = ViewHolder.get(convertView, R.id.iv_icon);
		RelativeLayout item_right = ViewHolder.get(convertView,R.id.item_right);
		RelativeLayout item_left = ViewHolder.get(convertView,R.id.item_left);
		
		sub_title.setText(entity.getResourceName());
		//根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // The header shows only when this row is the first with its letter. For sort letters
            // "B", "B", "C", row 1 gets section 66 and getPositionForSection(66) returns 0, so its
            // header is hidden. Row 2 gets 67, which first appears at 2, so "C" is shown.
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(entity.getSortLetters());
        }else{
            catalog.setVisibility(View.GONE);
        }
		item_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast-double-click check stops one tap from starting the target screen twice.
				if (!ScreenOperationUtil.isFastDoubleClick()) {
					// The resource type picks the target. "1" and any unmatched value open
					// WrapFragmentActivity with the classify extras and the ColumnEntity. "2"
					// passes a bundle with type 4, and "3" branches on the interaction type.
					ColumnEntity columnEntity	=	SubscribeToColumn.getSubscribeToColumn(entity);
					Intent intent			=	new Intent();
					Bundle	bundle			=	new Bundle();
					if (columnEntity.getResourceType().equals("1")) {
						intent.setClass(context, WrapFragmentActivity.class);
						intent.putExtra("from", "classify");
						intent.putExtra("showtopbar", "show");
						intent.putExtra("classifyEntity",columnEntity);
						context.startActivity(intent);
					} else if (columnEntity.getResourceType().equals("2")) {
						bundle.putString("resourceid", columnEntity.getResourceId());
						bundle.putString("title",columnEntity.getResourceName());
						bundle.putString("showtopbar","show");
						bundle.putInt("issearch", 0);
						bundle.putInt("iscomment", 0);
						intent.setClass(context, WrapFragmentActivity.class);
						intent.putExtra("bundle", bundle);
						intent.putExtra("type", 4);
						context.startActivity(intent);
					}else if (columnEntity.getResourceType().equals("3")) {
						// Interaction type "1" opens the web view with the login id, the entity,
						// the URL and the title. "2" opens WrapFragmentActivity with type 88 and
						// the name, and any other value opens the web view with only the URL and
						// title.
						if (columnEntity.getHudongType().equals("1")) {
							if (columnEntity.getIsshowtopview().equals("1")) {
								intent.setClass(context, GTMyWebview.class);
							}else {
								intent.setClass(context, GTMyWebview.class);
							}
							intent.putExtra("loginid", loginid);
							intent.putExtra("SubscribeEntity", entity);
							intent.putExtra("webviewurl", columnEntity.getLightappurl());
							intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
							context.startActivity(intent);
						}else if (columnEntity.getHudongType().equals("2")) {
							Log.i("fpp123", "原生轻应用");
							intent.setClass(context, WrapFragmentActivity.class);
							intent.putExtra("type", 88);
							intent.putExtra("lightname", columnEntity.getResourceName());
							context.startActivity(intent);
						}else {
							intent.setClass(context, GTMyWebview.class);
							intent.putExtra("webviewurl", columnEntity.getLightappurl());
							intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
							context.startActivity(intent);
						}
					}else {
						intent.setClass(context, WrapFragmentActivity.class);
						intent.putExtra("from", "classify");
						intent.putExtra("showtopbar", "show");
						intent.putExtra("classifyEntity",columnEntity);
						context.startActivity(intent);
					}
				}	
			}
		});
		// The loaded bitmap is set on the icon only when it is non-null, and the listener then
		// passes the event on to the base listener.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon, new SimpleImageLoadingListener(){
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null)((ImageView)view).setImageBitmap(loadedImage);
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		
		item_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position captured at bind time goes with the entity into the dialog, which
				// later sends it with the cancel request.
				showDialog(entity,position);
			}
		});
		return convertView;
	}

	/**
	 * Nothing is rebound here, so rows keep the state that generateView gave them.
	 */
	@Override
	public void fillValues(int position, View convertView) {
	
	}
	/**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character's code as an int, for example "A" gives 65.
        // getPositionForSection compares it with upper-cased first letters, so a match needs that
        // character to be upper case.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top returns the first row whose upper-cased first letter equals
        // the section, or -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    
	/**
	 * Holds the most recently shown dialog, which each showDialog call replaces and which
	 * dlgDismiss closes.
	 */
	private AlertDialog dlg;
	private void showDialog(final SubscribeEntity entity,final int poi) {
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The dialog is shown before its window content is set, so the layout set next replaces
		// the builder's own content.
		dlg.show();

		window.setContentView(R.layout.gt_subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 解决点击不能编辑

		// The context must be an Activity, because the screen size is read through its window
		// manager.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 80% of the screen width, for example 864 px on a 1080 px screen.
		lp.width = (int) (dm.widthPixels * 0.8); // 定义宽度
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setAttributes(lp);
		
		TextView titleName	= (TextView) window.findViewById(R.id.citydialog_title);
		TextView stick		= (TextView) window.findViewById(R.id.change);
		TextView cancle		= (TextView) window.findViewById(R.id.cancle);
		titleName.setText("取消关注“"+entity.getResourceName()+"”服务号?");
		
		final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
		
		stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The base adapter's closeItem runs for this row before the dialog goes away. The
				// request then uses type 2 and the row position, with no image or label view to
				// update and only the progress bar.
				closeItem(poi);
				dlg.dismiss();
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2,poi,null,progress,null);			
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	public void dlgDismiss(){
		// showDialog must have run first, because dlg is set only there.
		dlg.dismiss();
	}
}
