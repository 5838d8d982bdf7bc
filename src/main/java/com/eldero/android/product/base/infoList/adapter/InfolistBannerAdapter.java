/*
 * Turns a list of info entries into banner pages: each page is a centre-cropped picture loaded
 * from the entry's image address, and a tap opens that entry through ListIntentMethod. The pager
 * asks for pages by position and this adapter maps each position back to an entry, so only the
 * entries in the list are ever shown.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

/**
 * Banner pages of an info list: the entry's picture; a tap opens the entry. With more than one
 * entry the pages run on endlessly (position modulo the count), as the banner owners expect.
 */
public class InfolistBannerAdapter extends PagerAdapter {
	private Activity activity;
	private List<InfoListEntity> list;

	public InfolistBannerAdapter(Activity activity, List<InfoListEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With two or more entries the count is made effectively endless, so the pager can keep
		// scrolling forward; with one entry the count is 1, and with none it is 0, so
		// instantiateItem is never asked for a page.
		return list.size() > 1 ? Integer.MAX_VALUE : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo maps any pager position onto the list; with 3 entries, position 7 gives 7 % 3
		// = 1, the second entry.
		final InfoListEntity entity = list.get(position % list.size());
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoadUtil.loadNetImage(entity.getImageurl(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment flag comes from the entry itself; empty strings fill the two other
				// arguments, and request code 3 goes to the hosting activity's onActivityResult.
				Intent intent = ListIntentMethod.intentActivity(activity, entity, "", "", entity.getIscomment());
				if (intent != null) {
					activity.startActivityForResult(intent, 3);
				}
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the ImageView itself, which is what lets isViewFromObject compare by
		// identity.
		container.removeView((View) object);
	}
}
