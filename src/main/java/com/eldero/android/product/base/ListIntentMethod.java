/*
 * Turns a tapped list item into navigation, choosing by its info type string. intentActivity
 * builds an Intent for WrapFragmentActivity, whose "type" extra and "bundle" extra describe the
 * page. getFragmentByInfotype builds the matching Fragment directly, with similar arguments. Both
 * branch on the same codes: "4" photo set, "5" external link, "6" video, "7" location, "8" topic
 * and "9" column. They differ in the fallback: intentActivity opens an article page for any other
 * type, while getFragmentByInfotype returns null unless the type is "1", "2" or "3".
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaTitleFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.config.BaseConfig;

public class ListIntentMethod {
    /**
     * Returns null when clicks are blocked, a video has no URL or a location item has no location,
     * so callers must check for null
     * before starting the activity. The "type" extra tells WrapFragmentActivity which page to
     * build.
     */
    public static Intent intentActivity(Context context, InfoListEntity infoListEntity, String from, String tragetName, int iscomment) {
        Intent intent;
        // The method only reads this flag; while it is false, no intent is built and the caller
        // gets null.
        if (!BaseConfig.CanCliclk) { //防止快速点击
            return null;
        }
        intent = new Intent();
        // A null or unknown type matches no branch below and reaches the final else, so it opens
        // the article page with type 5.
        String infotype = infoListEntity.getInfoType(); // 列表信息类型为空，则当做素材信息处理
        if ("4".equals(infotype)) {
            //组图
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", infoListEntity.getResourceId());
            bundle.putString("titleid", infoListEntity.getInfoId());
            // The photo branch stores the entity under "infoListEntity", while every other branch
            // uses "listEntity", so a reader of this bundle must use the key that matches the
            // type.
            bundle.putSerializable("infoListEntity", infoListEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName",tragetName);
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            // The type extras this method sets are 13 for photos, 9 for a link, 14 for video, 11
            // for street view, 10 for the map, 4 for a topic, 1 for a column and 5 for an article.
            intent.putExtra("type", 13);
            intent.setClass(context, WrapFragmentActivity.class);
        } else if ("5".equals(infotype)) {
            //外链
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("hudongurl", infoListEntity.getUrl());
            bundle.putString("title", infoListEntity.getInfotitle());
            bundle.putString("from", from);
            bundle.putString("tragetName",tragetName);
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 9);
            intent.setClass(context, WrapFragmentActivity.class);
        } else if ("6".equals(infotype)) {
            //视频
            String videourl = infoListEntity.getUrl();
            String videoimgurl = infoListEntity.getImageurl(); //视频缩略图地址
            // A missing video URL shows a toast and returns null before any bundle is built.
            if (videourl == null || "".equals(videourl)) {
                MyToast.getInstance().showToast("没有视频地址", context);
                return null;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            bundle.putString("videourl", videourl);
            bundle.putString("videoimgurl", videoimgurl);
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 14);
            intent.setClass(context, WrapFragmentActivity.class);
        } else if ("7".equals(infotype)) {
            //地理位置信息
            String poilocation = infoListEntity.getPoiLocation();
            // A location item needs a "lat,lng" string; when it is null or empty the method
            // returns null with no toast, unlike the video case.
            if (poilocation == null || "".equals(poilocation)) {
                return null;
            }
            String poitype = infoListEntity.getPoitype(); // 地图类型(3:打开的是街景 空或全球地图)
            // A poitype of "3" opens street view with integer coordinates; any other value, null
            // included, opens the map with the raw strings.
            if ("3".equals(poitype)) {
                // With no location set, this method has already returned null above.
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    // Each part is scaled by 1E6 and truncated toward zero, so "30.5,114.25" gives
                    // 30500000 and 114250000. A string with no comma throws
                    // ArrayIndexOutOfBoundsException on result[1], and non-numeric parts throw
                    // NumberFormatException.
                    int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                    int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude", latitude);
                    bundle.putInt("longitude", longitude);
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName", tragetName);
                    bundle.putInt("iscomment", iscomment);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 11);
                    intent.setClass(context, WrapFragmentActivity.class);
                }
            } else {
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    // These strings are passed unscaled, and any space after the comma stays in
                    // the longitude string; only the street view branch converts to integers.
                    String latitude = result[0];
                    String longitude = result[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("address", infoListEntity.getAddress());
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName", tragetName);
                    bundle.putInt("iscomment", iscomment);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 10);
                    intent.setClass(context, WrapFragmentActivity.class);
                }
            }


        } else if ("8".equals(infotype)) {
            //专题
            Bundle bundle = new Bundle();
            // Topic and column both read the id and name from ztid and zname; only the bundle key
            // (resourceid or channelId) and the type number differ.
            bundle.putString("resourceid", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            // Forces the top bar on for topic and column pages, whatever the caller's settings.
            bundle.putString("showtopbar", "show");
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 4);
            intent.setClass(context, WrapFragmentActivity.class);
        } else if ("9".equals(infotype)) {
            //栏目
            Bundle bundle = new Bundle();
            bundle.putString("channelId", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            bundle.putString("showtopbar", "show");
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 1);
            intent.setClass(context, WrapFragmentActivity.class);
        } else {
            //信息
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            bundle.putInt("iscomment", iscomment);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 5);
            intent.setClass(context, WrapFragmentActivity.class);
        }
        return intent;
    }

    /**
     * Builds the page for an item in place instead of launching an activity. It returns null for a
     * missing video URL, a location item with no location, or a type outside "1" to "9", null
     * included. Unlike intentActivity, it does not check BaseConfig.CanCliclk and passes no
     * iscomment.
     */
    public static Fragment getFragmentByInfotype(Context context, InfoListEntity infoListEntity, String from, String tragetName) {
        Fragment fragment = null;
        String infotype = infoListEntity.getInfoType();
        if ("4".equals(infotype)) {
            //组图
            fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", infoListEntity.getResourceId());
            bundle.putString("titleid", infoListEntity.getInfoId());
            bundle.putSerializable("infoListEntity", infoListEntity);
            bundle.putString("tragetName",tragetName);
            fragment.setArguments(bundle);
        } else if ("5".equals(infotype)) {
            //外链
            fragment = new CordovaTitleFragment();
            Bundle bundle = new Bundle();
            // The link page takes the URL and title under webviewurl and cordovawebviewtitle, not
            // the hudongurl and title keys that intentActivity uses.
            bundle.putString("webviewurl", infoListEntity.getUrl());
            bundle.putString("cordovawebviewtitle", infoListEntity.getInfotitle());
            fragment.setArguments(bundle);
        } else if ("6".equals(infotype)) {
            //视频
            String videourl = infoListEntity.getUrl();
            if (videourl == null || "".equals(videourl)) {
                MyToast.getInstance().showToast("没有视频地址", context);
                return null;
            }
            fragment = new ArticleSingleVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            bundle.putString("videourl", videourl);
            fragment.setArguments(bundle);
        } else if ("7".equals(infotype)) {
            //地理位置信息
            String poilocation = infoListEntity.getPoiLocation();
            // There is no early return for an empty location here; neither inner branch runs, so
            // the method returns the fragment still null.
            String poitype = infoListEntity.getPoitype(); // 地图类型(3:打开的是街景 空或全球地图)
            if ("3".equals(poitype)) {
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    // Same scaling as intentActivity: "30.5,114.25" becomes 30500000 and
                    // 114250000, and the same malformed strings throw.
                    int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                    int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude", latitude);
                    bundle.putInt("longitude", longitude);
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName",tragetName);
                    fragment = new LBSStreetFragment();
                    fragment.setArguments(bundle);
                }

            } else {
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    String latitude = result[0];
                    String longitude = result[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("address", infoListEntity.getAddress());
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName",tragetName);
                    fragment = new LBSMapFragment();
                    fragment.setArguments(bundle);
                }
            }
        } else if ("8".equals(infotype)) {
            //专题
            fragment = new InfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("9".equals(infotype)) {
            //栏目
            fragment = new ColumnScrollFragmentWithSelect();
            Bundle bundle = new Bundle();
            bundle.putString("channelId", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("1".equals(infotype)||"2".equals(infotype)||"3".equals(infotype)){
            // 信息
            fragment = new ArticleSingleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("from",from);
            bundle.putString("tragetName",tragetName);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
