/*
 * Shows a channel's sub-columns as scrollable tabs over a ViewPager, with a logo that jumps back
 * to the first page. It shows a loading view, asks ColumnBlf for the list and handles the replies
 * on a Handler. A RESOURCE_INFO message hides loading and reads the list again. A message with
 * what 123 carries the list, which is copied into classifyList, the list the adapter was built on,
 * before the tabs are rebuilt. Any other message only settles the loading view.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页【滚动Tab，点击Logo回到第一个频道】
 */
public class GTColumnFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {


    private TabLayout tablayout;
    private ViewPager pager;
    private ColumnScrollAdapter adapter;
    // 頻道列表數據
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
    private String channelId;
    private ColumnBlf classifyService;
    private Handler handler;
    private LinearLayout loading;
    private boolean requestSuccess = false;
    private ProgressBar bar;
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
        // initView needs the views. Without arguments, channelId stays null and the title bar is
        // hidden.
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
        bar = (ProgressBar) view.findViewById(R.id.content_progressbarloading);
        tablayout = (TabLayout) view.findViewById(R.id.ac_tab_layout);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        // Moves the pager to page 0; the tab strip linked in initView follows it.
        img_logo_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Created on the main thread running onActivityCreated, so replies can change views
        // directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    // 请求成功数据先从数据库获取
                    loading.setVisibility(View.GONE);
                    requestSuccess = true;
                    // 更新频道列表
                    classifyService.getAllcolInfo(channelId);
                } else if (msg.what == 123) {
                    // 返回的List
                    refreshList = (List<ColumnEntity>) msg.obj;
                    // An empty list keeps the loading layout visible. Its spinner stops only once
                    // a RESOURCE_INFO message has been seen.
                    if (refreshList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        if (requestSuccess) {
                            bar.setVisibility(View.INVISIBLE);
                        }
                    }
                    showView();
                } else {
                    // With columns already shown, loading is dropped; with none, only the spinner
                    // stops and the loading layout stays.
                    if (classifyList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        bar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // Built on classifyList, which is only refilled in place and never reassigned.
        adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());

        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Must follow setAdapter so the tabs come from this adapter. Without auto refresh: the tabs
        // are rebuilt by notifyTileAndFragmentChange.
        tablayout.setupWithViewPager(pager, false);
        // 从数据库中读取频道数据
        classifyService = new ColumnBlf(getActivity(), handler);
        // Needs classifyService from the line above.
        showFirstView();
    }

    /**
     * 第一次显示
     */
    private void showFirstView() {
        loading.setVisibility(View.VISIBLE);
        classifyService.getAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    /**
     * 显示返回的频道列表
     */
    private void showView() {
        // An empty refreshList removes every tab.
        classifyList.clear();
        classifyList.addAll(refreshList);
        adapter.notifyDataSetChanged();
        notifyTileAndFragmentChange();
    }

    @Override
    public void backPress(String selectipAddress) {
        // The title bar's back action ends the activity.
        getActivity().finish();
    }

    private void notifyTileAndFragmentChange() {
        // Recreates one tab per adapter page from its titles, since the strip does not refresh
        // itself.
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
