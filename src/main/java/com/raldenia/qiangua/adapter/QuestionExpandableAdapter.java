/*
 * Backs an ExpandableListView with two parallel lists: questions sets the group count and answers
 * is read at the same group position, so answers must be at least as long as questions. Group and
 * child rows are each inflated once and reused, and the arrow icon is redrawn from isExpanded on
 * every bind.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;

import java.util.List;

/**
 * Each group is a question with one child, its answer; questions and answers pair by index. The
 * rows reuse the campaign list's layouts.
 */
public class QuestionExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<String> questions;
    private List<String> answers;

    public QuestionExpandableAdapter(Context context, ExpandableListView listView,
            List<String> questions, List<String> answers) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, the answer at the group's index.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, because the only child position is 0; ids are not stable, so nothing relies on
        // them across changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout's root gets no layout params from a parent.
            convertView = inflater.inflate(R.layout.item_parents_campaign, null);
            // The unread marker has no meaning for a question.
            convertView.findViewById(R.id.tv_msg_status).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_campaign_title)).setText(questions.get(groupPosition));
        ((ImageView) convertView.findViewById(R.id.iv_expand_icon)).setImageResource(
                isExpanded ? R.drawable.iv_expandable_down : R.drawable.iv_expandable_left);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The detail layout shares the tv_campaign_title id, which holds the answer text here.
            convertView = inflater.inflate(R.layout.item_parents_campaigndetail, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_campaign_title)).setText(answers.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows do not take selection or child clicks.
        return false;
    }
}
