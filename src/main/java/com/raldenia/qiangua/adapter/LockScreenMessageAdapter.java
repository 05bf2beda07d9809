/*
 * Each row is a single TextView built in code and reused through convertView; the list is held by
 * reference. Only the "unTitle" entry is read, and it must be a String or the cast fails.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenia.qiangua.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * New comments and likes on the lock screen: one white line per row map, its "unTitle".
 */
public class LockScreenMessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap> items;

    public LockScreenMessageAdapter(Context context, ArrayList<HashMap> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only returns TextViews, so any recycled view is one.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // Color and padding are set only on creation; recycled rows keep them.
            text.setTextColor(Color.WHITE);
            int padding = DensityUtil.dp2px(context, 8);
            text.setPadding(padding, padding, padding, padding);
        }
        text.setText((String) items.get(position).get("unTitle"));
        return text;
    }
}
