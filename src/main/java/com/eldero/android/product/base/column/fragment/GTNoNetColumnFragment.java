/*
 * Shows a channel's direct sub-columns as tabs over a ViewPager, using only the list ColumnBlf
 * returns when called, with no Handler and no loading view. On start it keeps the entries whose
 * parent id equals channelId and refills classifyList, the list the adapter holds. It then chooses
 * fixed or scrollable tabs by how many there are. A logo tap returns to the first page.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * description：直接从数据库读取频道列表显示，不发网络请求
 */
public class GTNoNetColumnFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

    private TabLayout tablayout;
    private ViewPager pager;
    private ColumnScrollAdapter adapter;
    // 頻道列表數據
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
    private String channelId;
    private ColumnBlf classifyService;
    private View view;
    private String title;
    private String showtopbar;
    private ProductTitleBar titlebar;
    private ImageView img_logo_column;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gt_column_scroll_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // prepareParams must run first, because findViewById reads showtopbar and title and
        // initView needs the views.
        prepareParams();
        findViewById();
        initView();
    }

    private void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channelId", "");
            title = bundle.getString("title");
            showtopbar = bundle.getString("showtopbar");
        }
    }

    private void findViewById() {
        pager = (ViewPager) view.findViewById(R.id.pager);
        img_logo_column = (ImageView) view.findViewById(R.id.img_logo_column);
        tablayout = (TabLayout) view.findViewById(R.id.ac_tab_layout);
        titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        img_logo_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab strip, linked to the pager in initView, follows the move to page 0.
                pager.setCurrentItem(0);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Built on classifyList, which showFirstView refills in place.
        adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // Replaced by showFirstView once the number of columns is known.
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Linked with auto refresh, so notifying the adapter also repopulates the tabs.
        tablayout.setupWithViewPager(pager);
        // 从数据库中读取频道数据
        classifyService = new ColumnBlf(getActivity());
        showFirstView();
    }

    /**
     * 第一次显示
     */
    private void showFirstView() {
        // Only direct children are kept: entries whose getParid equals channelId. Each call
        // clears classifyList before filling it.
        refreshList = classifyService.getFatherColInfo(channelId);
        classifyList.clear();
        for (int i = 0; i < refreshList.size(); i++) {
            if (refreshList.get(i).getParid().equals(channelId)) {
                classifyList.add(refreshList.get(i));
            }
        }
        // 频道较少时固定平分Tab，否则可滚动
        if (classifyList.size() > 3) {
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tablayout.setTabMode(TabLayout.MODE_FIXED);
        }
        adapter.notifyDataSetChanged();
        // Rebuilds the tabs once more from the adapter's page titles.
        notifyTileAndFragmentChange();
    }

    @Override
    public void backPress(String selectipAddress) {
        // The title bar's back action ends the activity.
        getActivity().finish();
    }

    private void notifyTileAndFragmentChange() {
        tablayout.setTabsFromPagerAdapter(adapter);
        tablayout.requestLayout();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
