/*
 * Hosts a ClassifyResultFragment in the main_fram container of slidemenu_frame_center. It forwards
 * the caller's "resourceid" and "keyword" extras to the fragment as arguments.
 */
package com.eldero.android.base.classifyList.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.base.classifyList.fragment.ClassifyResultFragment;
import com.eldero.gtzyb.jmportal.activity.R;

public class ClassifySearchResultActivity extends FragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        // After a recreation the system restores the fragment added on first creation.
        if (savedInstanceState != null) return;

        Fragment newContent = new ClassifyResultFragment();
        //给ClassifyResultFragment传递参数，资源id和关键词
        Bundle bundle = new Bundle();
        // getStringExtra returns null for an absent extra, so a missing resourceid or keyword
        // reaches the fragment as null.
        bundle.putString("resourceid", getIntent().getStringExtra("resourceid"));
        bundle.putString("keyword", getIntent().getStringExtra("keyword"));
        newContent.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, newContent).commit();
    }
}
