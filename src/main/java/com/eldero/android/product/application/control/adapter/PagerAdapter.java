/*
 * Adds a page's prebuilt view to the pager when asked and removes it when the pager lets it go.
 * The view is returned as the page's key, which isViewFromObject matches by identity.
 */
package com.eldero.android.product.application.control.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of ready-made views (the grid pages of the home's columns).
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
	private ArrayList<View> viewList;

	public PagerAdapter(ArrayList<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so the pager must have removed a page before asking for
		// it again.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
