package com.eldero.android.product.base.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.base.WrapFragmentActivity;

import java.util.ArrayList;

/**
 * 网页图片点击的JS接口，打开图集浏览
 */
public class WebViewInterfaceMethods {
    private Activity Cactivity;
    private boolean isline = false;
    private String cur_url;
    private int curPos;
    private String title;
    private String subContent;

    public WebViewInterfaceMethods(Activity activity) {
        this.Cactivity = activity;
    }

    @JavascriptInterface
    public void getUrl(String urls, String img_url, String picBrowseNeed) {
        cur_url = img_url;
        // picBrowseNeed is "subContent;title", and missing parts keep the values from an earlier
        // call.
        String[] need = picBrowseNeed.split(";");
        if (need.length > 0) {
            subContent = need[0];
        }
        if (need.length > 1) {
            title = need[1];
        }
        Intent picIntent = new Intent(Cactivity, WrapFragmentActivity.class);
        String[] strs = urls.split(";");
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            // The separator image is dropped from the list, so later indices shift down by one.
            // For example, with urls "a;line;b" and img_url "b", the list is [a, b] and curPos is
            // 1.
            if (!"file:///android_asset/images/line.png".equals(strs[i])) {
                arrayList.add(strs[i]);
            } else {
                isline = true;
            }
            // isline is a field, so once set it also shifts curPos on later calls. Only one
            // separator before the tapped image is corrected for.
            if (cur_url.equals(strs[i])) {
                if (isline) {
                    curPos = i - 1;
                } else {
                    curPos = i;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_imgs", arrayList);
        bundle.putInt("curPos", curPos);
        bundle.putString("picture_text", subContent);
        bundle.putString("picture_title", title);
        picIntent.putExtra("bundle", bundle);
        // Type 13 makes WrapFragmentActivity open PhotoFragment with this bundle.
        picIntent.putExtra("type", 13);
        Cactivity.startActivity(picIntent);
    }

}
