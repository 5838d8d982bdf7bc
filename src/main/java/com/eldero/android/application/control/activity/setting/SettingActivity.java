/*
 * Settings screen for article font size, cache clearing and links to the about and help pages. The
 * chosen font is stored as "font_pos" in the "weimenhu" preferences. updateFontSize applies it by
 * setting the static ContentPagerAdapter.fontSize and highlighting the matching button. On each
 * resume the font is reapplied and a cache size thread starts, and clearing runs a ClearCacheTask
 * through the CacheManager.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.data.service.CacheManager;
import com.eldero.android.application.data.service.ClearCacheTask;
import com.eldero.android.base.content.adapter.ContentPagerAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import java.text.DecimalFormat;
import java.util.Objects;

/*
 * 配置信息类
 */
public class SettingActivity  extends Activity implements View.OnClickListener{
    
    private Button backButton;
    private TextView smallFontText;
    private TextView middleFontText;
    private TextView bigFontText;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout helpLayout;
    
    private int fontPos; //小:2,中:1,大:0
    /**
     * Opened in initListeners; onClick and updateFontSize both read it, so both rely on onCreate
     * having run.
     */
    private SharedPreferences preferences;
    
    DecimalFormat fomat;
    double sizeDouble;
    String sizeString;
    Handler handler;
    TextView cacheSizeText;
    private CacheManager cacheManager;
    /**
     * A new dialog is created and shown for each clear request, just before the task starts.
     */
    ProgressDialog conDialog;

    /*
     * 初始化控件
     */
    private void initViews(){
        backButton = (Button)findViewById(R.id.back);
        smallFontText = (TextView)findViewById(R.id.xiao);
        middleFontText = (TextView)findViewById(R.id.zhong);
        bigFontText = (TextView)findViewById(R.id.da);
        cacheSizeText = (TextView)findViewById(R.id.cache_size);
        clearCacheLayout = (RelativeLayout)findViewById(R.id.relativeLayout_05);
        aboutLayout = (RelativeLayout)findViewById(R.id.relativeLayout_06);
        helpLayout = (RelativeLayout)findViewById(R.id.relativeLayout_07);
    }
    
    /*
     * 设置监听
     */
    @SuppressLint("HandlerLeak")
    private void initListeners(){
        // The handler is built first because CacheManager takes it in its constructor.
        handler = new SettingHandler(this);
        cacheManager = new CacheManager(handler);
        // MODE_PRIVATE limits the file to this app. The same "font_pos" key is written in onClick
        // and read in updateFontSize.
        preferences = getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
        
        backButton.setOnClickListener(this);
        smallFontText.setOnClickListener(this);
        middleFontText.setOnClickListener(this);
        bigFontText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_setting);
        
        initViews();
        initListeners();
    }
    
    /*
     * 更新字体大小
     */
    private void updateFontSize(){
        // A missing key defaults to 1, the middle size. Each branch sets the global font string
        // and styles all three labels: the chosen one gets the _select background and white text,
        // and the other two get the plain background and top_bg_color text. A stored value outside
        // 0 to 2 changes nothing.
        fontPos = preferences.getInt("font_pos", 1);
        if (fontPos == 1){
            // Worked values: font_pos 1 gives "17px", 2 gives "15px" and 0 gives "19px" in the
            // branches below.
            ContentPagerAdapter.fontSize = "17px";
            smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            smallFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            bigFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            bigFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            middleFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            middleFontText.setTextColor(Color.parseColor(getString(R.color.white)));
        }
        else if (fontPos == 2){
            ContentPagerAdapter.fontSize = "15px";
            middleFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            middleFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            bigFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            bigFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            smallFontText.setTextColor(Color.parseColor(getString(R.color.white)));
        }
        else if (fontPos == 0){
            ContentPagerAdapter.fontSize = "19px";
            smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            middleFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
            smallFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            middleFontText.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            bigFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            bigFontText.setTextColor(Color.parseColor(getString(R.color.white)));
        }
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        SharedPreferences.Editor editor = preferences.edit();
        switch (v.getId()){
        case R.id.back:
            this.finish();
            overridePendingTransition(0, R.anim.activity_out);
            break;
        case R.id.xiao:
            editor.putInt("font_pos", 2);
            // commit writes synchronously before updateFontSize reads the value back. So tapping
            // the small label stores 2 and at once shows "15px" with that label highlighted.
            editor.commit();
            updateFontSize();
            break;
        case R.id.zhong:
            editor.putInt("font_pos", 1);
            editor.commit();
            updateFontSize();
            break;
        case R.id.da:
            editor.putInt("font_pos", 0);
            editor.commit();
            updateFontSize();
            break;
        case R.id.relativeLayout_05:
            // An empty size label is taken to mean the cache is already empty, so only a toast
            // appears and no task runs.
            if (TextUtils.isEmpty(String.valueOf(cacheSizeText.getText()))){
                Toast.makeText(SettingActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
            }
            else {
                conDialog = new ProgressDialog(this);
                conDialog.setMessage("清空缓存中...");
                conDialog.show();
                clearCache();
            }
            break;
        case R.id.relativeLayout_06:
            intent.setClass(this, AboutUs.class);
            startActivity(intent);
            break;
        case R.id.relativeLayout_07:
            intent.setClass(this, HelpGuidActivity.class);
            startActivity(intent);
        }
    }
    
    private void clearCache(){
        // requireNonNull throws NullPointerException if cacheManager was never set; initListeners
        // assigns it during onCreate, before any click can arrive.
        new ClearCacheTask(Objects.requireNonNull(cacheManager)).execute();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Both run on every resume, so the font choice and cache size are refreshed after
        // returning from AboutUs or the help guide.
        updateFontSize();
        calculateCacheSize();
    }
    
    /*
     * 统计缓存大小
     */
    public void calculateCacheSize(){
        // A new CacheSizeThread is created and started on every call and is given this activity.
        CacheSizeThread cacheSizeThread = new CacheSizeThread(this);
        cacheSizeThread.start();
    }

}
