/*
 * Shows the message-center list, a pull-to-refresh list of InfoListEntity items that MessageBlf
 * loads and delivers through a Handler. onActivityCreated runs prepareParams, findViewById,
 * initView and showfirstView in that order. initView must come before showfirstView because it
 * creates both the handler and the MessageBlf bound to it. A refresh requests type 1 with an empty
 * time. A load-more requests type 2 with the last item's send time and advances nowpage.
 * handleMessage merges results through showView and toggles the no-data view and load-more
 * ability.
 */
package com.eldero.android.product.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>消息中心首页fragment </p>
 */
@ContentView(R.layout.infolist)
@SuppressLint("NewApi")
public class MessageFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.message_nodata_layout)
    private LinearLayout nodata_layout;

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    protected MessageBlf infoListService;

    /**
     * Created in initView and handed to MessageBlf, which posts list results and failures to it.
     */
    public Handler handler;
    /**
     * Index into arrayList of the item last clicked.
     */
    protected int poi;
    protected InfoListAdapter listsAdapter;
    /**
     * Backs the adapter: cleared and refilled on refresh, appended to on load-more.
     */
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Latest page delivered by the handler; showView merges it into arrayList.
     */
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
    /**
     * Becomes true on the first INFO_LIST message and is never reset, so showView toggles the
     * no-data view only after one successful load.
     */
    private boolean requestSuccess = false;
    /**
     * refresh and more mark which kind of request is pending; each listener sets one true and the
     * other false.
     */
    protected boolean refresh = true;
    protected boolean more = false;
    /**
     * Cursor sent to MessageBlf: empty for refresh, the last item's send time for load-more.
     */
    protected String time = "";
    protected int type = 1;
    /**
     * Reset to 1 on refresh, raised on load-more and lowered again when a load-more fails;
     * requestData does not send it.
     */
    protected int nowpage = 1;
    protected boolean isShowTop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onActivityCreated, so findViewById already sees the final value: standalone
        // shows its own title bar, nested hides it.
        if (this.getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
        showfirstView();
    }

    public void prepareParams() {
    }

    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        // Keeps the scroll position after a refresh instead of jumping to the first row.
        list.setMoveToFirstItemAfterRefresh(false);
        // 是否禁止在提交数据之后才下拉刷新
        list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, "我的消息", R.color.white,
                    0);
        } else {
            titlebar.setVisibility(View.GONE);
        }

    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // Created in onActivityCreated, so it is bound to that thread's looper and its callbacks
        // run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MessageBlf.INFO_LIST) {
                    // Completes whichever animation belongs to the pending request,
                    // pull-to-refresh or load-more.
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    requestSuccess = true;
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else {
                    // Every other message is a failure: a failed load-more is marked and nowpage
                    // rolls back so the next attempt asks for the same page again.
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                        nowpage--;
                    }
                    // On failure the no-data view depends only on whether items are already shown,
                    // not on requestSuccess.
                    if (arrayList.size() > 0) {
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };

        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        infoListService = new MessageBlf(getActivity(), handler);
        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from page 1 and flags the next result to replace the
                // list.
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more flags the next result to be appended.
                more = true;
                refresh = false;
                nowpage++;
                requestData();
            }
        });
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {
            // Subtracts one from the list position, so position 1 opens arrayList index 0.
            poi = index - 1;
            Intent intentt = ListIntentMethod.intentActivity(getActivity(),
                    arrayList.get(poi), "", "", 0);
            if (intentt != null) {
                // When nested, the parent fragment starts the activity so it receives the result
                // for request code 3.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intentt, 3);
                } else {
                    startActivityForResult(intentt, 3);

                }
            }
        }
    };

    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        infoListService.getInfoList();
        requestData();
    }

    /**
     * Example: on load-more with 20 items shown, time becomes item 20's send time and type 2; with
     * an empty list, time stays "". On refresh, time is "" and type 1.
     */
    public void requestData() {
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                time = arrayList.get(arrayList.size() - 1).getSendtime();
            }
            type = 2;
        }
        infoListService.requestInfoList(time, type);
    }

    protected void showView() {
        // A refresh replaces the shown items; a load-more keeps them and appends the new page.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);

        if (requestSuccess) {
            if (arrayList.size() > 0) {
                nodata_layout.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.VISIBLE);
            }

        }
        // Only a full page, at least LIST_COUNT items, keeps load-more on; a shorter or null page
        // turns it off because the end has been reached.
        if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        listsAdapter.notifyDataSetChanged();


    }

    @Override
    public void backPress(String str) {
        // Finishes the host activity even when this fragment is nested in another.
        getActivity().finish();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to result code 33 or 44 that carries a "result" extra equal to "readok".
        if ((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))) {
            InfoListEntity listEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
        }
    }
}
