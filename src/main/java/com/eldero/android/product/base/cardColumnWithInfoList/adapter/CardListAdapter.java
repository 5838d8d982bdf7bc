/*
 * Renders the info entries of one card in one of three row layouts. A large image row is used for
 * the first entry when it has an image, an image-left row for later entries with images, and a
 * text-only row for any entry whose image URL is empty. getItemViewType makes the choice from the
 * position and the URL, and getViewTypeCount reports three, so the list hands back a recycled view
 * only for the same layout. Image rows first show a default drawable, then load the first URL of a
 * comma-separated list through ImageLoadUtil. The constructor also reads display metrics and a
 * boolean from the "config_info" preferences.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {
	private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
	int windowWidth;
	int windowHeight;
	double density;
	private Activity activity;
	/**
	 * These three values are both the results of getItemViewType and the switch labels in getView;
	 * Android requires view types to lie in 0 to getViewTypeCount()-1, so they must stay within
	 * 0..2.
	 */
	private final int listtypetop = 0;
	private final int listtypeleftpic = 1;
	private final int listtypeleftnopic = 2;
	private SharedPreferences sharedPreferences;
	/**
	 * Read once when the adapter is built; a later change to the preference is not seen by this
	 * instance.
	 */
	private Boolean issaveflowopen;

	public CardListAdapter(ArrayList<InfoListEntity> list, Activity activity) {
		super();
		this.activity = activity;
		this.list = list;
		// Runs after activity is assigned, because computeViewSize reads the window manager from
		// it.
		computeViewSize();
		sharedPreferences = activity.getSharedPreferences("config_info",
				Context.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean(
				"issetting_saveflowopen", false);
	}

	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		this.list = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 0 with "a.jpg" gives 0 (top), position 0 with an empty URL gives 2,
		// and position 3 with "a.jpg,b.jpg" gives 1.
		String imageurl = list.get(position).getImageurl();
		if (position == 0) {
			if (StringUtil.isEmpty(imageurl)) {
				return listtypeleftnopic;
			} else {
				return listtypetop;
			}
		} else {
			if (StringUtil.isEmpty(imageurl)) {
				return listtypeleftnopic;
			} else {
				return listtypeleftpic;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 选择何种类型布局
		// 局部变量
		InfoListEntity cardInfoEntity = list.get(position);
		final String imageurl = cardInfoEntity.getImageurl();
		String time = cardInfoEntity.getTime();
		String title = cardInfoEntity.getInfotitle();
		String source = cardInfoEntity.getSource();

		View view = null;

		// The type is worked out again here, so the layout chosen matches the one the list used
		// when it picked convertView.
		int type = getItemViewType(position);
		switch (type) {
		case listtypetop:
			view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.cardcolumn_infolist_item_one, null);
			}

			ImageView center_imageView = ViewHolder.get(view,
					R.id.card_item_image);
			TextView center_titletxt = ViewHolder.get(view, R.id.card_item_title);
			TextView center_timetxt = ViewHolder.get(view, R.id.card_item_time);
			RelativeLayout card_bottom_r1 = ViewHolder.get(view, R.id.card_bottom_r1);
			// Makes the bottom bar's background partly see-through, 200 out of 255.
			card_bottom_r1.getBackground().setAlpha(200);
			// Only a non-empty time is parsed and formatted; null or empty is shown as it is, and
			// non-numeric text makes parseLong throw.
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}

			final String oneImageurl;
			// 多张图片时取第一张
			if (imageurl.indexOf(",") != -1) {
				oneImageurl = imageurl.split(",")[0];
			} else {
				oneImageurl = imageurl;
			}

			center_titletxt.setText(title);
			center_timetxt.setText(time);
			// The placeholder is set before loading, so a recycled view does not keep showing the
			// previous entry's image while the new one loads.
			center_imageView.setImageDrawable(activity.getResources()
					.getDrawable(
							R.drawable.general_default_imagebg16_9));
			ImageLoadUtil.loadNetImage(oneImageurl, center_imageView);

			break;
		case listtypeleftpic:// 左图右文模式
			final String leftpicurl;
			view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.cardcolumn_infolist_item_leftpic, null);
			}

			ImageView leftpic_imageView = ViewHolder
					.get(view, R.id.card_infolist_item_image);
			TextView leftpic_titletxt = ViewHolder.get(view,
					R.id.card_infolist_item_title);
			TextView leftpic_timetxt = ViewHolder.get(view,
					R.id.card_infolist_item_time);
			TextView center_sourcetxt = ViewHolder.get(view,
					R.id.card_infolist_item_source);
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}
			// 多张图片时取第一张
			if (imageurl.indexOf(",") != -1) {
				leftpicurl = imageurl.split(",")[0];
			} else {
				leftpicurl = imageurl;
			}

			leftpic_titletxt.setText(title);
			leftpic_timetxt.setText(time);
			center_sourcetxt.setText(source);
			leftpic_imageView.setImageDrawable(activity.getResources()
					.getDrawable(
							R.drawable.general_default_imagebg16_9));
			ImageLoadUtil.loadNetImage(leftpicurl, leftpic_imageView);

			break;

		// This layout has no image view, so no URL is read here.
		case listtypeleftnopic:

			// 下面类型为无图片模式
			view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.cardcolumn_infolist_item_nopic, null);
			}

			TextView nopic_titletxt = ViewHolder.get(view,
					R.id.card_infolist_item_title);
			TextView nopic_timetxt = ViewHolder.get(view,
					R.id.card_infolist_item_time);
			TextView nopic_sourcetxt = ViewHolder.get(view,
					R.id.card_infolist_item_source);

			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			}

			nopic_titletxt.setText(title);
			nopic_timetxt.setText(time);
			nopic_sourcetxt.setText(source);
			break;

		default:
			// 无默认布局类型
			break;
		}
		return view;
	}

	/**
	 * 读取屏幕密度与宽高
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Density as a multiple of the 160 dpi baseline; for example, 480 dpi gives 3.0.
		density = densityDpi / 160.0;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
}
