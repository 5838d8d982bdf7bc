/*
 * Reads cateId, title and showtopbar from its arguments and draws one AddView grid for the column
 * at once. It then has ColumnBlf request the column by id, and each RESOURCE_INFO reply redraws
 * the grid. The grid gets a ColumnEntity built from cateId and title alone.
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

/**
 * 多栏目: the sub-columns of one column as a grid, from the stored rows first, then from cates.do.
 */
public class ColumnMultiFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {
    private LinearLayout container;
    private String cateId;
    private String title;
    private ColumnBlf classifyService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.column_level_fragment, group, false);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        cateId = bundle.getString("cateId", "");
        title = bundle.getString("title", "");
        container = (LinearLayout) getView().findViewById(R.id.level_container);
        ProductTitleBar titlebar = (ProductTitleBar) getView().findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(bundle.getString("showtopbar"))) {
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        // new Handler() binds to the looper of the thread running onActivityCreated, the main
        // thread, so showView changes views there.
        classifyService = new ColumnBlf(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    showView();
                }
            }
        });
        // Drawn before the request so the grid appears straight away; the reply redraws it.
        showView();
        classifyService.requestColUrl(cateId);
    }

    private void showView() {
        // Guards against replies that arrive after the fragment has left its activity, when
        // AddView would have no context.
        if (getActivity() == null) {
            return;
        }
        ColumnEntity entity = new ColumnEntity();
        entity.setResourceId(cateId);
        entity.setResourceName(title);
        // Clearing first keeps a single grid however many replies arrive.
        container.removeAllViews();
        container.addView(new AddView(getActivity()).LifeAddGradView(entity));
    }

    @Override
    public void backPress(String str) {
        // Back finishes the host activity, not just this fragment.
        getActivity().finish();
    }
}
