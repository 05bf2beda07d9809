/*
 * Handles a tap on the bulletin's check icon. Like CampaignDetailListener, it hides the bulletin,
 * marks the campaign read with status "1" and the current time, saves it and refreshes the unread
 * badge, but opens no dialog. The campaign must not be null, and the adapter's context must be a
 * ParentsMainActivity.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.util.DbManager;

class CampaignReadListener implements View.OnClickListener {
    final ActionListAdapter owner;
    private final View container;
    private final CampaignData campaign;

    CampaignReadListener(ActionListAdapter owner, View container, CampaignData campaign) {
        this.owner = owner;
        this.container = container;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View v) {
        container.setVisibility(View.GONE);
        campaign.setMsgContentStatus("1");
        campaign.setUpdateTime(System.currentTimeMillis() + "");
        DbManager.saveDataAndNotify(campaign);
        ((ParentsMainActivity) owner.context).updateUnreadBadge();
    }
}
