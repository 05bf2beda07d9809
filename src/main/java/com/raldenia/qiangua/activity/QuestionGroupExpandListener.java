/*
 * When a question group expands, collapses each other group in NomalQuestionActivity's list.
 */
package com.raldenia.qiangua.activity;

import android.widget.ExpandableListView;

class QuestionGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final NomalQuestionActivity activity;

	QuestionGroupExpandListener(NomalQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupposition) {
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {// 此处将其他组关闭
			// Index i is compared with the opened position, so the opened group itself is never
			// collapsed.
			if (i != groupposition && activity.listView.isGroupExpanded(groupposition)) {
				activity.listView.collapseGroup(i);
			}
		}
	}
}
