/*
 * A plain city record holding a code, display and city names, pinyin, initial, type, and province,
 * district and region, all read and written through getters and setters. It is declared Parcelable
 * and Serializable so it can be passed between components.
 */
package com.eldero.android.base.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeatherCityEntity implements Parcelable, Serializable {
	private String code;
	private String name;
	/**
	 * WeatherAddCity's search keeps a city when this value starts with the keyword.
	 */
	private String pinyin;
	private String initial;
	private String province; // 所属省份
	private String district; // 所属地区
	private String region; // 所属城市
	/**
	 * Compared with the search keyword for exact equality, while name is matched as a substring.
	 */
	private String cityName;
	private String type;
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getInitial() {
		return initial;
	}
	public void setInitial(String initial) {
		this.initial = initial;
	}
	public String getName() {
		return name;
	}
	public void setProvince(String province){
		this.province = province;
	}
	public String getPinyin(){
		return pinyin;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * A return of 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public String getDistrict(){
		return district;
	}
	public void setPinyin(String pinyin){
		this.pinyin = pinyin;
	}
	public String getRegion(){
		return region;
	}
	public void setDistrict(String district){
		this.district = district;
	}
	public String getCityName(){
		return cityName;
	}
	public void setRegion(String region){
		this.region = region;
	}
	public String getType() {
		return type;
	}
	public void setCityName(String cityName){
		this.cityName = cityName;
	}
	
	public void setType(String type){
		this.type = type;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	
	
}
