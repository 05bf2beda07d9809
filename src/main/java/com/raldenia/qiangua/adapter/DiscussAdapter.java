/*
 * Shows the list it is given, held by reference, so changes appear after notifyDataSetChanged. A
 * row is built once per fresh view and rebound on every getView; positions serve as ids.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.mylayout.MeasureTextView;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.DiscussViewBinder;

import java.util.List;

/**
 * Every comment of a post, bound by DiscussViewBinder. A row is built in code with the ids the
 * binder looks up: avatar, then comment text over its time, then the voice button.
 */
public class DiscussAdapter extends BaseAdapter {

    private Context context;
    private List<DiscussData> items;

    public DiscussAdapter(Context context, List<DiscussData> items) {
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

    private View createRow() {
        LinearLayout row = new LinearLayout(context);
        // A 30 dp square, converted to this device's pixels.
        int avatarSize = DensityUtil.dp2px(context, 30);
        ImageView photo = new ImageView(context);
        photo.setId(R.id.iv_user_photo);
        row.addView(photo, avatarSize, avatarSize);
        // MeasureTextView needs a LinearLayout parent.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        MeasureTextView discuss = new MeasureTextView(context);
        discuss.setId(R.id.tv_discuss);
        texts.addView(discuss);
        TextView time = new TextView(context);
        time.setId(R.id.tv_timestamp);
        texts.addView(time);
        // Width 0 with weight 1 gives the text column all the space left between the avatar and
        // the voice button.
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView voice = new ImageView(context);
        voice.setId(R.id.iv_play_voice);
        voice.setImageResource(R.drawable.play);
        row.addView(voice);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its children and ids, so the binder's lookups work on either path.
        if (convertView == null) {
            convertView = createRow();
        }
        // Binding runs on every call, recycled or not, so a row always shows the current item.
        DiscussViewBinder.bindDiscussItem(convertView, items.get(position));
        return convertView;
    }
}
