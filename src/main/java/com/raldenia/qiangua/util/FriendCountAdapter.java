/*
 * List adapter that shows, for each Friend in the supplied list, its num value in a
 * single-TextView row inflated from R.layout.friendcount. The list is held by reference, so row
 * count and contents follow whatever the caller puts in it.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Friend;

import java.util.List;

public class FriendCountAdapter extends BaseAdapter {
	private List friends;  //声明一个List类型的对象
	private Context context; //声明一个上下文类的对象context
	
	public FriendCountAdapter(Context context,List friends) {  //带参构造函数，里面有两个参数，上下文对象和List类型的对象
		this.friends=friends;    //将new created的friends引用给成员变量friends
		this.context=context;      //将new created的contex引用给成员变量context
	}
	@Override
	public int getCount() {
		return friends.size();  //返回list的长度 friends
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Friend, so callers needing the object must read it from
		// their own list.
		return position; //返回对象的索引 position
	}

	@Override
	public long getItemId(int position) {
		return position;//返回当前对象的id    position
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater= LayoutInflater.from(context); //获取new LayoutInflater对象
		// A fresh row is inflated on every call; convertView is never reused.
		View view=inflater.inflate(R.layout.friendcount, null); //使用布局填充器生成视图view
		TextView textView=(TextView)view.findViewById(R.id.textView); //通过视图view引用布局中显示数字的控件
		Friend friend=(Friend) friends.get(position);//通过position 取得所在行的 f即数据库的一条记录 friend
		// Appending "" turns num into a String before setText receives it.
		textView.setText(friend.getNum() + "");//获取num，并显示到控件上
		return view;
	}
	   
}
