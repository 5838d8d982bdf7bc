/*
 * Orders entities by sortLetters. Equal letters compare as 0, "#" goes after every other value,
 * and the rest use String.compareTo.
 */
package com.eldero.android.product.base.subscribe.model;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序，"#" 排在最后
 */
public class SubscribeComparator implements Comparator<SubscribeEntity> {

	@Override
	public int compare(SubscribeEntity o1, SubscribeEntity o2) {
		// o1's sortLetters must not be null. For example, "B" against "#" returns -1, so "B" comes
		// first.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if ("#".equals(o1.getSortLetters())) {
			return 1;
		} else if ("#".equals(o2.getSortLetters())) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
