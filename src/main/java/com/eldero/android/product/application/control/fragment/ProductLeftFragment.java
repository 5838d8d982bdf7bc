/*
 * Shows the app's cache size and offers clearing it, plus the guide, about, settings and
 * version-check screens. initdata creates the static handler and a SettingBlf bound to it;
 * SettingBlf reports the size as message 1 and the end of clearing as 789. Message 789 closes the
 * progress dialog and queries the size again, and onResume queries it each time the fragment
 * returns to the foreground.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.application.model.blf.SettingBlf;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心
 */
@ContentView(R.layout.product_left_fragment)
public class ProductLeftFragment extends BaseSimpleFragment {
    @ViewInject(R.id.cache_size)
    private TextView cachesize_txt;
    private MaterialDialog md;
    /**
     * Static and replaced on every initdata call, so it always points at the latest instance's
     * views.
     */
    public static Handler handler;
    private SettingBlf settingService;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Safe to call here because onViewCreated, which creates settingService, runs before
        // onResume.
        settingService.initCacheSize();//设置缓存大小
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化
     */
    private void initdata() {
        // Messages must arrive with what 1 carrying a String size, or 789 after clearing; any
        // other code is ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        cachesize_txt.setText((String) msg.obj);
                        break;
                    case 789:
                        // Closes the dialog stored in the field by the clear-cache click, then
                        // asks for the new size to show.
                        md.dismiss();
                        settingService.initCacheSize();
                        break;
                    default:
                        break;
                }
            }
        };
        settingService = new SettingBlf(handler);
        settingService.initCacheSize();
    }

    /**
     * 清空缓存
     *
     * @param view
     */
    @Event(R.id.clear_cache)
    private void qingkonghuancunClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            // An empty size label counts as an already empty cache, so only a toast is shown.
            if (TextUtils.isEmpty(String.valueOf(cachesize_txt.getText()))) {
                Toast.makeText(getActivity(), "缓存已清空", Toast.LENGTH_SHORT).show();
            } else {
                // A blocking indeterminate progress dialog is kept in the field md; it stays up
                // until the handler receives 789.
                md = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT)
                        .content(R.string.please_wait_clear)
                        .progress(true, 0)
                        .progressIndeterminateStyle(false)
                        .show();
                // ClearCache is an inner class of SettingBlf, so it is created through this
                // settingService instance.
                settingService.new ClearCache().execute();
            }
        }
    }

    /**
     * 新手引导
     *
     * @param view
     */
    @Event(R.id.rl_help)
    private void xinshouyindaoClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), HelpGuidActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 关于我们
     *
     * @param view
     */
    @Event(R.id.rl_about_us)
    private void guanyuwomenClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AboutUs.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 设置
     *
     * @param view
     */
    @Event(R.id.imageView5)
    private void shezhiClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 版本更新
     *
     * @param view
     */
    @Event(R.id.rl_updata)
    private void banbengengxinClick(View view) {
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            // This local dialog shadows the field and goes only to CheckVersion with the "about"
            // tag, so the clear-cache dialog is left untouched.
            MaterialDialog md = new MaterialDialog.Builder(getActivity())
                    .theme(Theme.LIGHT)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .show();
            CheckVersion checkVersion = CheckVersion.getInstance();
            checkVersion.requestNewVersion("about", getActivity(), md);
        }
    }
}
