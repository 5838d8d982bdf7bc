/*
 * Name and number read from one JSON object; optString turns a missing key into an empty string.
 */
package com.eldero.android.base.phoneNum.model;

import org.json.JSONObject;

/**
 * 电话明细的一条：名称和号码
 */
public class PhoneDetailModel {
	private String name;
	private String phone;

	PhoneDetailModel(JSONObject json) {
		name = json.optString("name");
		phone = json.optString("phone");
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
