/*
 * Hosts a three-tab bottom bar whose tabs are filled from a channel list loaded through
 * IndexFrameBlf. onActivityCreated binds the views, highlights tab 0, builds a Handler that is
 * handed to both FragmentFactory and the channel service, and asks for channels. When message 123
 * brings a non-empty list, the tabs are relabelled, earlier tab fragments are removed and tab 0 is
 * rebuilt; a null or empty list shows a reload text instead. Each tab creates its fragment from
 * the matching channel on first selection and afterwards only hides or shows it. As a result, list
 * and bf1 to bf3 are state shared between loading and tab switching.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class GTHomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Taken from the activity in findViewById, and setSelectTab begins every transaction with it,
     * so findViewById must run before any tab is selected.
     */
    private FragmentManager fragmentManager;
    private FragmentFactory fragmentFactory;

    private IndexFrameBlf baseFrameService;
    private Handler handler;
    private View root;
    /**
     * Channels the tabs are built from: index 0 to 2 map to tabs 0 to 2, and a tab is built only
     * when list holds more entries than that tab's index.
     */
    private List<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
    /**
     * The last list delivered by message 123; refreshView copies it into list.
     */
    private List<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
    /**
     * Channels from index 3 onward, filled by getmorechannelList.
     */
    private List<IndexFrameEntity> morechannelList = new ArrayList<IndexFrameEntity>();

    private TextView tv_home, tv_cx, tv_zx;
    private LinearLayout li_home, li_cx, li_zx;
    private ImageView img_home, img_cx, img_zx;
    private TextView reloadTv;

    /**
     * Tab fragments, null until their tab is first selected with a channel loaded, and set back to
     * null whenever a new channel list arrives.
     */
    private Fragment bf1, bf2, bf3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.gt_home_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById();
        // Runs before initData, so list is still empty here and only the highlight changes; the
        // fragments are created later through refreshView.
        setSelectTab(0);
        initData();
    }

    public void initData() {
        // Built before the factory and the service below so that both can be given this handler.
        handler = new Handler() {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    refreshList = (List<IndexFrameEntity>) msg.obj;
                    // A non-empty list rebuilds the tabs and hides the reload text; a null or
                    // empty one leaves the current tabs as they are and offers the reload text.
                    if (refreshList != null && refreshList.size() > 0) {
                        morechannelList = getmorechannelList(refreshList);
                        refreshView();
                        reloadTv.setVisibility(View.GONE);
                    } else {
                        reloadTv.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
                    // A BASE_CHANNElS message reads the channel list from the service again.
                    baseFrameService.getChannelsList();
                } else if (msg.what == InfoListBlf.INFO_DETAIL) {
                    InfoListEntity obj = new InfoListEntity();
                    obj = (InfoListEntity) msg.obj;
                }

                super.handleMessage(msg);
            }

        };

        fragmentFactory = new FragmentFactory(getActivity(), handler);
        baseFrameService = new IndexFrameBlf(getActivity(), handler);
        // Issued only once baseFrameService exists, since both calls go through it.
        showBottomChannelView();

    }

    private void refreshView() {

        // Copied into list because setSelectTab reads list, not refreshList. This method is
        // reached only with a non-empty refreshList, so get(0) below always has an element.
        list.clear();
        list.addAll(refreshList);

        // One channel per tab. A tab with no matching channel keeps its current label.
        tv_home.setText(refreshList.get(0).getName());
        if (refreshList.size() > 1) {
            tv_cx.setText(refreshList.get(1).getName());
        }
        if (refreshList.size() > 2) {
            tv_zx.setText(refreshList.get(2).getName());
        }

        // The tab fragments of an earlier list are removed, so tab 0 is rebuilt from the new one.
        FragmentTransaction removal = fragmentManager.beginTransaction();
        if (bf1 != null) removal.remove(bf1);
        if (bf2 != null) removal.remove(bf2);
        if (bf3 != null) removal.remove(bf3);
        removal.commit();
        // Clearing the references makes setSelectTab create new fragments from the new list
        // instead of showing the removed ones.
        bf1 = null; bf2 = null; bf3 = null;
        setSelectTab(0);

    }

    private void showBottomChannelView() {
        // getChannelsList is called before requestChannels; tapping the reload text runs this
        // method again to retry.
        baseFrameService.getChannelsList();
        baseFrameService.requestChannels();
    }

    /**
     * 是否有更多频道
     *
     * @param refreshList2
     */
    private List<IndexFrameEntity> getmorechannelList(List<IndexFrameEntity> refreshList2) {
        // Only lists of five or more channels yield extra channels, taken from index 3 on; with 6
        // channels, entries 3, 4 and 5 are added. They are appended to the list already held in
        // morechannelList, which is then returned.
        if (refreshList2.size() > 4) {
            for (int i = 3; i < refreshList2.size(); i++) {
                morechannelList.add(refreshList2.get(i));
            }
        }

        return morechannelList;
    }

    private void findViewById() {

        li_home = root.findViewById(R.id.li_home);
        li_cx = root.findViewById(R.id.li_cx);
        li_zx = root.findViewById(R.id.li_zx);

        img_home = root.findViewById(R.id.img_home);
        img_cx = root.findViewById(R.id.img_cx);
        img_zx = root.findViewById(R.id.img_zx);

        tv_home = root.findViewById(R.id.tv_home);
        tv_cx = root.findViewById(R.id.tv_cx);
        tv_zx = root.findViewById(R.id.tv_zx);

        reloadTv = root.findViewById(R.id.home_reload_tv);

        li_home.setOnClickListener(this);
        li_cx.setOnClickListener(this);
        li_zx.setOnClickListener(this);

        reloadTv.setOnClickListener(this);

        // Only an attached fragment has an activity from which to take the support
        // FragmentManager.
        if (getActivity() != null && isAdded()) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }

    }

    @Override
    public void onClick(View v) {
        // li_cx selects tab 1 and li_zx selects tab 2, matching the cases in setSelection.
        switch (v.getId()) {
            case R.id.home_reload_tv:
                reloadTv.setVisibility(View.GONE);
                showBottomChannelView();
                break;
            case R.id.li_home:
                setSelectTab(0);
                break;
            case R.id.li_zx:
                setSelectTab(2);
                break;
            case R.id.li_cx:
                setSelectTab(1);
                break;
        }

    }

    private void setSelection(int i) {

        // The colours come from getResources, which needs an attached fragment, so nothing is
        // highlighted while detached.
        if (getActivity() != null && isAdded()) {

            switch (i) {
                case 0:

                    img_home.setImageResource(R.drawable.home_page_selected);
                    tv_home.setTextColor(getResources().getColor(R.color.app_theme_color));

                    break;

                case 1:

                    img_cx.setImageResource(R.drawable.home_service_selected);
                    tv_cx.setTextColor(getResources().getColor(R.color.app_theme_color));

                    break;

                case 2: // 个人中心

                    img_zx.setImageResource(R.drawable.home_user_selected);
                    tv_zx.setTextColor(getResources().getColor(R.color.app_theme_color));

                    break;

                default:

                    break;
            }
        }

    }

    /**
     * Adds a hide for each fragment created so far to the caller's transaction; committing it is
     * left to the caller.
     */
    private void HideAllFragment(FragmentTransaction fragmentTransaction) {
        if (bf1 != null) {
            fragmentTransaction.hide(bf1);
        }
        if (bf2 != null) {
            fragmentTransaction.hide(bf2);
        }
        if (bf3 != null) {
            fragmentTransaction.hide(bf3);
        }

    }

    /**
     * Clears every highlight, hides all three fragments, then shows or creates the chosen one.
     * With no channel loaded for the tab, nothing is committed, so only the highlight changes.
     */
    private void setSelectTab(int i) {
        FragmentTransaction transction = fragmentManager.beginTransaction();

        clearAllSelection();
        HideAllFragment(transction);
        setSelection(i);
        if (list.size() > i) {
            switch (i) {
                case 0:

                    // Tab 0 is built with "noshow" and tab 1 with "show". The factory result for
                    // channel 0 must be a GTHomeNewsTwoFragment because of the cast below, and its
                    // more-listener is set again on each selection to switch to tab 1.
                    if (bf1 == null) {

                        bf1 = fragmentFactory.getfromBaseFrame(list.get(0), "noshow");
                        transction.add(R.id.content_frame, bf1);

                    } else {
                        transction.show(bf1);
                    }

                    ((GTHomeNewsTwoFragment) bf1).setOnMoreClickListener(new GTHomeNewsTwoFragment.OnMoreClickListener() {
                        @Override
                        public void more() {
                            setSelectTab(1);
                        }
                    });

                    break;

                case 1:

                    if (bf2 == null) {

                        bf2 = fragmentFactory.getfromBaseFrame(list.get(1), "show");
                        transction.add(R.id.content_frame, bf2);
                    } else {
                        transction.show(bf2);
                    }

                    break;

                case 2:

                    if (bf3 == null) {

                        // The factory result for channel 2 must be a MineHomeFragment. Its logout
                        // listener, set once at creation, passes the logout on to bf2 as a
                        // GTServiceFragment if tab 1 has been built.
                        bf3 = fragmentFactory.getfromBaseFrame(list.get(2), "noshow");
                        transction.add(R.id.content_frame, bf3);
                        ((MineHomeFragment) bf3).setLoginOutListener(new MineHomeFragment.onUserLoginOutListener() {
                            @Override
                            public void userLoginOut() {
                                //刷新政务页面
                                if (bf2 != null) {
                                    ((GTServiceFragment) bf2).userLoginOut();
                                }
                            }
                        });
                    } else {
                        transction.show(bf3);
                    }
                    break;

                default:

                    break;

            }
            transction.commit();
        }

    }

    private void clearAllSelection() {

        // Icons are reset even while detached; only the colour reset needs resources, so only it
        // is guarded.
        img_home.setImageResource(R.drawable.home_page);
        img_cx.setImageResource(R.drawable.home_service);
        img_zx.setImageResource(R.drawable.home_user);

        if (getActivity() != null && isAdded()) {
            tv_home.setTextColor(getResources().getColor(R.color.color15));
            tv_cx.setTextColor(getResources().getColor(R.color.color15));
            tv_zx.setTextColor(getResources().getColor(R.color.color15));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with result 200 reaches tabs 1 and 2, while result 123 reaches only tab
        // 2. Tabs not yet built are skipped, and any other code goes no further than super.
        if (requestCode == 3 && resultCode == 200) {
            if (bf1 != null) {
            }
            if (bf2 != null) {
                bf2.onActivityResult(requestCode, resultCode, data);
            }
            if (bf3 != null) {
                bf3.onActivityResult(requestCode, resultCode, data);
            }

        } else if (requestCode == 3 && resultCode == 123) {
            if (bf3 != null) {
                bf3.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
