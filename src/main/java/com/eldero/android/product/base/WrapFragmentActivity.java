/*
 * Hosts one fragment in a single container view, chosen from the launching intent's extras.
 * onCreate builds a Handler and hands it to FragmentFactory, so fragments built there can post
 * back. An INFO_DETAIL message adds a detail fragment on top, and any other message closes the
 * activity. A non-empty "from" extra takes priority over a non-zero "type", and type 88 routes by
 * the "lightname" extra instead. Back presses go to the most recently attached fragment that
 * implements OnBackLinstener, and otherwise finish the activity.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.platform.utils.systemBar.SystemBarUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.fragment.GTNoNetColumnFragment;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;

/**
 * 对应fragment的包装类 作为fragment的容器
 */
public class WrapFragmentActivity extends FragmentActivity implements BackHandledInterface {
    /**
     * fragment工厂类
     */
    private FragmentFactory fragmentFactory;
    /**
     * The latest attached fragment that implements OnBackLinstener, assigned in onAttachFragment
     * and consulted by onBackPressed.
     */
    private OnBackLinstener mListener;
    /**
     * Recorded through setSelectedFragment from BackHandledInterface.
     */
    private BackHandledFragment mBackHandedFragment;
    /**
     * Created in onCreate and passed to FragmentFactory, so fragments it builds can message this
     * activity.
     */
    private Handler handler;


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtil.setWindowBar(this, R.color.product_main_color);
        setContentView(R.layout.slidingmenu_frame_center);
        // Publishes this activity through a static field on BaseActivity.
        BaseActivity.context = this;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message's obj must be an InfoListEntity, which ListIntentMethod maps to a
                // fragment. That fragment is added to main_fram rather than replacing, so the
                // earlier fragment stays attached beneath it.
                if (msg.what == InfoListBlf.INFO_DETAIL) {
                    new InfoListEntity();
                    InfoListEntity infoEntity = (InfoListEntity) msg.obj;
                    Fragment fragment = ListIntentMethod.getFragmentByInfotype(
                            WrapFragmentActivity.this, infoEntity, "", "");
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_fram, fragment).commit();
                    }
                } else {
                    // Every other message code closes the activity.
                    finish();
                }
            }
        };
        // The factory is built before the early return, so the handler and factory also exist
        // after a recreation.
        fragmentFactory = new FragmentFactory(this, handler);
        // After a recreation the system restores the fragment added on first creation.
        if (savedInstanceState != null) return;

        String from = getIntent().getStringExtra("from");
        String showtopbar = getIntent().getStringExtra("showtopbar");
        String lightname = getIntent().getStringExtra("lightname");
        int type = getIntent().getIntExtra("type", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A non-empty "from" wins. For example, from="home" with type=4 goes to addFragmentByFrom
        // and the type is ignored. With from empty and type 0, no fragment is added.
        if (from != null && !"".equals(from)) {
            addFragmentByFrom(from, bundle, showtopbar);
        } else if (type != 0) {
            // Type 88 picks the fragment by the "lightname" extra instead of by number.
            if (type == 88) {//电子期刊
                addFragmentByName(lightname,bundle);
            } else {
                addFragmentByType(type, bundle);
            }
        }
    }

    /**
     * @param from       home：来自基础框架，classify：来自分类
     * @param bundle     bundle
     * @param showtopbar 是否显示顶部条
     */
    private void addFragmentByFrom(String from, Bundle bundle, String showtopbar) {
        Fragment target = null;
        // "home" reads the entity from the passed bundle, while "classify" reads it straight from
        // the intent extras. Any other value leaves target null, so nothing is added.
        if ("home".equals(from)) {
            IndexFrameEntity baseFrameEntity = (IndexFrameEntity) bundle.getSerializable("baseFrameEntity");
            target = fragmentFactory.getfromBaseFrame(baseFrameEntity, showtopbar);
        } else if ("classify".equals(from)) {
            ColumnEntity classifyEntity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");
            target = fragmentFactory.getfromClassify(classifyEntity, showtopbar);
        }
        if (target != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target)
                    .commit();
        }
    }

    /**
     * Maps the numeric type to a fragment class. Unlisted values such as 6, 8, 12 or anything
     * above 15 fall through to SlideMainFragment. The bundle becomes the fragment's arguments.
     */
    private void addFragmentByType(int type, Bundle bundle) {
        Fragment target = null;
        switch (type) {
            case 1:// 带轮播的栏目
                target = new ColumnScrollFragmentWithSelect();
                break;
            case 2:// 多栏目
                target = new ColumnMultiFragment();
                break;
            case 3:// 栏目-二级
                target = new ColumnLevelFragment();
                break;
            case 4:// 信息列表
                target = new InfoListFragment();
                break;
            case 5:// 单篇文章浏览
                target = new ArticleSingleFragment();
                break;
            case 7: // 我的消息
                target = new MessageFragment();
                break;
            case 9: // cordova引擎打开的网页
                target = new CordovaNoTitleFragment();
                // Copies "hudongurl" into "webviewurl" and "title" into "cordovawebviewtitle" in
                // the same bundle that is later set as the arguments, so the fragment sees both
                // keys.
                bundle.putString("webviewurl", bundle.getString("hudongurl"));
                bundle.putString("cordovawebviewtitle", bundle.getString("title"));
                break;
            case 10: //LBS交通导览
                target = new LBSMapFragment();
                break;
            case 11:
                target = new LBSStreetFragment();
                break;
            case 13: //图集
                target = new PhotoFragment();
                break;
            case 14: // 单篇视频
                target = new ArticleSingleVideoFragment();
                break;
            case 15:
                target = new GTNoNetColumnFragment();
                break;
        }

        // Fallback that makes sure a fragment is always added, even for an unknown type.
        if (target == null) {
            target = new SlideMainFragment();
        }
        target.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target)
                .commit();
    }

    /**
     * Only the name "期刊" selects ReaderShelfFragment. Any other name falls back to
     * SlideMainFragment with the same bundle.
     */
    private void addFragmentByName(String lightName, Bundle bundle) {
        Fragment target = null;
        switch (lightName) {
            case "期刊": //电子期刊
                target = new ReaderShelfFragment();
                break;
        }
        if (target == null) {
            target = new SlideMainFragment();
        }
        target.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target)
                .commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every attached fragment is tried as a back listener. A fragment without the interface
        // makes the cast throw, and the catch leaves the previous listener in place. The listener
        // is therefore the most recently attached fragment that does implement it.
        super.onAttachFragment(fragment);
        try {
            mListener = (OnBackLinstener) fragment;
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is handed over entirely to the listener, which must finish or pop on its
        // own. Default back behaviour is not run.
        if (mListener != null) {
            mListener.onBackPress();
        } else {
            finish();
        }
    }

    /**
     * 返回键监听接口(fragment 要实现该接口，并在onAttachFragment中赋值)
     */
    public interface OnBackLinstener {
        /**
         * Called in place of the activity's own back handling whenever the implementing fragment
         * is the current listener.
         */
        public void onBackPress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Keeps the reference the fragment passes in. onBackPressed uses mListener rather than
        // this value.
        this.mBackHandedFragment = selectedFragment;
    }

    /**
     * Bottom bar show requests have no effect in this container.
     */
    @Override
    public void notifyHomeBottomShow(BackHandledFragment selectedFragment) {

    }

    /**
     * Bottom bar hide requests are likewise ignored here.
     */
    @Override
    public void notifyHomeBottomHide(BackHandledFragment selectedFragment) {

    }

}
