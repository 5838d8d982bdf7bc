/*
 * Shows a fixed help layout whose only control is a back button handled by HelpBackClickListener.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Bundle;
import android.widget.Button;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 信箱帮助
 */
public class LeaderMailboxHelp  extends BaseActivity {
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_help);
		backButton = (Button)findViewById(R.id.back);
		// The button is looked up after setContentView, because findViewById searches the layout
		// set there.
		backButton.setOnClickListener(new HelpBackClickListener(this));
	}
}
