/*
 * Checks, on the plain JVM, how subscription names are lettered and sorted: filledData gives each
 * entity an index letter, and SubscribeComparator orders the entities by it.
 */
package com.eldero.android.product.base.subscribe.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class DataBlfTest {

	private static SubscribeEntity named(String name) {
		SubscribeEntity entity = new SubscribeEntity();
		entity.setResourceName(name);
		return entity;
	}

	/** My list as GTSubscribelistActivity shows it: index letter from the pinyin, A-Z, "#" last. */
	@Test
	public void myListIsLetteredByPinyinAndSortedAToZWithOthersLast() {
		ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		for (String name : new String[] {"社保查询", "12345热线", "公积金", "不动产登记", "Sun服务", "交通违章"}) {
			list.add(named(name));
		}
		list = DataBlf.filledData(list);
		Collections.sort(list, new SubscribeComparator());
		StringBuilder shown = new StringBuilder();
		for (SubscribeEntity entity : list) {
			shown.append(entity.getSortLetters()).append(entity.getResourceName()).append(' ');
		}
		// A name starting with a Latin letter takes that letter, so "Sun服务" joins S after 社保查询,
		// and a name starting with a digit takes "#" and sorts last.
		assertEquals("B不动产登记 G公积金 J交通违章 S社保查询 SSun服务 #12345热线 ", shown.toString());
	}
}
