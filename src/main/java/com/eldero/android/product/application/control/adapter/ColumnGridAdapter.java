/*
 * Feeds a grid of column entries and turns a click on a cell into navigation. getView inflates or
 * reuses a cell through a ViewHolder and fills it from the ColumnEntity at that position. It then
 * attaches a click listener that picks a target screen from the entity's resource type,
 * interaction type and flags. The entry whose name equals a fixed label shows a bundled drawable
 * instead of a network image. Its click goes back to the owning fragment through
 * OnMoreClickListener rather than starting an activity. The whole list can be swapped with
 * notifyDataSetChanged(List).
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.application.control.activity.GTMyWebview;
import com.eldero.android.product.application.control.fragment.GTHomeNewsTwoFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;

import java.util.ArrayList;
import java.util.List;

public class ColumnGridAdapter extends BaseAdapter  {
	/**
	 * The adapter reads this field directly, so once notifyDataSetChanged(List) replaces it, every
	 * count, item and click refers to the new list; the constructor overwrites the initial empty
	 * list.
	 */
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private Activity activity;

	/**
	 * Called instead of starting an activity when the fixed-label entry is clicked, so it must be
	 * non-null whenever such an entry can appear.
	 */
	private GTHomeNewsTwoFragment.OnMoreClickListener clickListener;


	public ColumnGridAdapter(List<ColumnEntity> classifyList, Activity activity, GTHomeNewsTwoFragment.OnMoreClickListener clickListener) {
		this.classifyList = classifyList;
		this.activity = activity;
		this.clickListener = clickListener;
	}

	/**
	 * Only the reference is swapped, with no copy, so later changes to the caller's list show up
	 * on the next redraw.
	 */
	public void notifyDataSetChanged(List<ColumnEntity> classifyList) {
		this.classifyList = classifyList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		final ColumnEntity entity = classifyList.get(position);

		if (convertView == null) {

			// Cell size depends only on screen width: a quarter of it wide and a third of it tall.
			// For example, a 1080-pixel-wide screen gives 270 by 360. The size is set once, when a
			// cell is first inflated, and is kept on reuse.
			int width = Complat_DensityUtils.getScreenW(activity) / 4;

			int height = Complat_DensityUtils.getScreenW(activity) / 3;
			convertView = LayoutInflater.from(activity).inflate(R.layout.home_news_item_two, parent, false);

			mHolder = new ViewHolder();

			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			mHolder.item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);

			AbsListView.LayoutParams l_re_params = new AbsListView.LayoutParams(
					width, height);

			mHolder.item_rl.setLayoutParams(l_re_params);

			convertView.setTag(mHolder); //对Item的所有元素查找优化，给mHolder设置一个标签。
		} else {

			// Recycled cells come back with the holder set above, so no lookups are repeated here.
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		mHolder.title.setText(entity.getResourceName());
		// Entries other than the fixed-label one load their icon from the network.
		if(!entity.getResourceName().equals("更多")) {
			ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), mHolder.icon);
		} else {
			mHolder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.more_column));
		}
		// A new listener is attached on every call because a recycled cell must act on the entity
		// now at this position, which is captured in the final local above.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks that ScreenOperationUtil reports as coming too soon after the previous
				// one are dropped.
				if (!ScreenOperationUtil.isFastDoubleClick()) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (!entity.getResourceName().equals("更多")) {
						// Type 1, and any resource type not matched below, opens
						// WrapFragmentActivity with the whole entity as an extra, which
						// Intent.putExtra accepts only for Serializable or Parcelable values.
						if(entity.getResourceType().equals("1")) {
							intent.setClass(activity, WrapFragmentActivity.class);
							intent.putExtra("from", "classify");
							intent.putExtra("showtopbar", "show");
							intent.putExtra("classifyEntity", entity);
							activity.startActivity(intent);
						} else if(entity.getResourceType().equals("2")) {

							// Type 2 passes the resource id and name in a nested bundle with
							// search and comment both set to 0, and selects screen type 4.
							bundle.putString("resourceid", entity.getResourceId());
							bundle.putString("title", entity.getResourceName());
							bundle.putString("showtopbar", "show");
							bundle.putInt("issearch", 0);
							bundle.putInt("iscomment", 0);

							intent.setClass(activity, WrapFragmentActivity.class);
							intent.putExtra("bundle", bundle);
							intent.putExtra("type", 4);
							activity.startActivity(intent);
						} else if (entity.getResourceType().equals("3")) {

							if (entity.getHudongType().equals("1")) {

								// Three fixed names, or three fixed light-app URLs, open
								// GTMyWebview. Other entries of this kind choose by the
								// isshowtopview flag: "1" selects NoTitleWebview and anything else
								// selects TitleWebview.
								if (entity.getResourceName().equals("部长信箱") || entity.getResourceName().equals("土地违法举报") || entity.getResourceName().equals("矿产违法举报") ||entity.getLightappurl().equals("http://a.mnr.gov.cn/mail/report/index.do") || entity.getLightappurl().equals("http://a.mnr.gov.cn/mail/land/index.do") || entity.getLightappurl().equals("http://a.mnr.gov.cn/mail/mineral/index.do")) {
									intent.setClass(activity, GTMyWebview.class);
								} else {
									if (entity.getIsshowtopview().equals("1")) {
										intent.setClass(activity, NoTitleWebview.class);
									} else {
										intent.setClass(activity, TitleWebview.class);
									}
								}
								intent.putExtra("webviewurl", entity.getLightappurl());
								intent.putExtra("cordovawebviewtitle", entity.getResourceName());
								activity.startActivity(intent);

							} else if (entity.getHudongType().equals("2")) {
								Log.i("fpp123","原生轻应用");
								// Interaction type 2 opens WrapFragmentActivity as screen type 88,
								// identified only by the entry name.
								intent.setClass(activity, WrapFragmentActivity.class);
								intent.putExtra("type", 88);
								intent.putExtra("lightname",  entity.getResourceName());
								activity.startActivity(intent);
							} else {
								// Any other interaction type falls back to TitleWebview with the
								// light-app URL.
								intent.setClass(activity, TitleWebview.class);
								intent.putExtra("webviewurl", entity.getLightappurl());
								intent.putExtra("cordovawebviewtitle", entity.getResourceName());
								activity.startActivity(intent);
							}

						} else {

							intent.setClass(activity, WrapFragmentActivity.class);
							intent.putExtra("from", "classify");
							intent.putExtra("showtopbar", "show");
							intent.putExtra("classifyEntity", entity);
							activity.startActivity(intent);
						}
					} else {
						clickListener.more();
					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the three child views of a cell so that reuse skips findViewById.
	 */
	static class ViewHolder {
		private TextView title;
		private ImageView icon;
		private RelativeLayout item_rl;
	}
}
