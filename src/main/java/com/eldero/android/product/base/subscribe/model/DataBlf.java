/*
 * Gives each subscription item a sort letter, which is the upper-cased first letter of the pinyin
 * of its name, or "#" when that letter is not A to Z. It returns the same objects, in input order,
 * in a new list.
 */
package com.eldero.android.product.base.subscribe.model;

import com.eldero.android.product.view.sortlistview.CharacterParser;

import java.util.ArrayList;

public class DataBlf {

	private static CharacterParser characterParser;

	/**
	 * 为ListView填充数据
	 */
	public static ArrayList<SubscribeEntity> filledData(ArrayList<SubscribeEntity> list) {
		ArrayList<SubscribeEntity> mSortList = new ArrayList<SubscribeEntity>();
		characterParser = CharacterParser.getInstance();
		for (int i = 0; i < list.size(); i++) {
			SubscribeEntity sortModel = list.get(i);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getResourceName()); 
			// Only the first character decides the group; for example, pinyin "beijing" gives "B",
			// while a digit gives "#" below.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
}
