package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * One page per column of a channel: each page is the fragment FragmentFactory picks for the
 * column, the tab title is the column name. The list is held by reference.
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference; change swaps in a new list and rebuilds every page.
     */
    private List<ColumnEntity> list;
    private FragmentFactory fragmentFactory;

    public ColumnScrollAdapter(FragmentManager fm, List<ColumnEntity> list, Activity activity) {
        super(fm);
        this.list = list;
        fragmentFactory = new FragmentFactory(activity);
    }

    public void change(List<ColumnEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new fragment on each call. FragmentStatePagerAdapter keeps only the saved
        // state of pages away from the current one.
        return fragmentFactory.getfromClassify(list.get(position), "noshow");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getResourceName();
    }

    /** The columns may have been reordered, so every page is built again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
