/*
 * ListView for lock-screen messages. setMessageData gives each message map an "unTitle" display
 * string, keeps the maps in items, and installs an adapter and an item click listener. Messages
 * whose "type" is the DiscussData class name get "收到评论:" followed by their content; every other
 * message gets "收到评价".
 */
package com.raldenia.lockscreen.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.raldenia.qiangua.adapter.LockScreenMessageAdapter;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.util.ListSizeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockScreeListView extends ListView{
	
	Context context;
	ArrayList items;

	public LockScreeListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}

	public LockScreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public LockScreeListView(Context context) {
		super(context);
		this.context=context;
	}
	/**
	 * 设置消息数据
	 * @param messages
	 */
	public void setMessageData(List messages){
		ArrayList datas=new ArrayList();
		for(Iterator it=messages.iterator();it.hasNext();){
			Map item=(Map)it.next();
			// Each map must carry a non-null "type". The maps are changed in place, so the
			// caller's list also sees the added "unTitle" key.
			if(item.get("type").equals(DiscussData.class.getName())){
				item.put("unTitle", "收到评论:"+item.get("content"));
			}else{
				item.put("unTitle", "收到评价");
			}
			datas.add(item);
		}
		items=datas;
		LockScreenMessageAdapter adapter=new LockScreenMessageAdapter(context,datas);
		ListSizeUtil.setListMaxHeight(this);
		this.setAdapter(adapter);
		this.setOnItemClickListener(new ListItemClickListener(this));//点击监听
	}
}
