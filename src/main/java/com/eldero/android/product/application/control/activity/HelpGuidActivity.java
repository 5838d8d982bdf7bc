/*
 * Shows five asset images in a ViewPager and closes the guide when the user tries to swipe past
 * the last page. While a drag is under way, onPageScrolled records the first nonzero pixel offset
 * in max. When scrolling goes idle, a max still at 0 on the last page means the drag moved
 * nothing, so the activity finishes; max is then reset for the next drag.
 */
package com.eldero.android.product.application.control.activity;

import android.support.v4.view.ViewPager;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.adapter.HelpGuidAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_help_guid)
public class HelpGuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.guidePages)
    private ViewPager viewPager;
    /**
     * Stays 0 until a scroll callback reports a nonzero offset, and is reset at each idle state.
     */
    private int max = 0;
    private String[] imgUrls = {
            "assets://feature_guide_0.png",
            "assets://feature_guide_1.png",
            "assets://feature_guide_2.png",
            "assets://feature_guide_3.png",
            "assets://feature_guide_4.png"
    };

    @Override
    public void initWidget() {
        viewPager.setAdapter(new HelpGuidAdapter(this, imgUrls));
        viewPager.addOnPageChangeListener(this);
        super.initWidget();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Example: on the last page a leftward drag can't move, offsets stay 0, max stays 0,
            // and the idle state finishes the activity.
            if (max == 0) {
                if (viewPager.getCurrentItem() == imgUrls.length - 1) {
                    finish();
                }
            }
            max = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (max == 0) {
            // Once max is nonzero the guard skips further updates; any movement in this drag is
            // enough.
            max = Math.max(max, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
