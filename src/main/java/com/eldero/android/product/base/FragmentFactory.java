/*
 * Chooses and configures the Fragment to show for a frame entry or a column entry, packing its
 * arguments into a Bundle. getfromBaseFrame builds column-type frames itself and passes
 * resource-type frames to getByResourcetype. getfromClassify also calls getByResourcetype after
 * parsing the column's resource type, so both entry points share one resource dispatch. Two titles
 * take priority over the resource type, and unknown kinds fall back to a default fragment rather
 * than null.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.control.fragment.GTHomeNewsTwoFragment;
import com.eldero.android.product.application.control.fragment.GTServiceFragment;
import com.eldero.android.product.application.control.fragment.MineHomeFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.fragment.GTNoNetColumnFragment;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListSearchFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;

public class FragmentFactory {
    private Activity activity;
    private Handler handler;

    @SuppressLint("HandlerLeak")
    public FragmentFactory(Activity context) {
        activity = context;
    }

    public FragmentFactory(Activity context, Handler handler) {
        activity = context;
        this.handler = handler;
    }

    /**
     * Type "0" builds a column page from channeltype, and "1" goes through getByResourcetype with
     * iscomment fixed at 0. Any other type, null included, gives MineHomeFragment with no
     * arguments.
     */
    public Fragment getfromBaseFrame(IndexFrameEntity entity, String showtopbar) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        String type = entity.getType();
        int coltype = 0;
        // A null or empty coltype stays 0, which getByResourcetype sends to its default branch
        // unless the title matches a special case. A non-numeric value throws
        // NumberFormatException here.
        if (entity.getColtype() != null && !"".equals(entity.getColtype())) {
            coltype = Integer.parseInt(entity.getColtype());
        }
        String id = entity.getId();
        String title = entity.getName();
        if ("0".equals(type)) { //栏目类型
            int channeltype = entity.getChanneltype();
            // Channel type 1 builds a swipeable column with the real title, and 2 builds a
            // levelled column with an empty title. Any other value keeps the plain Fragment
            // created above, which then receives an empty bundle.
            if (channeltype == 1) {
                fragment = new ColumnScrollFragmentWithSelect();   // 左右滑动
                bundle.putString("channelId", id);
                bundle.putString("showtopbar", showtopbar);
                bundle.putString("title", title);
            } else if (channeltype == 2) {
                fragment = new ColumnLevelFragment(); // 分级栏目
                bundle.putString("channelId", id);
                bundle.putString("title", "");// 设置标题为空，显示LOGO
                bundle.putString("showtopbar", showtopbar);
            }
            fragment.setArguments(bundle);// 栏目传参
        } else if ("1".equals(type)) { //资源类型
            fragment = getByResourcetype(coltype, id, title, entity.getCommontype(), entity.getBannerid(), entity.getIssearch(), 0,
                    entity.getInventtype(), showtopbar, entity.getLightappurl());
        } else { //其他类型
            fragment = new MineHomeFragment();
        }
        return fragment;
    }

    public Fragment getByResourcetype(int resourcetype, String resourceid, String title, String commontype, String bannerid, int issearch,
                                      int iscomment, String inventtype, String showtopbar, String lightappurl) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        // The title is checked before resourcetype, so an entry with either special title ignores
        // its type fields. A null title throws NullPointerException here.
        if (title.equals("服务号")) {
            fragment = new GTServiceFragment();    //服务号
            bundle.putString("cateId", resourceid);
            bundle.putString("title", title);
            // The service page always shows its top bar, whatever showtopbar the caller passed.
            bundle.putString("showtopbar","show");
            fragment.setArguments(bundle);// 信息传参
        } else if (title.equals("首页")) {
            // The home page gets only cateId and title; no showtopbar key is set.
            fragment = new GTHomeNewsTwoFragment();
            bundle.putString("cateId", resourceid);
            bundle.putString("title", title);
            fragment.setArguments(bundle);// 信息传参
        } else {
            switch (resourcetype) {
                case 1:
                    // The inventtype values "1", "2" and "3" choose specific column layouts; null
                    // or any other value falls through to ColumnMultiFragment. Only the "1" layout
                    // is keyed by channelId, and the others are keyed by cateId.
                    if ("1".equals(inventtype)) {
                        fragment = new GTNoNetColumnFragment();

                        bundle.putString("channelId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);// 信息传参
                    } else if ("2".equals(inventtype)) {
                        fragment = new ColumnMultiWithInfoListFragment();

                        bundle.putString("cateId", resourceid); // 这里资源类型为栏目，cateId=resourceid
                        bundle.putString("title", title);
                        // Layouts "2" and "3" receive iscomment; layouts "1" and the default do
                        // not.
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);// 信息传参
                    } else if ("3".equals(inventtype)) {
                        fragment = new CardInfolistFragment();

                        bundle.putString("cateId", resourceid); // 这里资源类型为栏目，cateId=resourceid
                        bundle.putString("title", title);
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);// 信息传参
                    } else {
                        fragment = new ColumnMultiFragment();

                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);// 信息传参
                    }
                    break;

                case 2: // 信息
                    // Only commontype "2" adds bannerid. For "3", resourceid is put here and again
                    // below, and the later put writes the same value.
                    if ("2".equals(commontype)) {// 带搜索信息列表实现
                        fragment = new InfoListSearchFragment();

                        bundle.putString("bannerid", bannerid);
                    } else if ("3".equals(commontype)) {
                        fragment = new ArticleSingleFragment();

                        bundle.putString("resourceid", resourceid);
                    }else if("4".equals(commontype)){
                        fragment = new InfoListStaggeredFragment();

                    } else if ("5".equals(commontype)) {
                        fragment = new InfoListTwoColumnFragment();
                    }
                    else {// 普通信息列表实现
                        fragment = new InfoListFragment();
                    }
                    // These shared arguments are added after the branch, so every info layout
                    // receives them, whichever commontype chose it.
                    bundle.putString("resourceid", resourceid);
                    bundle.putString("title", title);
                    bundle.putInt("issearch", issearch);
                    bundle.putInt("iscomment", iscomment);// 信息传参
                    bundle.putString("showtopbar", showtopbar);
                    fragment.setArguments(bundle);
                    break;
                case 3:// 轻应用、独立应用
                    fragment = new CordovaNoTitleFragment();  //跳转web网页

                    // Only the URL is passed; the title, showtopbar and other arguments do not
                    // reach the web page.
                    bundle.putString("webviewurl", lightappurl);
                    fragment.setArguments(bundle);
                    break;
                default:
                    // An unknown or zero resourcetype lands here with no arguments, including one
                    // left at 0 because its string was empty.
                    fragment = new SlideMainFragment();
                    break;
            }
        }
        return fragment;

    }

    /**
     * Unlike getfromBaseFrame, this passes the column's own iscomment through instead of 0.
     */
    public Fragment getfromClassify(ColumnEntity entity, String showtopbar) {
        Fragment fragment = new Fragment();
        int resourcetype = 0;
        // Same parse rule as coltype: null or empty gives 0, and non-numeric text throws
        // NumberFormatException.
        if (entity.getResourceType() != null && !"".equals(entity.getResourceType())) {
            resourcetype = Integer.parseInt(entity.getResourceType());
        }
        String id = entity.getResourceId();
        String title = entity.getResourceName();
        fragment = getByResourcetype(resourcetype, id, title, entity.getCommonType(), entity.getBannerid(), entity.getIssearch(), entity.getIscomment(),
                entity.getInventtype(), showtopbar, entity.getLightappurl());
        return fragment;
    }


}
