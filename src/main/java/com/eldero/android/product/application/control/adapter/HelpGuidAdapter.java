/*
 * Builds one ImageView per page on demand and adds it to the pager so it fills it. The view is
 * removed when the pager destroys the page. The view itself is the page's key, which
 * isViewFromObject compares by identity.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;

/**
 * Pages of the help guide: one full-screen image per address (Universal Image Loader addresses,
 * such as assets://feature_guide_0.png).
 */
public class HelpGuidAdapter extends PagerAdapter {
	private Activity activity;
	private String[] images;

	public HelpGuidAdapter(Activity activity, String[] images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// FIT_XY stretches each picture to the page's size, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view is added before loading starts, so the page exists while its image is still on
		// its way.
		ImageLoadUtil.loadNetImage(images[position], imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
