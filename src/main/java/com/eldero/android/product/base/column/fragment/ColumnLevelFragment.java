/*
 * Reads channelId, title and showtopbar from its arguments, then calls getLevelAllcolInfo and
 * requestAllcolUrl for the channel. Every reply comes to one handler. RESOURCE_INFO calls
 * getLevelAllcolInfo again. Message 123 carries a column list, which showView turns into one grid
 * per column while requesting each column's sub-columns once. The back arrow finishes the host
 * activity.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分级栏目: the columns of a channel, each as a titled grid of its own sub-columns. The channel's
 * columns come from chancates.do, each column's sub-columns from cates.do.
 */
public class ColumnLevelFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {
    private LinearLayout container;
    private String channelId;
    private ColumnBlf classifyService;
    /**
     * Shared by the channel-level ColumnBlf and every per-column ColumnBlf, so all of their
     * replies reach the same handleMessage.
     */
    private Handler handler;
    /** columns whose sub-columns were already requested */
    private Set<String> requested = new HashSet<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.column_level_fragment, group, false);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required: with none, the getString calls fail on null.
        Bundle bundle = getArguments();
        channelId = bundle.getString("channelId", "");
        String title = bundle.getString("title", "");
        container = (LinearLayout) getView().findViewById(R.id.level_container);
        ProductTitleBar titlebar = (ProductTitleBar) getView().findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(bundle.getString("showtopbar"))) {
            // an empty title shows the app's name in its place
            titlebar.showTopView(R.color.product_main_color, 0, "".equals(title) ? getString(R.string.app_name) : title,
                    R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    // Any RESOURCE_INFO, whether from the channel request or from a column's
                    // request, runs getLevelAllcolInfo again for the whole channel.
                    classifyService.getLevelAllcolInfo(channelId);
                } else if (msg.what == 123) {
                    showView((List<ColumnEntity>) msg.obj);
                }
            }
        };
        // The handler must exist before this point, because each ColumnBlf is given it at
        // construction.
        classifyService = new ColumnBlf(getActivity(), handler);
        classifyService.getLevelAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    private void showView(List<ColumnEntity> list) {
        // A reply can arrive after the fragment has detached. getActivity is then null and AddView
        // can't be built, so nothing is drawn.
        if (getActivity() == null) {
            return;
        }
        // Each list replaces all grids, so repeated 123 messages don't stack duplicates.
        container.removeAllViews();
        AddView addView = new AddView(getActivity());
        for (ColumnEntity entity : list) {
            container.addView(addView.LifeAddGradView(entity));
            // HashSet.add returns false for an id already in the set, so a rebuilt list repeats no
            // request. Three rebuilds of five columns still send only five requests.
            if (requested.add(entity.getResourceId())) {
                // one ColumnBlf per request: a ColumnBlf keeps the id of its last request
                new ColumnBlf(getActivity(), handler).requestColUrl(entity.getResourceId());
            }
        }
    }

    @Override
    public void backPress(String str) {
        // Back closes the whole host activity rather than popping this fragment.
        getActivity().finish();
    }
}
