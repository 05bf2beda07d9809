/*
 * Feeds the parent's main list: a header row at position 0, one row per entry in dataList, and a
 * footer row at dataList.size() + 1. The header holds the latest campaign bulletin, the user's
 * photo and a collapsible grid of participants. Each data row is drawn by an EditActionService
 * picked by reflection from the row's action type, with careSystemEditActionServiceImpl as the
 * fallback. That handler reports the row's view type, builds the view when nothing can be
 * recycled, and fills it on every bind. The header's listeners are separate classes that hold this
 * adapter and read its context and expanded fields.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.proxy.impl.careSystemEditActionServiceImpl;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.UserClickBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActionListAdapter extends BaseAdapter {

    //绑定到listView的数据
    private List dataList;
    /**
     * Package-visible so the header's listeners can use it. CampaignDetailListener and
     * CampaignReadListener cast it to ParentsMainActivity, so the adapter must be built with that
     * activity as context.
     */
    Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /* 头部成员列表的展开状态 */
    boolean expanded = false;
    /**
     * Shared scratch field: getItemViewType and getView each overwrite it with the handler for the
     * position they work on, so its value only holds within one call.
     */
    EditActionService actionHandler = null;

    public ActionListAdapter(List dataList, Context context) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.bitmapUtils = MyApplication.getBitmapUtils();
    }

    /**
     * There are two extra rows, the header at position 0 and the footer at dataList.size() + 1, so
     * an empty list still gives a count of 2.
     */
    @Override
    public int getCount() {
        //首尾两个位置被占用
        return dataList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android needs every type other than -1 to lie below this count. The footer uses 8, and the
     * data row types come from the handlers.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = -1;
        Data data;
        // Example: with 3 items, positions 1 to 3 map to items 0 to 2, and position 4 is the
        // footer.
        if (position != 0 && position != dataList.size() + 1) {//排除首尾
            data = (Data) dataList.get(position - 1);
            try {
                // The action type names a class in com.raldenia.qiangua.proxy.impl that implements
                // EditActionService and has a no-argument constructor; a row of any other type
                // shows as a system notice.
                actionHandler = (EditActionService) Class.forName("com.raldenia.qiangua.proxy.impl." + data.getActionType()).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                actionHandler = new careSystemEditActionServiceImpl();
            }
            // The handler decides the type from the item itself, so a recycled view only reaches
            // getView for a row of a matching layout.
            itemViewType = actionHandler.getItemViewType(data);
        } else if(position == dataList.size() + 1){
            itemViewType = 8;
        } else {
            // The header gets -1, the value ListView treats as a type it never recycles.
            itemViewType = -1;
        }
        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Data data = null;
        // The handler is resolved again rather than taken from actionHandler, since other
        // positions may have been typed in between.
        if (position != 0 && position != dataList.size() + 1) {//排除首尾
            data = (Data) dataList.get(position - 1);//两个布局占用了第一个位置和最后一个位置
            try {
                actionHandler = (EditActionService) Class.forName("com.raldenia.qiangua.proxy.impl." + data.getActionType()).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                actionHandler = new careSystemEditActionServiceImpl();
            }
        }

        // Only fresh views are built here. A recycled header or footer is returned unchanged, and
        // a recycled data row is refilled in the else branch.
        if (convertView == null) {
            if (position == 0) {
                convertView = inflater.inflate(R.layout.item_parents_maininfo, null);
                //最新消息
                View bulletinContainer = convertView.findViewById(R.id.ll_bulletin_container);
                TextView bulletinTextView = (TextView) convertView.findViewById(R.id.tv_bulletin_title);
                // 用户头像
                ImageView userView = (ImageView) convertView.findViewById(R.id.iv_user_photo);
                ImageView bulletinCheck = (ImageView) convertView.findViewById(R.id.iv_bulletin_checked);
                // The current user's id goes in the tag before UserClickBinder binds the view, the
                // order every UserClickBinder call in these adapters follows.
                userView.setTag(MyApplication.userId);
                // 设置公告的图标
                ImageView newBulletinIcon = (ImageView) convertView.findViewById(R.id.iv_unread_bulletin);
                newBulletinIcon.setImageBitmap(DensityUtil.decodeBitmap(context, R.drawable.ic_unread_bulletin));

                //活动参与者
                TextView atpNum = (TextView) convertView.findViewById(R.id.tv_action_participant_num);
                View groupSummary = convertView.findViewById(R.id.iv_action_participant_icon);
                GridView gridView = (GridView) convertView.findViewById(R.id.gv_action_participant);
                ImageView subdueImg = (ImageView) convertView.findViewById(R.id.iv_action_participant_subdue);
                // Participants are the users found for identity "1". A null result leaves this
                // list empty and the shown count at 0.
                List relativeList = new ArrayList();
                //加载公告
                CampaignData campaign = DbManager.findLatestCampaign();
                bulletinCheck.setOnClickListener(new CampaignReadListener(this, bulletinContainer, campaign));
                if (campaign != null) {
                    bulletinContainer.setVisibility(View.VISIBLE);
                    bulletinTextView.setText(campaign.getTitle());
                    bulletinTextView.setOnClickListener(new CampaignDetailListener(this, bulletinContainer, campaign));
                } else {
                    bulletinContainer.setVisibility(View.GONE);
                }
                //加载参与者
                if (DbManager.findUsersByIdentity("1") != null) {
                    relativeList.addAll(DbManager.findUsersByIdentity("1"));
                }
                atpNum.setText(relativeList.size() + "");
                // The toggle state is this adapter's expanded field, so it is shared by every
                // header view the adapter builds.
                groupSummary.setOnClickListener(new GridToggleListener(this, atpNum, relativeList, gridView, subdueImg));
                String photo = DbManager.findUser(MyApplication.userId).getPhotoPath();
                BitmapDisplayConfig cfg = new BitmapDisplayConfig();
                // While the remote photo loads, a locally saved <userId>.png under AppPath is
                // shown if it exists; otherwise the default placeholder is shown.
                File mine = new File(MyApplication.AppPath + File.separator + MyApplication.userId + ".png");
                if (mine.exists()) {
                    cfg.setLoadingDrawable(Drawable.createFromPath(mine.getAbsolutePath()));
                } else {
                    cfg.setLoadingDrawable(context.getResources().getDrawable(R.drawable.ph_user_photo_n));
                }
                bitmapUtils.display(userView, photo, cfg);
                UserClickBinder.bindClickListener(context, userView);
            } else if (position == dataList.size() + 1) {
                convertView = inflater.inflate(R.layout.item_parents_footer, null);
            } else {
                // newView gets a null convertView here and builds the handler's layout. The item
                // index passed on is position - 1.
                convertView = actionHandler.newView(inflater, convertView);
                actionHandler.getView(context, bitmapUtils, convertView, data, position - 1);
            }
        } else {
            if (position != 0 && position != dataList.size() + 1) {
                actionHandler.getView(context, bitmapUtils, convertView, data, position - 1);
            }
        }
        return convertView;
    }
}
