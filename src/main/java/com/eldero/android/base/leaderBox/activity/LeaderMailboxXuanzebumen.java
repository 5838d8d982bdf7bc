/*
 * Lists departments so the user can pick one. The departments come from the "buMenEntities" extra
 * as an ArrayList and are shown through a DepartmentAdapter; a tap goes to a
 * DepartmentItemClickListener that holds the activity. The shared top bar is reused: its setting
 * button is hidden, its back button gets an arrow background, and its title gets this screen's own
 * text.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.leaderBox.adapter.DepartmentAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 选择部门
 */
public class LeaderMailboxXuanzebumen extends BaseActivity {

	public Button topSettingButton;/** 不可见的顶部按钮*/
	public TextView titleText;/** 标题*/
	private Button backButton;/** 返回按钮*/
	private ListView departmentList;/** 部门列表*/
	ArrayList departments;/** 将部门集合暂时存放*/
	
	private void initViews(){
		backButton = (Button)findViewById(R.id.top_back_btn);
		topSettingButton = (Button)findViewById(R.id.top_setting_btn);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		departmentList = (ListView)findViewById(R.id.consult_list);
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		topSettingButton.setVisibility(View.GONE);
		titleText.setText("选择部门");
		backButton.setOnClickListener(new DepartmentBackClickListener(this));//返回按钮监听
	}
	
	
	
	private void initData(){
		// If the extra is missing, departments is null and the adapter is built over null.
		departments = (ArrayList) getIntent().getSerializableExtra("buMenEntities");
		DepartmentAdapter adapter = new DepartmentAdapter(this, departments);//加载适配器
		departmentList.setAdapter(adapter);
		departmentList.setOnItemClickListener(itemClickListener);//设置列表项点击事件
	}
	

	/**
	 * This field is set when the activity object is constructed, so it is ready when initData
	 * attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DepartmentItemClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_xuanzebumen);
		initViews();
		initData();
	}
	
	

}
