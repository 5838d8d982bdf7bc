/*
 * Reads the SortItem that FactLoader.addSortTabs put in each tab's tag and copies its id and name
 * into Fact_Revelation.
 */
package com.eldero.android.base.fact.activity;

import android.widget.RadioGroup;

import com.eldero.android.base.fact.data.SortItem;

/**
 * 选中一个分类标签：记下其编号与名称，提交时随报料上传。
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private Fact_Revelation activity;

	TabCheckListener(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		SortItem item = (SortItem) group.findViewById(checkedId).getTag();
		// The fields are static, so the choice is shared by all Fact_Revelation instances;
		// parseInt throws if the id is not numeric.
		Fact_Revelation.sortId = Integer.parseInt(item.getId());
		Fact_Revelation.sortName = item.getName();
	}
}
