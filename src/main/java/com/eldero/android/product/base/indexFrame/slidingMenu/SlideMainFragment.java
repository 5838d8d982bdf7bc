package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * The page shown where a route names no known screen: a title bar (with the route's title, if any)
 * over a "not available" notice.
 */
public class SlideMainFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slide_main_fragment, container, false);
		ProductTitleBar titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
		// With no arguments or no title, the bar shows an empty title instead of failing.
		String title = getArguments() == null ? "" : getArguments().getString("title", "");
		titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
		titlebar.setOnTopBackImgClickListener(this);
		return view;
	}

	/**
	 * Back closes the whole hosting activity, not just this fragment.
	 */
	@Override
	public void backPress(String str) {
		getActivity().finish();
	}
}
