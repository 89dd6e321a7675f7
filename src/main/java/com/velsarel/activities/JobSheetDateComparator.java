package com.velsarel.activities;

import com.velsarel.bean.Article;

import java.util.Comparator;

class JobSheetDateComparator implements Comparator {
	final LatestJobSheetTask activity;
	JobSheetDateComparator(LatestJobSheetTask paramactivity) {
		this.activity = paramactivity;
	}


	public int compareNames(Article product1, Article product2) {
		return product2.getDate().compareTo(product1.getDate());

	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Article)o1, (Article) o2);
	}
}
