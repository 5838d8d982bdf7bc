package com.eldero.android.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the product fragments: the view is the xUtils @ContentView layout with its annotated
 * views and events injected.
 */
public class BaseSimpleFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses need a @ContentView layout; the injected view returned here becomes the
		// fragment's root.
		return x.view().inject(this, inflater, container);
	}
}
