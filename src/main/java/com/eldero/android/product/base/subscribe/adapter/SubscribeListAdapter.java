/*
 * Builds rows for a list of subscribable entries and handles subscribing to them. Each row shows
 * the name, description, icon and a button whose image and label follow isSubscribed. Tapping the
 * button area of an unsubscribed row shows a progress bar, records the entity under its position,
 * and sends a type-1 request through a SubscribeBlf built with this adapter's handler. The handler
 * receives the result, takes the recorded entity (or the current row at that position) and sets
 * its subscribed flag. Tapping a subscribed row opens a detail screen chosen by resource type.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.subscribe.SubscribeToColumn;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SubscribeListAdapter extends BaseAdapter{

	private Context context;
	private String loginid;
	/**
	 * The constructor replaces this empty list with the caller's list object, and notifyChanged
	 * swaps it again.
	 */
	private List<SubscribeEntity> list	=	new ArrayList<SubscribeEntity>();
	private SubscribeBlf subscribeService;
	// Entities with a subscribe request in flight, keyed by the position sent with the request.
	private SparseArray<SubscribeEntity> pendingEntities = new SparseArray<SubscribeEntity>();
	
	public SubscribeListAdapter(Context context, List<SubscribeEntity> list, String loginid) {
		this.context = context;
		this.list = list;
		this.loginid = loginid;
		// The handler field initializer runs before the constructor body, so SubscribeBlf receives
		// a handler that is already built.
		subscribeService = new SubscribeBlf(context,handler);
	}
	//改变数据
	public void notifyChanged(List<SubscribeEntity> changelist){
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
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SubscribeEntity entity = list.get(position);
		// A recycled row view is reused as is, so every piece of state that depends on the entity
		// must be set again below.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_infolist_item, null);
		}
		final TextView sub_title = ViewHolder.get(convertView, R.id.subscribe_title);
		final TextView sub_spec = ViewHolder.get(convertView, R.id.subscribe_spec);
		final ImageView sub_add = ViewHolder.get(convertView, R.id.subscribe_add);
		ImageView sub_icon = ViewHolder.get(convertView, R.id.subscribe_icon);
		final TextView txt_subscribe = ViewHolder.get(convertView, R.id.txt_subscribe);
		final ProgressBar sub_progress = ViewHolder.get(convertView, R.id.subscribe_progressbar);
		final RelativeLayout sub_rl = ViewHolder.get(convertView,R.id.subscribe_right);
		
		sub_spec.setText(entity.getSpec());
		sub_title.setText(entity.getResourceName());
		
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon, new SimpleImageLoadingListener(){
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null)((ImageView)view).setImageBitmap(loadedImage);
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		
		// Both branches set the image and the label, so a recycled row never keeps the previous
		// entity's subscribed look.
		if(entity.isSubscribed()){
        	sub_add.setBackgroundResource(R.drawable.subscribe_had);
        	txt_subscribe.setText("查看详情");
        }else{
        	sub_add.setBackgroundResource(R.drawable.subscribe);
        	txt_subscribe.setText("添加关注");
        }
		sub_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An unsubscribed row starts a subscribe request, and a subscribed row opens its
				// detail screen.
				if(!entity.isSubscribed()){
					sub_add.setVisibility(View.GONE);
					sub_progress.setVisibility(View.VISIBLE);
					// The entity is recorded before the request goes out, so the handler can find
					// it by the position that comes back in arg2.
					pendingEntities.put(position, entity);
					subscribeService.requestMyaddcates(entity.getResourceId(),loginid,1,position,sub_add,sub_progress,txt_subscribe);			
				}else{
					if(!ScreenOperationUtil.isFastDoubleClick()){
						// This local shadows the bound entity and is read from the list at the
						// time of the click.
						SubscribeEntity entity = list.get(position);
						ColumnEntity columnEntity	=	SubscribeToColumn.getSubscribeToColumn(entity);
						Intent intent			=	new Intent();
						Bundle	bundle			=	new Bundle();
						// The screen choice matches the subscription list, except for interaction
						// types. For type "1" with isshowtopview "1", NoTitleWebview opens;
						// otherwise TitleWebview opens.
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
							if (columnEntity.getHudongType().equals("1")) {
								if (columnEntity.getIsshowtopview().equals("1")) {
									intent.setClass(context, NoTitleWebview.class);
								}else {
									intent.setClass(context, TitleWebview.class);
								}
								intent.putExtra("loginid", loginid);
								intent.putExtra("SubscribeEntity", entity);
								intent.putExtra("webviewurl", columnEntity.getLightappurl());
								intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
								context.startActivity(intent);
							}else if (columnEntity.getHudongType().equals("2")) {//原生轻应用
								Log.i("fpp123", "原生轻应用");
								intent.setClass(context, WrapFragmentActivity.class);
								intent.putExtra("type", 88);
								intent.putExtra("lightname", columnEntity.getResourceName());
								context.startActivity(intent);
							}else {
								intent.setClass(context, TitleWebview.class);
								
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
				
			}
		});
		return convertView;
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the request type (1 subscribe, 2 unsubscribe) and arg2 the row
			// position. Only the model flag changes; no notifyDataSetChanged is called, so the
			// label refreshes on the next rebind. The entity recorded when the request was sent
			// is updated, so a list change meanwhile does not redirect the result.
			if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
				int type = msg.arg1;
				int position = msg.arg2;
				// If nothing was recorded for this position, the result falls back to the current
				// row. For example, a result for position 3 with no pending entry updates
				// list.get(3).
				SubscribeEntity target = pendingEntities.get(position);
				// The entry is removed so that a later result for the same position never reuses a
				// stale entity.
				pendingEntities.remove(position);
				if(target==null){
					target = list.get(position);
				}
				// Any type other than 1 or 2 leaves the flag unchanged.
				if(type==1){
					target.setSubscribed(true);
				}else if(type==2){
					target.setSubscribed(false);
				}
			}
		}
	};
	
}
