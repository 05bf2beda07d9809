/*
 * Takes an untyped list whose items must be Data, since getView casts each one; positions serve as
 * ids. Row work is delegated: the handler creates a view only when none is recycled, then binds
 * the item and returns the view to show.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.proxy.impl.careUserBusiEditActionServiceImpl;

import java.util.List;

/**
 * One person's business posts. Rows are built and bound by careUserBusiEditActionServiceImpl, a
 * new one per getView, because its listeners read the holder of the row they were bound with.
 */
public class TimelineAdapter extends BaseAdapter {

    private List dataList;
    private Context context;
    private LayoutInflater inflater;

    public TimelineAdapter(List dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditActionService handler = new careUserBusiEditActionServiceImpl();
        if (convertView == null) {
            // With a null parent, the created view is not attached to any container.
            convertView = handler.newView(inflater, null);
        }
        // The list shows the returned view, which need not be convertView; the position is passed
        // along with the item.
        return handler.getView(context, MyApplication.getBitmapUtils(), convertView,
                (Data) dataList.get(position), position);
    }
}
