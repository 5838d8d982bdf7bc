/*
 * Reuses SearchInfoFragment's screen and runs its search once on creation, using the keyword
 * argument.
 */
package com.eldero.android.base.classifyList.fragment;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.eldero.android.product.base.search.fragment.SearchInfoFragment;

/**
 * 栏目检索结果：产品的检索页（searchinfolist.do，限定在参数resourceid的栏目内），打开时按参数keyword检索；
 * 空关键词同检索页一样提示而不检索。
 */
public class ClassifyResultFragment extends SearchInfoFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		keywordEdit.setText(getArguments().getString("keyword"));
		// Firing the IME search action goes through the same path as the user pressing search on
		// the keyboard.
		keywordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
