/*
 * Shows a channel's sub-columns as scrollable tabs over a ViewPager, and lets the user open a
 * drop-down panel (DyFragment) to pick, add or reorder columns. On start it shows a loading view
 * and asks ColumnBlf for the column list. ColumnBlf answers through a Handler built on the main
 * thread. Each list received replaces the contents of classifyList, the same list the adapter
 * holds, and the tabs are then rebuilt from the adapter. toggle_drop opens and closes the panel,
 * and toggle_edit switches the panel's edit mode. Leaving edit mode, or closing the panel while
 * editing, copies the panel's order back into the tabs.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * mBackHandledInterface, inherited from BackHandledFragment, is told which fragment is selected
 * and when to hide or show the home bottom bar. onBackPressed returns true when it used the press.
 */
public class ColumnScrollFragmentWithSelect extends BackHandledFragment implements ProductTitleBar.OnTopBackImgClickListener {
    private TabLayout tablayout;
    private FragmentManager fragmentManager;
    private ViewPager pager;
    private ColumnScrollAdapter adapter;
    // 頻道列表數據
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    /**
     * Last list received in a message with what 123. showView copies it into classifyList rather
     * than handing it to the adapter, so the adapter's list object never changes.
     */
    private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
    private String channelId;
    private ColumnBlf classifyService;
    private Handler handler;
    private LinearLayout loading;
    /**
     * Set when a RESOURCE_INFO message arrives. From then on an empty list is taken as final and
     * the spinner is hidden.
     */
    private boolean requestSuccess = false;
    private ProgressBar bar;
    private View view;
    private FrameLayout dy_frame;
    private DyFragment dy;
    private ToggleButton toggle_drop;
    private ToggleButton toggle_edit;
    private String title;
    private String showtopbar;
    private ProductTitleBar titlebar;
    private TextView tv_change;
    /**
     * Index of the tab the user last selected. It is copied into trueTabIndex each time the panel
     * opens.
     */
    private int mSelectedTabIndex = 0;
    private int trueTabIndex = 0;
    private RelativeLayout rl_choose_column;
    /**
     * True from the moment the close path unchecks toggle_edit itself until the next toggle_drop
     * change. While it is set, the edit listener skips its own showColumnsFromPanel, so the tabs
     * are rebuilt only once.
     */
    private boolean autoCloseEditSwitch = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.column_scroll_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: prepareParams fills showtopbar and title before findViewById reads them,
        // and the views must exist before initView and setListener touch them. With no arguments,
        // channelId stays null rather than empty, and the title bar is hidden.
        prepareParams();
        findViewById();
        initView();
        setListener();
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
        fragmentManager = getFragmentManager();
        rl_choose_column = (RelativeLayout) view.findViewById(R.id.rl_choose_column);
        pager = (ViewPager) view.findViewById(R.id.pager);
        bar = (ProgressBar) view.findViewById(R.id.content_progressbarloading);
        tablayout = (TabLayout) view.findViewById(R.id.ac_tab_layout);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        dy_frame = (FrameLayout) view.findViewById(R.id.dy_frame);
        toggle_drop = (ToggleButton) view.findViewById(R.id.toggle_drop);
        toggle_edit = (ToggleButton) view.findViewById(R.id.toggle_edit);
        tv_change = (TextView) view.findViewById(R.id.tv_change);
        titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Created on the thread running onActivityCreated, the main thread, so handleMessage can
        // change views directly. RESOURCE_INFO hides loading and reads the list again. What 123
        // carries the list in obj. Any other message only settles the loading view.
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
                    // An empty list keeps the loading layout up, and its spinner stops only if
                    // RESOURCE_INFO was already seen. An empty answer before that leaves it
                    // spinning.
                    if (refreshList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        if (requestSuccess) {
                            bar.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Applied even when empty, which clears every tab.
                    showView();
                } else {
                    // Judged by the list already shown: with entries, loading is dropped; with
                    // none, only the spinner is hidden and the loading layout stays.
                    if (classifyList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        bar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // Starts on the empty classifyList. Every update refills this same list in place (clear,
        // then addAll) and then notifies the adapter.
        adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());

        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // setupWithViewPager must run after setAdapter so the tabs are built from this adapter.
        // Without auto refresh: the tabs are rebuilt by notifyTileAndFragmentChange and onTabAdd.
        tablayout.setupWithViewPager(pager, false);
        // 从数据库中读取频道数据
        classifyService = new ColumnBlf(getActivity(), handler);
        // Needs classifyService, so it must stay after the line above.
        showFirstView();
    }

    private void setListener() {
        titlebar.setOnTopBackImgClickListener(this);

        // Tapping anywhere on the choose-column row clicks toggle_drop, which flips it and runs
        // its listener.
        rl_choose_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle_drop.performClick();
            }
        });

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the index before moving the pager to it.
                mSelectedTabIndex = tab.getPosition();
                pager.setCurrentItem(mSelectedTabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Acts only once the panel exists. Switching edit off ends the panel's edit mode. Unless
        // the close path did the switching, it also copies the panel's new order into the tabs at
        // once.
        toggle_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (dy != null) {
                    if (b) {
                        dy.startEditMode();
                    } else {
                        dy.finishEditMode();
                        // 如果是关闭编辑开关之后自动关闭弹框，则不用获取频道对象集合
                        if (!autoCloseEditSwitch) {
                            autoCloseEditSwitch = false;
                            showColumnsFromPanel();
                        }
                    }
                }
            }
        });

        // Opening (b true) blocks BaseConfig.CanCliclk, swaps the tab strip for the change label
        // and edit switch, and adds or shows the panel. Closing reverses each step and hides the
        // panel. Both paths share one animated transaction, committed at the end.
        toggle_drop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Cleared first, so a flag left by an earlier auto close cannot suppress a later
                // manual edit-off.
                autoCloseEditSwitch = false;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);
                if (b) {
                    BaseConfig.CanCliclk = false;
                    mBackHandledInterface.setSelectedFragment(ColumnScrollFragmentWithSelect.this);
                    tv_change.setVisibility(View.VISIBLE);
                    tablayout.setVisibility(View.GONE);
                    toggle_edit.setVisibility(View.VISIBLE);
                    trueTabIndex = mSelectedTabIndex;
                    // The panel is built once with the channel id and added into R.id.ca. Later
                    // openings show the same instance and call getData on it.
                    if (dy == null) {
                        dy = new DyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", channelId);
                        dy.setArguments(bundle);
                        transaction.add(R.id.ca, dy);
                    } else {
                        transaction.show(dy);
                        dy.getData();
                    }
                    // Listeners are set again on every opening, on the same panel instance.
                    dy.setOnEditModeChangeListener(new DyFragment.onEditModeChangeNotifyActivityListener() {
                        @Override
                        public void onEditModeChangeNotifyActivity(boolean isEditMode) {
                            // Leaving edit mode restores the change-column label and moves the
                            // pager to the first page.
                            if (isEditMode) {
                                tv_change.setText(getString(R.string.drag_sorting));
                            } else {
                                tv_change.setText(getString(R.string.change_column));
                                pager.setCurrentItem(0);
                            }
                        }
                    });

                    dy.setOnGridItemClickListener(new DyFragment.onGridItemClickListener() {
                        @Override
                        public void onGridItemClick(int position) {
                            // Positions outside the current list are ignored. Otherwise the panel
                            // is closed first, which rebuilds the tabs if edit mode was on. The
                            // pager then moves; for example, position 2 selects the third tab.
                            if (classifyList != null && classifyList.size() > position) {
                                toggle_drop.setChecked(false);
                                pager.setCurrentItem(position);
                            }
                        }
                    });

                    dy.setOnTabAddListener(new DyFragment.OnTabAddListener() {
                        @Override
                        public void onTabAdd(ColumnEntity entity) {
                            classifyList.add(entity);
                            adapter.notifyDataSetChanged();
                            // The tab strip was linked without auto refresh, so the new tab is
                            // added by hand at the last index, unselected. With 5 columns, the new
                            // entity becomes index 4.
                            tablayout.addTab(tablayout.newTab().setText(entity.getResourceName()), classifyList.size() - 1, false);
                        }
                    });

                    mBackHandledInterface.notifyHomeBottomHide(ColumnScrollFragmentWithSelect.this);
                } else {
                    // 如果是在拖动排序状态下收起弹框则直接关闭拖拽开关，不再重复生成对象集合
                    if (toggle_edit.isChecked()) {
                        // Edit was still on. The flag makes the edit listener skip its rebuild
                        // when toggle_edit is unchecked next, so showColumnsFromPanel runs just
                        // once, here.
                        autoCloseEditSwitch = true;
                        toggle_edit.setChecked(false);
                        showColumnsFromPanel();
                    } else {
                        autoCloseEditSwitch = false;
                    }
                    toggle_edit.setVisibility(View.GONE);
                    mBackHandledInterface.notifyHomeBottomShow(ColumnScrollFragmentWithSelect.this);
                    tv_change.setVisibility(View.GONE);
                    tablayout.setVisibility(View.VISIBLE);
                    transaction.hide(dy);
                    // Clicks are allowed again only after the panel is being hidden.
                    BaseConfig.CanCliclk = true;
                }
                transaction.commit();
            }
        });
    }

    /**
     * 第一次显示
     */
    private void showFirstView() {
        loading.setVisibility(View.VISIBLE);
        // Both calls report back through the handler. Loading stays visible until one of its
        // messages hides it.
        classifyService.getAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    /**
     * 显示返回的频道列表
     */
    private void showView() {
        // The adapter is notified before the tabs are rebuilt, so the rebuild sees the new page
        // titles.
        classifyList.clear();
        classifyList.addAll(refreshList);
        adapter.notifyDataSetChanged();
        notifyTileAndFragmentChange();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the press was used to close the panel, and false to let the host
        // handle it.
        if (toggle_drop.isChecked()) {
            toggle_drop.setChecked(false);
            return true;
        }
        return false;
    }

    @Override
    public void backPress(String selectipAddress) {
        // The title bar's back action ends the whole activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Rebuilds the tabs from the channels the panel shows. The list is copied into classifyList
     * because the adapter keeps a reference to that exact list.
     */
    private void showColumnsFromPanel() {
        // Both callers run only once the panel exists: the edit listener checks dy, and the close
        // path calls this only while toggle_edit is on.
        ArrayList<ColumnEntity> list = dy.update();
        classifyList.clear();
        classifyList.addAll(list);
        adapter.change(classifyList);
        notifyTileAndFragmentChange();
    }

    private void notifyTileAndFragmentChange() {
        // Removes all tabs and creates one per adapter page from its titles. This is needed
        // because the strip was linked without auto refresh.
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
