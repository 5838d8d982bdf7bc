/*
 * Renders the "mine" panel: a header with avatar and user name, and rows that open other screens.
 * onViewCreated sizes the header and wires click listeners, then initUserInfo reads the stored
 * login type and local avatar path from shared preferences and the user record from UserBlf to
 * pick a logged-in or logged-out header. onClick sends each row to its screen or, when logged out,
 * to a login screen chosen by the stored login type. Tapping the avatar while logged in opens a
 * bottom sheet for camera or gallery, whose results reach onActivityResult, which decodes the
 * image, shows it and stores its path under "productheadurl". Logout clears subscriptions, that
 * stored path and the header, then notifies the registered listener.
 */
package com.eldero.android.product.application.control.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_right_fragment)
public class ProductMineFragment extends BaseSimpleFragment implements View.OnClickListener {

    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;
    @ViewInject(R.id.home_right_offlinedownload)
    private RelativeLayout offlinedownloadR1;
    @ViewInject(R.id.home_right_seeting)
    private RelativeLayout home_right_seeting;
    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackRl;

    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;

    @ViewInject(R.id.user_head_bg)
    private ImageView headImg;
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar; // 用户头像
    @ViewInject(R.id.user_avatar_default)
    private ImageView user_avatar_default; // 默认用户头像
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout userRl ;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear ;//登录界面

    /**
     * Created in findViewById, so initUserInfo, which reads the user through it, must run after
     * findViewById.
     */
    private UserBlf userService;
    private UserInfoEntity userInfoEntity;
    /**
     * Set by initUserInfo and cleared by logout; onClick uses it to choose between the target
     * screen, a login screen or the photo picker.
     */
    private boolean isLogin;

    /**
     * The file and decoded bitmap of the avatar last picked or loaded; a non-null bitmap stops the
     * network image from replacing the avatar.
     */
    private File file;
    private Bitmap bitmap;
    private AlertDialog dlg;
    private LinearLayout imageLinear;
    private TextView takephotoTxt, albumTxt, cancleTxt;
    /**
     * Path of a locally chosen avatar, read from shared preferences; an empty string means none
     * was chosen.
     */
    private String productheadurl;
    /**
     * Holds "1" to "4" and selects which login activity onClick opens.
     */
    private String sharepre_logintype;
    /**
     * Static and reassigned on every initUserInfo call, so it points at the same "config_info"
     * preferences file each time.
     */
    public static SharedPreferences sharedPreference;

    /**
     * Request codes compared in onActivityResult; the login screens are started with code 3, which
     * that method does not handle.
     */
    public static int IMAGE_CODE = 0;// 打开相册的requestCode
    public static int CAPTURE_CODE = 1;// 照相机的requestCode

