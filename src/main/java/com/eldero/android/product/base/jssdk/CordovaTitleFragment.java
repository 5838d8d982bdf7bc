/*
 * Shows the same Cordova page under a title bar: the title comes from the cordovawebviewtitle
 * argument, the refresh button is hidden, and the back button first steps back through the web
 * view's history before closing the activity.
 */
package com.eldero.android.product.base.jssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.R;

/**
 * 带标题栏的cordova网页（fragment形式）：参数webviewurl、cordovawebviewtitle
 */
public class CordovaTitleFragment extends CordovaNoTitleFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycordova_title_webview, container, false);
		((TextView) view.findViewById(R.id.webview_title)).setText(getArguments().getString("cordovawebviewtitle"));
		// The refresh control is hidden every time, so this page cannot be reloaded from the title
		// bar.
		view.findViewById(R.id.top_refresh_r1).setVisibility(View.GONE);
		view.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back in the web history comes first; the activity closes only when there
				// is no earlier page.
				if (cordovaWebView.canGoBack()) {
					cordovaWebView.goBack();
				} else {
					getActivity().finish();
				}
			}
		});
		// The title layout has to contain the cordovawebview id too, because loadPage looks it up
		// in this view.
		loadPage(view);
		return view;
	}
}
