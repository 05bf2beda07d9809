/*
 * Opens ParentsMainActivity for a tapped lock-screen list item and then marks that item as read.
 */
package com.raldenia.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.common.MessageState;

import java.util.HashMap;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final LockScreeListView listView;
    
    ListItemClickListener(LockScreeListView listView)
    {
        this.listView = listView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        final HashMap item = (HashMap) this.listView.items.get(position);
        // Only acts when the list lives in a LockScreenActivity; taps in any other context are
        // ignored.
        if (this.listView.context instanceof LockScreenActivity)
        {
            final Intent intent = new Intent(this.listView.context, ParentsMainActivity.class);
            final Bundle bundle = new Bundle();
            // The whole item map is passed as a serializable extra under location_time_line.
            bundle.putSerializable("location_time_line", item);
            intent.putExtras(bundle);
            this.listView.context.startActivity(intent);
            // The state is changed to USERYDZP after the activity starts, through BusinessDataDao,
            // using the same map that was sent.
            BusinessDataDao.updateState(item, MessageState.USERYDZP.getCode());
        }
    }
}
