/*
 * Builds a titled grid section for one column entity and routes taps on its tiles. LifeAddGradView
 * loads rows through ColumnBlf.getFatherColInfo, keeps only those whose parent id equals the
 * entity's resource id, and shows them with LightApplyMoreAdapter in a MyGridView. A tap, after a
 * fast-double-click guard, picks a target screen from the tile's resource type and, for type "3",
 * its interaction type and top-view flag. It then starts that activity with the extras the target
 * reads. The columnEntityList field is replaced on every call.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.application.control.activity.GTMyWebview;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    private Activity activity;
    /**
     * Holds the rows from the most recent getFatherColInfo call; it is overwritten each time a
     * section is built and is read only inside LifeAddGradView.
     */
    private List<ColumnEntity> columnEntityList = new ArrayList<>();

    public AddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflated without a parent, so the caller must add the returned view to its own container.
     */
    public View LifeAddGradView(ColumnEntity columnEntity) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        TextView tv = (TextView) convertView.findViewById(R.id.class_title);
        String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());
        // Final so the click listener can read it; the adapter is built from this same list, so
        // grid positions index it directly.
        final ArrayList<ColumnEntity> moreEntities = new ArrayList<ColumnEntity>();
        ColumnBlf classifyService = new ColumnBlf(activity);
        columnEntityList = classifyService.getFatherColInfo(myid);
        for (int i = 0; i < columnEntityList.size(); i++) {
            // Keeps only direct children of this column, matched by parent id equal to myid.
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }
        // Sets the shared static flag to true every time a section is built.
        BaseConfig.CanCliclk = true;
        MyGridView gn_gridview = (MyGridView) convertView.findViewById(R.id.apply_grid_view);
        LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);
        gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that isFastDoubleClick reports as too quick are ignored, so a double tap
                // opens one screen rather than two.
                if (!ScreenOperationUtil.isFastDoubleClick()) {
                    ColumnEntity columnEntity = moreEntities.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Type "1" and any unrecognised type (the final else) open
                    // WrapFragmentActivity with the whole entity under "classifyEntity".
                    if (columnEntity.getResourceType().equals("1")) {
                        intent.setClass(activity, WrapFragmentActivity.class);
                        intent.putExtra("from", "classify");
                        intent.putExtra("showtopbar", "show");
                        intent.putExtra("classifyEntity", columnEntity);
                        activity.startActivity(intent);
                    } else if (columnEntity.getResourceType().equals("2")) {
                        bundle.putString("resourceid", columnEntity.getResourceId());
                        bundle.putString("title", columnEntity.getResourceName());
                        bundle.putString("showtopbar", "show");
                        bundle.putInt("issearch", 0);
                        bundle.putInt("iscomment", 0);
                        intent.setClass(activity, WrapFragmentActivity.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", 4);
                        activity.startActivity(intent);
                    } else if (columnEntity.getResourceType().equals("3")) {
                        // Interaction type "1" opens a web view; a top-view flag of "1" selects
                        // NoTitleWebview, and any other value selects a titled one.
                        if (columnEntity.getHudongType().equals("1")) {
                            if (columnEntity.getIsshowtopview().equals("1")) {
                                intent.setClass(activity, NoTitleWebview.class);
                            } else {
                                // Either one of three fixed resource names or one of three fixed
                                // app URLs sends the tile to GTMyWebview; every other titled tile
                                // goes to TitleWebview.
                                if (columnEntity.getResourceName().equals("部长信箱") || columnEntity.getResourceName().equals("土地违法举报") || columnEntity.getResourceName().equals("矿产违法举报") || columnEntity.getLightappurl().equals("http://a.mnr.gov.cn/mail/report/index.do") || columnEntity.getLightappurl().equals("http://a.mnr.gov.cn/mail/land/index.do") || columnEntity.getLightappurl().equals("http://a.mnr.gov.cn/mail/mineral/index.do")) {
                                    intent.setClass(activity, GTMyWebview.class);
                                } else {
                                    intent.setClass(activity, TitleWebview.class);
                                }
                            }
                            // Each of the three web-view targets reads the same two extras, the
                            // page URL and its title.
                            intent.putExtra("webviewurl", columnEntity.getLightappurl());
                            intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                            activity.startActivity(intent);
                        } else if (columnEntity.getHudongType().equals("2")) {
                            Log.i("fpp123", "原生轻应用");
                            intent.setClass(activity, WrapFragmentActivity.class);
                            intent.putExtra("type", 88);
                            intent.putExtra("lightname", columnEntity.getResourceName());
                            activity.startActivity(intent);
                        } else {
                            // Any other interaction type falls back to TitleWebview without
                            // checking the top-view flag.
                            intent.setClass(activity, TitleWebview.class);
                            intent.putExtra("webviewurl", columnEntity.getLightappurl());
                            intent.putExtra("cordovawebviewtitle", columnEntity.getResourceName());
                            activity.startActivity(intent);
                        }
                    } else {
                        intent.setClass(activity, WrapFragmentActivity.class);
                        intent.putExtra("from", "classify");
                        intent.putExtra("showtopbar", "show");
                        intent.putExtra("classifyEntity", columnEntity);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

}
