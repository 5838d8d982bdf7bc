/*
 * Builds one page view per solicitation for a ViewPager, showing its title, a status label derived
 * from state, and its content. The page view itself is the key object handed back to the pager.
 * That is why isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见征集详情的翻页适配器：每页一条征集（标题、状态、内容）
 */
public class IdeaLevyPagerAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList items;

	public IdeaLevyPagerAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		// The list is kept by reference and not copied, so the caller and this adapter share the
		// same items.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IdeaLevyItem item = (IdeaLevyItem) items.get(position);
		// The page is inflated without being attached, and the line below adds it once; the
		// PagerAdapter contract leaves attaching the page to instantiateItem.
		View page = LayoutInflater.from(activity).inflate(R.layout.idealevy_content_page, container, false);
		((TextView) page.findViewById(R.id.idealevy_page_title)).setText(item.getTitle());
		((TextView) page.findViewById(R.id.idealevy_page_state)).setText("2".equals(item.getState()) ? "已结束" : "征集中");
		((TextView) page.findViewById(R.id.idealevy_page_content)).setText(item.getContent());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
