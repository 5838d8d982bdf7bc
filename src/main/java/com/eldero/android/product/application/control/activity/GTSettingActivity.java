/*
 * Settings screen that shows the signed-in user's name and avatar, the cache size and a three-way
 * font choice, and offers logout, a version check and cache clearing. prepareParams reads the
 * stored head-image path and login type and wires the click listeners. initData binds a SettingBlf
 * to the activity handler, and handleMessage takes its replies: what 1 carries the cache size text
 * and 789 ends a cache clear. onResume reloads the cache size and the user row each time the
 * screen shows, which needs initData to have run first. The back button and the back key both
 * finish with result 200 when signed in and 123 when not.
 */
package com.eldero.android.product.application.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.platform.widget.CircleImageView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.model.blf.SettingBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserAnonymityLogin;
import com.eldero.android.product.base.user.activity.UserAnonymitySetting;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心
 */
@ContentView(R.layout.gt_setting_activity)
public class GTSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initData around the activity handler. handleMessage and onResume both call it, so
     * it must exist before either runs.
     */
    private SettingBlf settingService; //辅助主体类
    /**
     * Filled from message 1. onClick treats empty text here as a cache that is already clear.
     */
    @ViewInject(R.id.cache_size)
    private TextView cache_size;
    @ViewInject(R.id.qingkonghuancun_r1)
    private RelativeLayout qingkonghuancun_r1;

    @ViewInject(R.id.banbengengxin_r1)
    private RelativeLayout banbengengxin_r1;

    @ViewInject(R.id.rl_user_setting)
    private RelativeLayout rl_user_setting; // 个人信息布局

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;

    @ViewInject(R.id.user_avatar)
    private CircleImageView user_avatar;    //头像
    @ViewInject(R.id.back_user)
    private TextView back_user;            //退出登录
    @ViewInject(R.id.user_avatar_default)
    private ImageView user_avatar_default;

    @ViewInject(R.id.user_name)
    private TextView user_name;

    @ViewInject(R.id.xiao)
    private TextView xiao;

    @ViewInject(R.id.zhong)
    private TextView zhong;

    @ViewInject(R.id.da)
    private TextView da;

    /**
     * Null when no user is signed in. The logout callback reads its type, and that button is
     * visible only while this is non-null.
     */
    private UserInfoEntity userInfoEntity;

    /**
     * Decoded from productheadurl. When it is non-null, the network avatar's onSuccess leaves it
     * in place.
     */
    private Bitmap bitmap;
    /**
     * Local file path of the head image, stored under "productheadurl". An empty string means
     * none, and logout resets it to empty.
     */
    private String productheadurl;

    private UserBlf userService;
    public SharedPreferences sharedPreference;
    /**
     * Progress dialog for a cache clear. Message 789 dismisses it; the version-check branch uses
     * its own local dialog.
     */
    private MaterialDialog md;
    /**
     * Set by initUser and by the logout callback. It picks the result code on leaving and where
     * the user row leads.
     */
    private   boolean isLogin=false;
    /**
     * Read from "config_info" under "login_type" and used only to choose the login screen for a
     * signed-out user.
     */
    private String sharepre_logintype;

    @Override
    public void prepareParams() {
        super.prepareParams();
        sharedPreference = getSharedPreferences("config_info", Context.MODE_PRIVATE);
        userService = new UserBlf(GTSettingActivity.this, null);
        productheadurl = (String) SharedPrefsUtil.get(GTSettingActivity.this, "productheadurl", "");
        // When the key is absent, "5" makes the user row open UserAnonymityLogin.
        sharepre_logintype = sharedPreference.getString(
                "login_type", "5");
        // The views are already injected here, so the stored font choice can be highlighted before
        // any click.
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        back_user.setOnClickListener(this);
        rl_user_setting.setOnClickListener(this);
        qingkonghuancun_r1.setOnClickListener(this);
        banbengengxin_r1.setOnClickListener(this);
        top_back_rl.setOnClickListener(this);
    }

    /**
     * Fills the user row from UserBlf. With a user it shows the nickname, or the login id when the
     * nickname is empty, and starts a network avatar load. Without one it resets the row to the
     * sign-in prompt and hides logout.
     */
    private void initUser() {
        userInfoEntity = userService.getUserInfo();
        if(userInfoEntity!=null){
            isLogin=true;
            if (!StringUtil.isEmpty(userInfoEntity.getNickname())) {
                user_name.setText(userInfoEntity.getNickname());
            } else {
                user_name.setText(userInfoEntity.getLoginId());
            }
            // Placeholder shown until the network image or the local file replaces it.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            XImageUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (StringUtil.isEmpty(productheadurl) || bitmap == null) {
                        user_avatar.setImageBitmap(XImageUtil.drawableToBitmap(drawable));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
            // A local head image path, when stored, replaces the avatar at once. If the network
            // load finishes later, its onSuccess leaves this bitmap, unless the file could not be
            // read.
            if (!StringUtil.isEmpty(productheadurl)) {
                // BitmapFactory.decodeFile returns null when the file can't be decoded, which
                // leaves bitmap null so the network image may still win.
                BitmapFactory.Options bfOptions = ScreenOperationUtil.getBitmapBounds(productheadurl);
                bitmap = BitmapFactory.decodeFile(productheadurl, bfOptions);
                user_avatar.setImageBitmap(bitmap);
            }
            // Logout is offered only on the signed-in branch.
            back_user.setVisibility(View.VISIBLE);
        }else{
            back_user.setVisibility(View.GONE);
            isLogin=false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("登录后享受更多服务");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
         // Same decode as in initUser, so the local avatar can appear before onResume and bitmap
         // is set for the network callback's check.
         if (!StringUtil.isEmpty(productheadurl)) {
            BitmapFactory.Options bfOptions = ScreenOperationUtil.getBitmapBounds(productheadurl);
            bitmap = BitmapFactory.decodeFile(productheadurl, bfOptions);
            user_avatar.setImageBitmap(bitmap);
        }
    }

    /**
     * The same handler goes to SettingBlf, so both replies arrive here on the handler's thread.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                cache_size.setText((String) msg.obj);
                break;
            case 789:
                // Relies on md having been created by the clear-cache click; 789 is expected only
                // after that.
                md.dismiss();
                // Recomputing sends a fresh message 1, so the label shows the size after clearing.
                settingService.initCacheSize();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        settingService = new SettingBlf(handler);
        settingService.initCacheSize();
    }

    /**
     * Highlights one button from "font_pos" (default 1): 0 selects da, 1 zhong, 2 xiao. The
     * selected one gets the select background and white text, the other two the plain background
     * and theme colour. Any other value matches no case, so nothing changes. Example: tapping xiao
     * stores 2, and case 2 highlights xiao.
     */
    private void settingFontSize() {
        int selectPos = (int) SharedPrefsUtil.get(GTSettingActivity.this, "font_pos", 1);
        switch (selectPos) {
            case 0:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
                zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));

                da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                da.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            case 1:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));

                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));

                zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                zhong.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            case 2:
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));

                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));

                xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                xiao.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is current after returning from another screen.
        settingService.initCacheSize();  //首先判断缓存大小
        // Re-reading the user here shows a login or logout made on another screen.
        initUser();
    }

    /**
     * Routes each registered view's click. The three font buttons store their position and then
     * redraw the highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_user:
                // 退出登录
                new MaterialDialog.Builder(this).
                        theme(Theme.LIGHT).
                        title("退出登录").
                        content("是否退出登录？").
                        typeface(Typeface.DEFAULT, Typeface.DEFAULT).
                        positiveText(R.string.sure).
                        negativeText(R.string.cancle).
                        negativeColor(Color.parseColor("#444344")).
                        callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Logout deletes all subscriptions, signs out through UserBlf with
                                // the current user's type, resets the row and clears the stored
                                // head path so the next initUser doesn't load the old file.
                                dialog.dismiss();
                                SubscribeBlf subscribeBlf = new SubscribeBlf(GTSettingActivity.this,null);
                                subscribeBlf.deleteAll();
                                UserBlf userBlf = new UserBlf(GTSettingActivity.this, null);
                                // userInfoEntity comes from the last initUser. This dialog can
                                // only open while logout is visible, which is when it was
                                // non-null.
                                userBlf.loginout(userInfoEntity.getType());
                                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                user_name.setText("登录后享受更多服务");
                                isLogin=false;
                                SharedPrefsUtil.put(GTSettingActivity.this, "productheadurl", "");
                                back_user.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.banbengengxin_r1:
                // isFastDoubleClick filters quick repeat taps so only one progress dialog and
                // request start.
                if (!ScreenOperationUtil.isFastDoubleClick()) {
                    // This local dialog hides the field md; CheckVersion receives it together with
                    // the "about" tag.
                    MaterialDialog md = new MaterialDialog.Builder(this).
                            theme(Theme.LIGHT).
                            content(R.string.please_wait).
                            progress(true, 0).
                            progressIndeterminateStyle(false).show();
                    CheckVersion.getInstance().requestNewVersion("about", this, md);

                }
                break;
            case R.id.da:
                SharedPrefsUtil.put(GTSettingActivity.this, "font_pos", 0);
                settingFontSize();
                break;
            case R.id.qingkonghuancun_r1:
                if (!ScreenOperationUtil.isFastDoubleClick()) {
                    // Empty label text means no size was reported, so a toast is shown instead of
                    // starting a clear.
                    if (TextUtils.isEmpty(String.valueOf((cache_size.getText())))) {
                        Toast.makeText(this, "缓存已清空", Toast.LENGTH_SHORT).show();
                    } else {
                        md = new MaterialDialog.Builder(this).
                                theme(Theme.LIGHT).
                                content(R.string.please_wait_clear).
                                progress(true, 0).
                                progressIndeterminateStyle(false).show();
                        // ClearCache is an inner class of this settingService instance. Its end is
                        // expected as message 789, which dismisses md.
                        settingService.new ClearCache().execute();
                    }
                }
                break;

            case R.id.rl_user_setting:
                // A signed-in user goes to the account settings screen. Otherwise the stored login
                // type picks the login screen, for example "1" opens UserPhoneLogin.
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(GTSettingActivity.this, UserAnonymitySetting.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    if ("2".equals(sharepre_logintype)) {
                        intent.setClass(GTSettingActivity.this, UserCommonLogin.class);

                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(GTSettingActivity.this, UserPhoneLogin.class);

                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(GTSettingActivity.this, UserSocialLogin.class);

                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(GTSettingActivity.this, UserGroupLogin.class);

                    } else if ("5".equals(sharepre_logintype)) {
                        intent.setClass(GTSettingActivity.this, UserAnonymityLogin.class);

                    }
                    // Request code 3 is what onActivityResult checks before it reloads the user.
                    startActivityForResult(intent, 3);
                }
                break;

            // Same exit as the back key, so callers see 200 or 123 either way.
            case R.id.top_back_rl:
                if (isLogin) {
                    Intent mIntent = new Intent();
                    setResult(200, mIntent);
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    setResult(123, mIntent);
                    finish();
                }
                break;
            case R.id.xiao:
                SharedPrefsUtil.put(GTSettingActivity.this, "font_pos", 2);
                settingFontSize();
                break;
            case R.id.zhong:
                SharedPrefsUtil.put(GTSettingActivity.this, "font_pos", 1);
                settingFontSize();
                break;
        }
    }

    /**
     * Returns true for every key code, so no key event reaches the superclass. Only BACK does
     * anything: it sets 200 or 123 from isLogin and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 监听唯一按键（BACK）
            if (isLogin) {
                Intent mIntent = new Intent();
                setResult(200, mIntent);
                finish();
            } else {
                Intent mIntent = new Intent();
                setResult(123, mIntent);
                finish();
            }

        }
        return true;
    }

    /**
     * A login screen returning 200 under request 3 means a sign-in happened. Other results leave
     * the row as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == 200) {
                    {
                        userInfoEntity = userService.getUserInfo();
                        // Re-read because the sign-in may have stored a new head image path, which
                        // initUser then decodes.
                        productheadurl = (String) SharedPrefsUtil.get(GTSettingActivity.this, "productheadurl", "");
                        initUser();
                    }
                }
                break;
        }
    }
}
