/*
 * Mutable holder for one microblog post, filled through setters. The strings start empty and pics
 * starts as an empty list, so getters return non-null values unless a setter is given null.
 * setPics keeps the given list object itself.
 */
package com.eldero.android.base.microBlog.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条微博：作者、正文、时间、来源和配图地址
 */
public class MicroBlogEntity implements Serializable {
	private String name = "";
	private String text = "";
	private String time = "";
	private String source = "";
	private ArrayList<String> pics = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
}
