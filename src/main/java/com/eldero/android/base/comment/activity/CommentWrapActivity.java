package com.eldero.android.base.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.h;

import com.eldero.gtzyb.jmportal.activity.R;

public class CommentWrapActivity extends h {
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);

        Fragment newContent = new CommentFragment();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            // With an intent present the empty Bundle is replaced by the "bundle" extra, which is
            // null if that extra is absent.
            bundle = intent.getBundleExtra("bundle");
        }
        newContent.setArguments(bundle);
        getSupportFragmentManager().a().a(R.id.main_fram, newContent).a();
    }
}
