/*
 * Leaves the image details screen for ParentsMainActivity, opening the comment discussion for the
 * current item.
 */
package com.raldenia.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.common.MessageType;

import java.util.HashMap;

class ParentsMainClickListener implements View.OnClickListener
{
    final ImageDetailsActivity activity;

    ParentsMainClickListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        final Intent intent = new Intent(this.activity, ParentsMainActivity.class);
        final Bundle bundle = new Bundle();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // The map carries the current action id and the CMTSZJPL sub type, and is sent as
        // location_time_line.
        params.put("busiActionId", this.activity.currentData.getActionId());
        params.put("subType", MessageType.CMTSZJPL.getCode());
        bundle.putSerializable("location_time_line", params);
        intent.putExtras(bundle);
        // The Refresh extra is added only when the details activity flagged that a refresh is
        // needed.
        if (this.activity.refreshNeeded)
        {
            intent.putExtra("Refresh", 1);
        }
        intent.putExtra("discuss", 1);
        this.activity.startActivity(intent);
        // The details activity finishes so it is not left on the back stack behind the discussion.
        this.activity.finish();
    }
}
