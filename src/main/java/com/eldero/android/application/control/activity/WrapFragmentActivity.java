/*
 * Generic host screen that shows a single fragment chosen from the launching Intent. A non-empty
 * "from" extra is resolved by WrapPresenter from a serialized entity. Otherwise a nonzero "type"
 * picks a fragment class directly, and the "bundle" extra becomes its arguments. The back key goes
 * to the most recently attached fragment that implements BackPressFragment.
 */
package com.eldero.android.application.control.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.application.control.activity.presenter.WrapPresenter;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.frame.entity.FrameEntity;
import com.eldero.android.base.frame.view.activity.EmptyFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyListFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.entity.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentFragment;
import com.eldero.android.base.content.activity.ContentPageFragment;
import com.eldero.android.base.feature.extra.fragment.CardFragment;
import com.eldero.android.base.feature.core.fragment.TopicFragment;
import com.eldero.android.base.service.fragment.ServiceFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.apply.fragment.ApplyFragment;
import com.eldero.android.base.weather.activity.WeatherFragment;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * Fragment包裹Activity，内容直接在Fragment中呈现
 */
public class WrapFragmentActivity extends FragmentActivity {
    
    private WrapPresenter presenter;
    private Handler handler;
    
    /**
     * Null until a BackPressFragment is attached; while it is null, back simply finishes the
     * activity.
     */
    private BackPressFragment fragmentCallback;
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            // A fragment that does not implement BackPressFragment makes the cast throw; the
            // exception is swallowed, so the field keeps its previous value.
            fragmentCallback = (BackPressFragment)fragment;
        } catch (Exception e) {}
    }
    
    @Override
    public void onBackPressed() {
        if (fragmentCallback != null) {
            fragmentCallback.onBack();
        } else {
            finish();
        }
    }
    
    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        BaseActivity.currentActivity = this;
        // The handler and presenter are created before the extras are read, because
        // showFragmentByFrom calls presenter.createFragment.
        handler = new WrapHandler(this);
        //初始化数据加载和分发的类
        presenter = new WrapPresenter(this,handler);
        String from = getIntent().getStringExtra("from");
        int type = getIntent().getIntExtra("type", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
            // from takes precedence over type. With from null or empty and type 0 (the default
            // when the extra is absent), no fragment is shown.
            if(from != null && !"".equals(from)){
                showFragmentByFrom(from);
            }else if(type != 0){
                showFragmentByType(type, bundle);
            }
    }
    
    /**
     * 根据类型显示fragment
     */
    private void showFragmentByType(int type, Bundle bundle){
        // Types 1 to 11 each map to one fragment class; for example, type 4 gives
        // InfoListFragment. Any other value falls through to EmptyFragment, so setArguments below
        // never runs on null.
        Fragment fragment = null;
        switch (type) {
            case 1:
                fragment = new ClassifyFragment();
                break;
            case 2:
                fragment = new ClassifyListFragment();
                break;
            case 3:
                fragment = new ClassifyTabFragment();
                break;
            case 4:
                fragment = new InfoListFragment();
                break;
            case 5:
                fragment = new ContentFragment();
                break;
            case 6:
                fragment = new WeatherFragment();
                break;
            case 7:
                fragment = new ServiceFragment();
                break;
            case 8:
                fragment = new ApplyFragment();
                break;
            case 9:
                fragment = new ContentPageFragment();
                break;
            case 10:
                fragment = new TopicFragment();
                break;
            case 11:
                fragment = new CardFragment();
                break;
            default:
                break;
        }
        //防止fragment为null
        if(fragment == null){
            fragment = new EmptyFragment();
        }
        // The bundle is null when the "bundle" extra is absent; it is passed on as is.
        fragment.setArguments(bundle);
        getSupportFragmentManager().a()
        .a(R.id.main_fram, fragment).a();
    }

    /**
     * 根据来源from显示对应的fragment
     * @param from
     */
    private void showFragmentByFrom(String from){
        // Only "home" and "classify" produce a fragment; any other from value leaves fragment
        // null, and nothing is shown.
        Fragment fragment = null;
        if("home".equals(from)){
            FrameEntity entity = (FrameEntity)getIntent().getSerializableExtra("baseFrameEntity");
            // The entity comes from the "baseFrameEntity" extra. The classify branch instead reads
            // "classifyEntity" and uses the three-argument createFragment.
            fragment = presenter.createFragment(entity,2);
        }else if("classify".equals(from)){
            ClassifyEntity entity = (ClassifyEntity)getIntent().getSerializableExtra("classifyEntity");
            fragment = presenter.createFragment(entity,true,2);
        }
        //显示对应的fragment
        if(fragment != null){
            getSupportFragmentManager().a().a(R.id.main_fram, fragment).a();
        }
    }
}
