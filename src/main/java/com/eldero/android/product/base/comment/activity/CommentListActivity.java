package com.eldero.android.product.base.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;

public class CommentListActivity extends FragmentActivity {
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        // After a recreation the system restores the fragment added on first creation.
        if (savedInstanceState != null) return;

        Fragment newContent = new CommentFragment();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            // With an intent present the empty Bundle is replaced by the intent's extras (titleid,
            // resourceid, ctype), which are null if it has none.
            bundle = intent.getExtras();
        }
        newContent.setArguments(bundle);
        // The fragment goes into main_fram of slidemenu_frame_center. CommentFragment reads its
        // arguments only when the Bundle is not null.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, newContent).commit();
    }
}
