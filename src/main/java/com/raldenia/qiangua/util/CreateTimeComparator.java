package com.raldenia.qiangua.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders maps by their createTime strings, largest first.
 */
public class CreateTimeComparator implements Comparator {

	public int compareCreateTime(Map first, Map second) {
		String firstTime = (String) first.get("createTime");
		String secondTime = (String) second.get("createTime");
		// Swapped arguments reverse the order; plain string comparison matches time order only for
		// strings of equal format and width.
		return secondTime.compareTo(firstTime);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareCreateTime((Map) first, (Map) second);
	}
}
