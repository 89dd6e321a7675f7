/*
 * Comparator that orders job sheets by creation date, newest first.
 */
package com.velsarel.activities;

import com.velsarel.bean.Article;

import java.util.Comparator;

class JobSheetDateComparator implements Comparator {
	final LatestJobSheetTask task;
	JobSheetDateComparator(LatestJobSheetTask task) {
		this.task = task;
	}


	public int compareDates(Article jobSheet1, Article jobSheet2) {
		// The arguments are swapped, which makes the order descending: a later date in jobSheet1
		// gives a negative result and sorts first.
		return jobSheet2.getDate().compareTo(jobSheet1.getDate());

	}

	@Override
	public int compare(Object o1, Object o2) {
		// Uses the raw Comparator type, so both objects are cast to Article.
		return compareDates((Article)o1, (Article) o2);
	}
}
