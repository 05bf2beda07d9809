/*
 * Handles a tap on the header bulletin's title. It hides the bulletin and marks the campaign read
 * with status "1" and the current time in milliseconds as a string. It then saves the campaign
 * through DbManager.saveDataAndNotify, refreshes the unread badge on the owning
 * ParentsMainActivity, and opens a CampaignDialog for the campaign.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.mylayout.CampaignDialog;
import com.raldenia.qiangua.util.DbManager;

class CampaignDetailListener implements View.OnClickListener {
    final ActionListAdapter owner;
    private final View container;
    private final CampaignData campaign;

    CampaignDetailListener(ActionListAdapter owner, View container, CampaignData campaign) {
        this.owner = owner;
        this.container = container;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        container.setVisibility(View.GONE);
        //更改通知状态
        campaign.setMsgContentStatus("1");
        campaign.setUpdateTime(System.currentTimeMillis() + "");
        DbManager.saveDataAndNotify(campaign);
        ((ParentsMainActivity) owner.context).updateUnreadBadge();
        CampaignDialog cDialog = new CampaignDialog(owner.context, R.style.Dialog, campaign);
        cDialog.show();
    }
}
