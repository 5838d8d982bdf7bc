/*
 * Carries the parameters of one image job to an ImageHandler as a Serializable bean with plain
 * getters and setters. Strings start empty and numbers start at zero, so an unset scale factor is
 * 0. The shrink handlers read only the source path, the destination path and ins; they leave the
 * other fields untouched.
 */
package com.eldero.unil.imagehandler;

import java.awt.Color;
import java.io.Serializable;

/**
 * 图片处理的入口
 */
public class ImageHandlerEntity implements Serializable {

	static final long serialVersionUID = 1;

	// 源文件路径url地址
	String sourceFilePath = "";

	// 处理后的文件路径url地址
	String destinationFilePath = "";

	// 水印内容
	String markContent = "";

	// 水印内容颜色
	Color markContentColor = null;

	// 内部属性,质量
	float qualNum = 0;

	// 内部属性,字体设置
	String fontType = "";

	// 内部属性,字体大小
	int fontsize = 0;

	// 内部属性,透明度
	float tansparants = 0;

	// 内部属性,显示水印在x 位置
	float x = 0;

	// 内部属性,显示水印在y 位置
	float y = 0;

	// 内部属性,缩放比例
	float ins = 0;

	public ImageHandlerEntity() {
	}

	public String getDestinationFilePath() {
		return destinationFilePath;
	}

	public String getFontType() {
		return fontType;
	}

	public int getFontsize() {
		return fontsize;
	}

	public float getIns() {
		return ins;
	}

	public String getMarkContent() {
		return markContent;
	}

	public Color getMarkContentColor() {
		return markContentColor;
	}

	public float getQualNum() {
		return qualNum;
	}

	public String getSourceFilePath() {
		return sourceFilePath;
	}

	public float getTansparants() {
		return tansparants;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setDestinationFilePath(String string) {
		destinationFilePath = string;
	}

	public void setFontType(String string) {
		fontType = string;
	}

	public void setFontsize(int i) {
		fontsize = i;
	}

	/**
	 * The shrink handlers multiply both width and height by this factor and then truncate: 0.5
	 * turns 801x600 into 400x300. A factor of 0 gives an empty size, and the handler returns
	 * false.
	 */
	public void setIns(float i) {
		ins = i;
	}

	public void setMarkContent(String string) {
		markContent = string;
	}

	public void setMarkContentColor(Color color) {
		markContentColor = color;
	}

	public void setQualNum(float i) {
		qualNum = i;
	}

	public void setSourceFilePath(String string) {
		sourceFilePath = string;
	}

	public void setTansparants(float i) {
		tansparants = i;
	}

	public void setX(float i) {
		x = i;
	}

	public void setY(float i) {
		y = i;
	}
}
