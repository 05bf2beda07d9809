/*
 * Collapses other message groups when one opens and marks that group's campaign message as read.
 */
package com.raldenia.qiangua.activity;

import android.widget.ExpandableListView;

import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.util.DbManager;

class MsgGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MsgActivity activity;

	MsgGroupExpandListener(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupposition) {
		// The group position is used as the index into groups, so the adapter and that list must
		// keep the same order.
		CampaignData data = (CampaignData) activity.groups.get(groupposition);
		// 此处将其他组关闭
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {

			if (i != groupposition
					&& activity.listView.isGroupExpanded(groupposition)) {
				activity.listView.collapseGroup(i);
			}
		}
		// Status 0 is unread; after it is set to 1, reopening the group saves nothing.
		if ("0".equals(data.getMsgContentStatus())) {// 未读，就修改状态
			data.setMsgContentStatus("1");
			DbManager.saveDataAndNotify(data);
		}
	}

}
