/*
 * Shows the signed-in user's name and avatar with a blurred copy as the header background, sends
 * taps to the message, favorite, subscription, settings and login screens, and lets a signed-in
 * user replace the avatar from the camera or the gallery. onViewCreated wires the views, builds
 * the Handler that UserBlf reports to, and then fills the header from the stored user; onResume
 * fills it again when the static UserBlf.isLogin flag is raised. An avatar change runs
 * onActivityResult, then updateHeadImg, then a SEND_HEAD_IMG message, then requestLogin, then a
 * USER_LOGIN message, then saveUserInfo and initUserInfo, with pDialog showing across the chain. A
 * result of 123 on request 3 signs the user out and calls the listener given to
 * setLoginOutListener.
 */
package com.eldero.android.product.application.control.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.GTSettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.subscribe.activity.GTSubscribelistActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserAnonymityLogin;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.view.FastBlur;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的
 */
@ContentView(R.layout.gt_mine_fragment)
public class MineHomeFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Set only by initUserInfo, from whether UserBlf has a stored user, and cleared on sign-out;
     * it decides whether a tap opens a login screen or the target screen.
     */
    private boolean isLogin; // 是否登录
    /**
     * Static, and reassigned from the "config_info" preferences on every initUserInfo call.
     */
    public static SharedPreferences sharedPreference;
    /**
     * Login id and password copied from the stored user, so the handler can log in again after an
     * avatar upload; both stay empty until initUserInfo finds a user.
     */
    private String nicknameStr = "", passwordStr = "";
    @ViewInject(R.id.home_right_sc)
    private RelativeLayout myfavorRl;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar;
    @ViewInject(R.id.user_avatar_default)
    private ImageView user_avatar_default;
    @ViewInject(R.id.user_head_bg)
    private ImageView user_head_bg;
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.rl_user_setting)
    private RelativeLayout setting;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear;
    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout userRl;
    /**
     * Stored "login_type", defaulting to "5"; it picks which login activity a signed-out tap
     * opens.
     */
    private String sharepre_logintype;
    private UserBlf userBlf;
    private UserInfoEntity userInfoEntity;
    private Handler handler;
    /**
     * Created once in findViewById, shown before an upload and dismissed by the handler.
     */
    public ProgressDialog pDialog;
    private AlertDialog dlg;
    private LinearLayout imageLinear;
    /**
     * Request codes for the gallery pick (0) and the camera capture (1), used by showDialog and
     * matched in onActivityResult; login and settings screens use request code 3 instead.
     */
    public static int IMAGE_CODE = 0;
    public static int CAPTURE_CODE = 1;
    private TextView takephotoTxt;
    private TextView albumTxt;
    private TextView cancleTxt;
    /**
     * Source bitmap taken from user_avatar in setModel; overlay is its blurred, downscaled copy.
     */
    private Bitmap mBitmap;
    private Bitmap overlay;
    private File file;
    /**
     * Called in onActivityResult on sign-out, so it must be set through setLoginOutListener before
     * that result can arrive.
     */
    private onUserLoginOutListener loginOutListener;
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findViewById creates pDialog, and initHandler creates userBlf, which
        // initUserInfo reads through getUserInfo, so initUserInfo must come last.
        findViewById();
        initHandler();
        initUserInfo();
    }

    private void initHandler() {
        // Built without a Looper argument, so it binds to the thread running onViewCreated, the
        // main thread, and UserBlf results are handled where the views can be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // After a successful upload, log in again with the kept credentials and type "5"
                // so the refreshed user, with its new head URL, comes back; pDialog stays up until
                // the USER_LOGIN reply, and only a failed upload dismisses it here.
                if (msg.what == UserBlf.SEND_HEAD_IMG) {
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        String message = bundle.getString("message");
                        if ("true".equals(result)) {
                            MyToast.getInstance().showToast("上传" + message, getActivity());
                            userBlf.requestLogin(nicknameStr, passwordStr, "5");// 上传成功后重新登录一下，用與更新头像
                        } else {
                            pDialog.dismiss();
                        }
                    }
                } else if (msg.what == UserBlf.USER_LOGIN) {
                    pDialog.dismiss();
                    Bundle bundle = (Bundle) msg.obj;
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
                    if ("true".equals(result)) {
                        userBlf.saveUserInfo(userInfoEntity);
                        initUserInfo();
                    } else {
                        if (null != message && !"".equals(message)) {
                            MyToast.getInstance().showToast(message, getActivity());
                        }
                    }
                } else {
                    pDialog.dismiss();
                }
            }
        };
        // UserBlf is handed this handler, so its upload and login replies come back through
        // handleMessage above.
        userBlf = new UserBlf(getActivity(), handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraw the header once when the shared flag is up, then lower it so later resumes skip
        // the reload.
        if (UserBlf.isLogin) {
            initUserInfo();
            UserBlf.isLogin = false;
        }

    }

    private void findViewById() {

        // Header height is two-fifths of the screen width, multiplied before dividing, e.g. 1080
        // px wide gives 1080*2/5 = 432 px tall.
        int widthPX = Complat_DensityUtils.getScreenW(getActivity()) * 2 / 5;
        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthPX);
        userRl.setLayoutParams(lP);

        userLinear.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        setting.setOnClickListener(this);
        user_avatar.setOnClickListener(this);

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.sending));

    }

    /**
     * 获取当前用户数据
     */
    public void initUserInfo() {
        // login_type is read again on every call, so the login screen chosen by onClick follows
        // the latest stored value.
        sharedPreference = getActivity().getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        sharepre_logintype = sharedPreference.getString("login_type", "5");
        userInfoEntity = userBlf.getUserInfo();
        // A stored user means signed in; its login id and password are kept for the re-login that
        // follows an upload.
        if (userInfoEntity != null) {
            isLogin = true;
            passwordStr = userInfoEntity.getPassword();
            nicknameStr = userInfoEntity.getLoginId();
            // Show the nickname when it is set, otherwise fall back to the login id.
            if (!StringUtil.isEmpty(userInfoEntity.getNickname())) {
                user_name.setText(userInfoEntity.getNickname());
            } else {
                user_name.setText(userInfoEntity.getLoginId());
            }
            // With no head URL the default avatar and background are shown; otherwise the image is
            // fetched, copied into both views and then blurred for the background by setModel,
            // while an error or cancel leaves the current images in place.
            if (StringUtil.isEmpty(userInfoEntity.getHeadUrl())) {
                user_avatar.setImageResource(R.drawable.product_right_user_avatar);

                user_head_bg.setImageDrawable(getResources().getDrawable(R.drawable.minebg_img));
            } else {
                XImageUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        user_avatar.setImageBitmap(XImageUtil.drawableToBitmap(result));
                        user_head_bg.setImageBitmap(XImageUtil.drawableToBitmap(result));
                        setModel();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        } else {
            // Signed out: default images and the "立即登录" prompt.
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
            user_head_bg.setImageDrawable(getResources().getDrawable(R.drawable.minebg_img));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick reports as too quick are ignored entirely.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // Messages open WrapFragmentActivity with type 7 and a bundle carrying backType 2.
                case R.id.home_right_message:
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("backType", 2);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    break;
                case R.id.home_right_sc:
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);

                    break;
                // A signed-out user gets the login screen for the stored type ("1" phone, "2"
                // common, "3" social, "4" group, "5" anonymity), with tragetName naming the
                // subscription list.
                case R.id.home_right_subscribe:
                    if (isLogin) {
                        intent.setClass(getActivity(), GTSubscribelistActivity.class);
                        startActivity(intent);
                    } else {
                        if ("2".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        } else if ("4".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserGroupLogin.class);
                        } else if ("5".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserAnonymityLogin.class);
                        }
                        intent.putExtra("tragetName", "com.eldero.android.product.base.subscribe.activity.GTSubscribelistActivity");
                        // Started from the host activity, so the result is delivered to the
                        // activity rather than straight to this fragment.
                        getActivity().startActivityForResult(intent, 3);
                    }

                    break;
                // Here the fragment starts the login itself, so its request 3 result returns to
                // this onActivityResult; a signed-in user gets the photo source picker.
                case R.id.home_right_user_avatar:
                    if (!isLogin) {
                        if ("2".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserPhoneLogin.class);

                        } else if ("3".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserSocialLogin.class);
                        } else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        } else if ("5".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserAnonymityLogin.class);
                        }
                        startActivityForResult(intent, 3);
                    } else {
                        showDialog();
                    }

                    break;
                // Settings is opened with request 3; a result of 123 for that code triggers the
                // sign-out branch in onActivityResult.
                case R.id.rl_user_setting:
                        intent.setClass(getActivity(), GTSettingActivity.class);
                        getActivity().startActivityForResult(intent, 3);
                    break;
                // The header area only opens a login screen when signed out, and passes no target
                // screen.
                case R.id.user_avatar_linear:
                    if (!isLogin) {
                        if ("2".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        } else if ("4".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserGroupLogin.class);
                        } else if ("5".equals(sharepre_logintype)) {

                            intent.setClass(getActivity(), UserAnonymityLogin.class);
                        }
                        getActivity().startActivityForResult(intent, 3);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception during the upload steps, for example a null data intent or no stored user,
        // is printed and then skipped, and the sign-out check below still runs.
        try {
            // Gallery result: the picked URI becomes a file that is uploaded under the current
            // login id.
            if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_CODE) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    pDialog.show();
                    file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                    userBlf.updateHeadImg(userInfoEntity.getLoginId(), file);
                }
            } else if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
                // Same pic.jpg path that showDialog passes as EXTRA_OUTPUT; the upload only starts
                // if the camera actually wrote it.
                String fileName = Environment.getExternalStorageDirectory() + "/pic.jpg";
                file = new File(fileName);
                if (file.exists()) {
                    pDialog.show();
                    userBlf.updateHeadImg(userInfoEntity.getLoginId(), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sign-out runs only when a user was loaded: stored subscriptions are deleted, UserBlf
        // logs out by user type, the header is reset, and the "productheadurl" preference is
        // emptied.
        if (requestCode == 3 && resultCode == 123) {
            if (userInfoEntity != null) {

                loginOutListener.userLoginOut();
                SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                subscribeBlf.deleteAll();
                userBlf.loginout(userInfoEntity.getType());
                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                user_name.setText("立即登录");
                isLogin = false;
                loginOutListener.userLoginOut();
                SharedPrefsUtil.put(getActivity(), "productheadurl", "");
                user_head_bg.setImageDrawable(getResources().getDrawable(R.drawable.minebg_img));
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void showDialog() {
        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when it is shown.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setGravity(Gravity.BOTTOM);// 设置对话框显示在底部
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager manager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = manager.getDefaultDisplay();
        // Full display width and bottom gravity make it a bottom sheet; the attributes take effect
        // through setAttributes below.
        lp.width = d.getWidth(); // 宽度为屏幕宽度
        lp.gravity = Gravity.BOTTOM; // 下方
        window.setWindowAnimations(R.style.GeneralDialogAnimation);// 动画
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);
        imageLinear = (LinearLayout) window.findViewById(R.id.image_linear);
        takephotoTxt = (TextView) window.findViewById(R.id.takephoto);
        albumTxt = (TextView) window.findViewById(R.id.album);
        cancleTxt = (TextView) window.findViewById(R.id.cancle);
        imageLinear.setVisibility(View.VISIBLE);

        takephotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The camera writes its photo to pic.jpg at the external storage root, and the
                // CAPTURE_CODE branch of onActivityResult reads that same file.
                Intent takephoto = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));
                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takephoto, CAPTURE_CODE);
            }
        });
        albumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
                // Picks from external images; the chosen URI arrives under IMAGE_CODE.
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(album, IMAGE_CODE);
            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Builds the blurred background from the avatar: the bitmap is shrunk by scaleFactor, blurred
     * with radius 3 by FastBlur, and shown in user_head_bg. The cast needs a BitmapDrawable, which
     * the setImageBitmap call in onSuccess provides.
     */
    private void setModel() {
        if (overlay != null) {
            user_head_bg.setImageBitmap(overlay);
        }
        user_avatar.buildDrawingCache();
        mBitmap = user_avatar.getDrawingCache();
        mBitmap = ((BitmapDrawable) user_avatar.getDrawable()).getBitmap();
        float scaleFactor = 3;
        float radius = 3;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Integer truncation sizes the overlay, e.g. a 301x301 avatar gives a 100x100 bitmap that
        // the 1/3 canvas scale fills.
        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // Blurring the small copy lets radius 3 spread over about 9 source pixels once the image
        // is stretched back to the view.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        user_head_bg.setImageBitmap(overlay);
    }

    public void setLoginOutListener(onUserLoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    /**
     * 退出登录回调
     */
    public interface onUserLoginOutListener {
        void userLoginOut();
    }
}
