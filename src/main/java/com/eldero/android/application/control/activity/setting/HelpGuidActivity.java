/*
 * Full-screen help guide that pages through five asset images in a ViewPager. onPageScrolled
 * records whether any pixel offset was reported. b(0) finishes the activity when the pager is on
 * the last image and no offset was recorded.
 */
package com.eldero.android.application.control.activity.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.eldero.android.application.control.adapter.GuidePagerAdapter;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 帮助-指导类
 */
public class HelpGuidActivity  extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    private ViewPager guidePager;
    
    private String[] guideImages = {
            "assets://" + "feature_guide_0.png",
            "assets://" + "feature_guide_1.png",
            "assets://" + "feature_guide_2.png",
            "assets://" + "feature_guide_3.png",
            "assets://" + "feature_guide_4.png"
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Android requires window features to be requested before setContentView, which is why
        // this comes before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.product_help_guid);
        
        initViews();
        initListeners();
    }
    
    /**
     * 0 means no positive pixel offset has been seen since the last reset in b(0).
     */
    private int scrollState = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        // Only the first positive offset is kept. Offsets 0 then 0 leave it at 0, while 120 sets
        // it to 120, and later calls skip the update.
        if(scrollState == 0 ){
            scrollState = Math.max(scrollState, positionOffsetPixels);
        }
    }
    
    @Override
    public void a(int position){
        
    }

    @Override
    public void b(int state){
        // 停在最后一页且没有滑动时关闭引导页
        if (state == 0) {
            if (scrollState == 0 && guidePager.getCurrentItem()==guideImages.length-1) {
                this.finish();
            }
            // Reset on every state 0, whether or not the guide closed, so the next gesture starts
            // from 0.
            scrollState = 0;
        }
    }
    
    private void initViews(){
        guidePager = (ViewPager)findViewById(R.id.guidePages);
    }
    
    private void initListeners(){
        guidePager.setAdapter(new GuidePagerAdapter(this, guideImages));
        guidePager.setOnPageChangeListener(this);
    }

}
