/*
 * Shows a fixed FAQ as an expandable list, with each question as a group and its answer at the
 * same index. initData must run before initViews, because the adapter is built there from the two
 * lists. setAdapter then attaches that adapter, and group expansion is passed to
 * QuestionGroupExpandListener.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.QuestionExpandableAdapter;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NomalQuestionActivity extends Activity {
	ExpandableListView listView;
	private List<String> questions;
	private List<String> answers;
	ExpandableListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nomal_question);
		((MyApplication)getApplication()).addActivity(this);
		 initData();
		 initViews();
		 setAdapter();
		 setListeners();
	}

	private void setListeners() {
		listView.setOnGroupExpandListener(new QuestionGroupExpandListener(this));
	}

	private void setAdapter() {
		// adapter is null unless initViews has already run, which is why onCreate calls initViews
		// first.
		listView.setAdapter(adapter);
	}

	/**
	 * Questions and answers are paired only by position, and both lists hold seven entries.
	 * Adding, removing or reordering an entry means changing the other list at the same index.
	 */
	private void initData() {
		questions=new ArrayList<String>();
		answers=new ArrayList<String>();
		questions.add("1、牵挂支持哪些操作系统?");
		questions.add("2、如何开通牵挂?");
		questions.add("3、选择父母/子女有什么区别？");
		questions.add("4、相同角色是否可以添加牵挂关系？");
		questions.add("5、如何修改角色？");
		questions.add("6、升级操作是否会删除图片记录？");
		questions.add("7、更换手机后，图片记录还在么？");
		answers.add("目前牵挂仅有安卓版本，iphone版本正在努力开发中，敬请期待");
		answers.add("您可使用手机号码进行注册使用。目前仅支持使用国内（港澳台地区地区除外）手机号码开通。");
		answers.add("考虑到父母和子女不同的使用习惯和应用学习能力，牵挂在父母和子女的用户界面及功能上进行了分别设置。如果选择父母，默认将接收的图片设置为锁屏背景，此外，暂时不开放父母发送图片消息的功能。如果选择子女，将默认使用应用的原始设置，允许用户发送图片消息，同时不对锁屏背景进行更改。");
		answers.add("牵挂的初衷是希望子女与父母分享生活的点滴。因此暂不允许相同角色之间相互添加牵挂关系。即父母之间无法相互添加，子女之间无法相互添加。");
		answers.add("您可以在“设置-角色修改“中进行调整。切换角色将删除您牵挂中的所有家人关系及已发送和接收的信息及图片。建议您仅在注册时选择角色错误，导致无法添加家人的情况下使用。");
		answers.add("升级操作不会删除您的图片消息记录");
		answers.add("更换手机后，图片消息记录将清空，但已经添加的家人关系保留。");
	}

	private void initViews() {
		listView = (ExpandableListView) findViewById(R.id.elv);
		// The adapter is given the two lists filled in initData, so it has content only because
		// initData ran earlier.
		adapter=new QuestionExpandableAdapter(this, listView, questions, answers);
		listView.setGroupIndicator(null);
	}
	 public void back(View v){
		 onBackPressed();
	 }
}
