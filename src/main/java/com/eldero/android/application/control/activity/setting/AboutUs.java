/*
 * About page that shows text for a fixed content column. onCreate binds the views, then initData
 * wires the back button and starts a ContentLoader that is given an AboutUsHandler. onDestroy
 * clears that handler's queue.
 */
package com.eldero.android.application.control.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.content.loader.ContentLoader;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.infolist.entity.InfoListEntity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 关于我们
 */
public class AboutUs  extends BaseActivity implements View.OnClickListener{
    
    private Button backButton;
    TextView contentView;
    private Handler handler;

    /*
     * 初始化视图
     */
    private void initViews(){
        backButton = (Button)findViewById(R.id.back);
        contentView = (TextView)findViewById(R.id.content);
    }
    
    private void initData(){
        // Runs after initViews because it uses backButton.
        backButton.setOnClickListener(this);
        handler = new AboutUsHandler(this);
        InfoListEntity infoListEntity = new InfoListEntity();
        // The column id and the empty keyword are fixed, so every visit requests the same column.
        infoListEntity.setColumnId("2457");
        infoListEntity.setKeyword("");
        ContentLoader loader = new ContentLoader(this,handler);
        loader.load(infoListEntity);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
        case R.id.back:
            this.finish();
            // Zero means no enter animation for the screen being returned to; activity_out
            // animates this one as it leaves.
            overridePendingTransition(0, R.anim.activity_out);
            break;
        }
    }
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.product_aboutus);
         initViews();
         initData();
     }
     
     @Override
     protected void onDestroy() {
         super.onDestroy();
         // A null token removes every pending callback and message, so nothing queued for this
         // handler runs after the activity is gone.
         handler.removeCallbacksAndMessages(null);
     }
    
}
