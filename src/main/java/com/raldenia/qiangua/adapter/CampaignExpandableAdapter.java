/*
 * Shows campaigns in an ExpandableListView, one group per campaign, each with exactly one child
 * holding the campaign's content. The group row shows the title styled by read status and an arrow
 * for the expanded state. Expanding a group marks that campaign read in memory. Tapping a child
 * collapses its group through GroupCollapseListener, which reaches the list through the listView
 * field. Group and child ids are plain positions.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.CampaignData;

import java.util.List;

public class CampaignExpandableAdapter implements ExpandableListAdapter {
    /**
     * Package-visible for GroupCollapseListener, which collapses groups through it.
     */
    ExpandableListView listView;
    private Context context;
    private List campaigns;
    private LayoutInflater inflater;
    /**
     * Holds the most recently inflated row; only the two create methods write it.
     */
    private View currentView;
    /**
     * Scratch holders reassigned on each bind. Each row's own holder lives in its tag.
     */
    private GroupViewHolder groupHolder;
    private ChildViewHolder childHolder;

    public CampaignExpandableAdapter(Context context, ExpandableListView listView, List campaigns) {
        this.context = context;
        this.campaigns = campaigns;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    private View createChildView() {
        currentView = inflater.inflate(R.layout.item_parents_campaigndetail, null);
        return currentView;
    }

    private View createGroupView() {
        currentView = inflater.inflate(R.layout.item_parents_campaign, null);
        return currentView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, the group position is enough to identify the child.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createChildView();
            childHolder = new ChildViewHolder(this);
            childHolder.contentView = (TextView) convertView.findViewById(R.id.tv_campaign_title);
            // The child layout reuses the title id for the content text, left-aligned.
            childHolder.contentView.setGravity(Gravity.LEFT);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // The content is read from the group's campaign, since the child has no data of its own.
        // The "" + turns a null content into the text "null".
        childHolder.contentView.setText("" + ((CampaignData) campaigns.get(groupPosition)).getContent());

        // A new listener is set on every bind, so a recycled view collapses the group it now
        // shows.
        convertView.setOnClickListener(new GroupCollapseListener(this, groupPosition));
        // The second child of the row root is the divider. It is hidden only under the last
        // campaign and set back to visible otherwise, because the view may be recycled from the
        // last row.
        if (groupPosition == campaigns.size() - 1) {
            ViewGroup parentView = (ViewGroup) convertView;
            View devider = parentView.getChildAt(1);
            devider.setVisibility(View.GONE);
        } else {
            ViewGroup parentView = (ViewGroup) convertView;
            View devider = parentView.getChildAt(1);
            devider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 每组只有一个子项
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * 根据组返回组。
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    /**
     * 小组的基础数据的数量
     */
    @Override
    public int getGroupCount() {
        return campaigns.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 初试化该值
        if (convertView == null) {
            groupHolder = new GroupViewHolder(this);
            convertView = createGroupView();
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_campaign_title);
            groupHolder.statusView = (TextView) convertView.findViewById(R.id.tv_msg_status);
            groupHolder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_expand_icon);
            groupHolder.dividerView = (ImageView) convertView.findViewById(R.id.iv_list_divider);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.titleView.setText(((CampaignData) campaigns.get(groupPosition)).getTitle());
        // Status "1" means read: read titles are a lighter grey with no status label, unread ones
        // darker with the label shown. equals is called on the status, so it must not be null.
        if (((CampaignData) campaigns.get(groupPosition)).getMsgContentStatus().equals("1")) {
            groupHolder.titleView.setTextColor(Color.rgb(116, 116, 116));
            groupHolder.statusView.setVisibility(View.GONE);
        } else {
            groupHolder.titleView.setTextColor(Color.rgb(65, 67, 71));
            groupHolder.statusView.setVisibility(View.VISIBLE);
        }
        //如果该view下面的子view已被打开,将该view的“左右箭头”set为向下箭头
        if (isExpanded) {
            // An expanded group is drawn as read, and its status is set to "1" on the in-memory
            // campaign only. Nothing is saved here.
            groupHolder.expandIcon.setImageResource(R.drawable.iv_expandable_down);
            groupHolder.titleView.setTextColor(Color.GRAY);
            groupHolder.dividerView.setVisibility(View.GONE);
            groupHolder.statusView.setVisibility(View.GONE);
            ((CampaignData) campaigns.get(groupPosition)).setMsgContentStatus("1");
        }
        //否则将set为向左箭头
        else {
            groupHolder.expandIcon.setImageResource(R.drawable.iv_expandable_left);
            if (groupPosition != campaigns.size() - 1) {
                groupHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        // This runs after both branches, so the divider ends up hidden only for the last group,
        // whatever the expanded state.
        if (groupPosition == campaigns.size() - 1) {
            groupHolder.dividerView.setVisibility(View.GONE);
        } else {
            groupHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 表明孩子和组ID是否在基础数据中引用了一个特定的ID值。
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 子项是否可选
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the click listener set in getChildView is what responds
        // to taps on them.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