    /*退出登录监听*/
    private onUserLoginOutListener loginOutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findViewById creates userService, which initUserInfo reads right after.
        findViewById();
        initUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag, once set, makes the next resume reload the header once; clearing it
        // keeps later resumes from reloading again.
        if(UserBlf.isLogin){
            initUserInfo();
            UserBlf.isLogin = false ;
        }
    }

    private void findViewById() {

        //设置头像的图片的比例大小
        int height = Complat_DensityUtils.getScreenW(getActivity()) * 9 / 16;
        // Header height is 9/16 of the screen width, using integer math: a 1080 px wide screen
        // gives 1080 * 9 / 16 = 607 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        userRl.setLayoutParams(lp);

        logoutBtn.setOnClickListener(this);
        userLinear.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);

        offlinedownloadR1.setOnClickListener(this);
        home_right_seeting.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        user_avatar.setOnClickListener(this);

        userService = new UserBlf(getActivity(), null);
        initMineWebView();
    }

    public void initMineWebView(){
    }

    public void initUserInfo() {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreference = getActivity().getSharedPreferences("config_info", 0);
        sharepre_logintype = sharedPreference.getString("login_type","4");//4是默认一体化登陆，其它三个是单独的登陆方式

        // Falls back to an empty string when no local avatar was ever stored.
        productheadurl =(String) SharedPrefsUtil.get(getActivity(),"productheadurl","");
        //加载用户信息
        userInfoEntity = userService.getUserInfo();
        // A null entity from UserBlf is treated as logged out.
        if(userInfoEntity!=null){//用户已经登录
            isLogin = true;
            user_name.setText(userInfoEntity.getLoginId());
            // The default avatar is shown first so the view is not blank while the network image
            // loads.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar); // 设置默认头像
            // The network image is loaded into the hidden default view and, on success, copied as
            // a bitmap into the visible avatar.
            XImageUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // Copies the network image only when no local path is stored or no bitmap is
                    // held; since bitmap is a field, a photo picked earlier in this fragment also
                    // blocks the copy.
                    if (StringUtil.isEmpty(productheadurl) || bitmap == null) {
                        user_avatar.setImageBitmap(XImageUtil.drawableToBitmap(drawable));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            }); // 将网络头像转换为bitmap存放在user_avatar中显示；
            logoutBtn.setVisibility(View.VISIBLE);

            // A locally chosen avatar path, if one is stored, takes priority over the network head
            // image loaded above; the network callback leaves it in place when it lands later,
            // unless the stored file could not be read.
            if(!StringUtil.isEmpty(productheadurl)){
                // decodeFile uses the options from getBitmapBounds and returns null when the file
                // cannot be decoded, which leaves bitmap null and clears the avatar view.
                BitmapFactory.Options bfOptions = ScreenOperationUtil.getBitmapBounds(productheadurl);
                bitmap = BitmapFactory.decodeFile(productheadurl, bfOptions);
                user_avatar.setImageBitmap(bitmap);
            }
        }else{//未登录
            // Logged-out header: default avatar, a login prompt as name, and no logout button.
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
            logoutBtn.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            // Each case is keyed by the id of the clicked view, so only views registered in
            // findViewById arrive here.
            switch (v.getId()) {
                case R.id.home_right_seeting:  //设置按钮
                        intent.setClass(getActivity(), SettingActivity.class);
                        getActivity().startActivity(intent);
                    break;
                case R.id.user_avatar_linear://点击用户名
                    if (!isLogin) {
                        // The stored type picks the login screen: "2" common, "1" phone, "3"
                        // social, "4" group; for example the default "4" opens UserGroupLogin.
                        if ("2".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        // Started through the activity, so the result goes to the activity's
                        // onActivityResult rather than this fragment's.
                        getActivity().startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.home_right_user_avatar: // 用户头像
                    if (!isLogin) {
                        if ("2".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        // Started through the fragment, so the result returns to this fragment's
                        // onActivityResult, which ignores code 3.
                        startActivityForResult(intent, 3);
                    } else {
                        // Logged in: tapping the avatar offers camera or gallery to replace it.
                        showDialog();
                    }
                    break;
                case R.id.home_right_feedback: // 意见反馈
                    intent.setClass(getActivity(), Opinion.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_logout: // 退出登录
                    // Logout runs only after the user confirms in this dialog.
                    new MaterialDialog.Builder(getActivity())
                            .theme(Theme.LIGHT)
                            .title("退出登录")
                            .content("是否退出登录？")
                            .typeface(Typeface.DEFAULT, Typeface.DEFAULT)
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancle)
                            .negativeColor(Color.parseColor("#444344"))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    // Subscriptions are deleted before logout, and logout uses the
                                    // type of the user read by the last initUserInfo.
                                    SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                    subscribeBlf.deleteAll(); // 删除订阅列表数据
                                    userService.loginout(userInfoEntity.getType());
                                    user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                    user_name.setText("立即登录");
                                    logoutBtn.setVisibility(View.GONE);
                                    isLogin = false;
                                    //通知监听者用户已退出登录
                                    loginOutListener.userLoginOut();
                                    // Clears the local avatar path so a later login starts from
                                    // the network image.
                                    SharedPrefsUtil.put(getActivity(),"productheadurl","");
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                    break;
                case R.id.home_right_message: // 消息推送
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    Bundle mybundle = new Bundle();
                    // The extras are read by WrapFragmentActivity; their values are passed through
                    // unchanged.
                    mybundle.putInt("backType",2);
                    intent.putExtra("bundle",mybundle);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    break;
                case R.id.home_right_subscribe: // 我的订阅
                    if(isLogin){
                        intent.setClass(getActivity(), SubscribeMyListActivity.class);
                        startActivity(intent);
                    }else{
                        if ("2".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        // When logged out, the login screen receives the class name of the
                        // subscription list as an extra.
                        intent.putExtra("tragetName", "com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity");
                        startActivity(intent);
                    }

                    break;
                case R.id.home_right_myfavor: // 我的收藏
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_offlinedownload://离线下载列表
                    intent.setClass(getActivity(), OfflineMyList.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed picks change nothing.
        if (resultCode == -1) {
            try {
                // Gallery result: the content URI is turned into a file, decoded, its path stored,
                // then shown.
                if (requestCode == IMAGE_CODE) {
                    Uri originalUri = data.getData(); // 获得图片的uri

                    if(originalUri!=null){
                        file = FileUtil.changeTheUri2File(getActivity(),originalUri);
                        BitmapFactory.Options bfOptions = ScreenOperationUtil.getBitmapBounds(file.getPath());
                        bitmap = BitmapFactory.decodeFile(file.getPath(),bfOptions);
                        SharedPrefsUtil.put(getActivity(),"productheadurl",file.getPath());
                        user_avatar.setImageBitmap(bitmap); // 将图片转换为bitmap在view中展示
                    }
                } else if (requestCode == CAPTURE_CODE && resultCode == -1) {
                    String fileName = Environment.getExternalStorageDirectory() + "/pic.jpg"; // 照相机图片
                    file = new File(fileName);
                    if (file.exists()) {
                        BitmapFactory.Options bfOptions = ScreenOperationUtil.getBitmapBounds(file.getPath());
                        bitmap = BitmapFactory.decodeFile(file.getPath(),bfOptions);
                        SharedPrefsUtil.put(getActivity(),"productheadurl",file.getPath());
                        user_avatar.setImageBitmap(bitmap); // 将图片转换为bitmap在view中展示
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        // The dialog is rebuilt on every call, and the custom layout is set after show() because
        // showing an AlertDialog installs its own content in the window.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        // 设置窗口的位置和大小
        window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        // The sheet spans the full display width, for example 1080 px on a 1080 px wide screen,
        // and sits at the bottom.
        lp.width = display.getWidth(); // 设置宽度
        lp.gravity=Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        // Views are looked up in the dialog window, not the fragment, since they come from the
        // dialog layout set above.
        imageLinear = (LinearLayout) window.findViewById(R.id.image_linear);
        takephotoTxt = (TextView) window.findViewById(R.id.takephoto);
        albumTxt = (TextView) window.findViewById(R.id.album);
        cancleTxt = (TextView) window.findViewById(R.id.cancle);
        imageLinear.setVisibility(View.VISIBLE);
        takephotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // 调用照相机
                Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后的照片(临时的一个文件)保存路径
                Uri imageUri = Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), "pic.jpg"));
                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Started through the fragment so the result reaches this fragment's
                // onActivityResult with CAPTURE_CODE.
                startActivityForResult(takephoto, CAPTURE_CODE);
            }
        });
        albumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // 调用相册
                Intent album = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Gallery pick result arrives in onActivityResult with IMAGE_CODE and a content
                // URI in the data.
                startActivityForResult(album, IMAGE_CODE);
            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();

            }
        });
    }

    /**
     * 退出登录接口
     */
    public interface onUserLoginOutListener {
        /**
         * Called once after a confirmed logout, after the header has been reset.
         */
        void userLoginOut();
    }

    /**
     * 设置退出登录监听
     */
    public void setLoginOutListener(onUserLoginOutListener loginOutListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.loginOutListener = loginOutListener;
    }
}
