package com.raldenia.lockscreen.control;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.PraiseData;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.util.CreateTimeComparator;
import com.raldenia.qiangua.util.DbManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that fetch the shared DbUtils on each call. DbExceptions are printed and
 * swallowed, so callers get null, an empty list or no change instead.
 */
public class BusinessDataDao {

    /*********************************  Data  *************************************/
    /**
     * 通过actionId找到对应的信息
     * @param pushDataMap
     * @return
     */
    public static Data findDataByActionId(Map pushDataMap) {
        DbUtils dbUtils=DbManager.getDb();
        Data data = null;
        try {
            // Only the first row with a matching actionId is used. A null map throws inside the
            // try and also ends in null.
            List<Data> list = dbUtils.findAll(Selector.from(Data.class).where("actionId", "=", pushDataMap.get("busiActionId")));
            if(list!=null&&list.size()>0){
                data = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // 原USERSZSP状态的图片改为USERYDZP，再把指定图片设为USERSZSP
    public static ImagesData selectImage(ImagesData data) {
        DbUtils dbUtils=DbManager.getDb();
        ImagesData image = null;
        try {
            image = dbUtils.findFirst(Selector.from(ImagesData.class).where("id", "=", data.getId()));
            // An image that is no longer stored selects nothing and keeps the current selection.
            if (image == null) {
                return null;
            }
            List<ImagesData> datas = dbUtils.findAll(Selector.from(ImagesData.class).where("state", "=", MessageState.USERSZSP.getCode()));
            for (ImagesData previous : datas) {
                previous.setState(MessageState.USERYDZP.getCode());
                dbUtils.update(previous);
            }
            image.setState(MessageState.USERSZSP.getCode());
            dbUtils.update(image);

        } catch (DbException e) {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * xUtils names each table after the class name with dots replaced by underscores:
     * com.raldenia.qiangua.bean.ImagesData becomes com_raldenia_qiangua_bean_ImagesData. Moving or
     * renaming the bean breaks this raw SQL.
     */
    public static ArrayList getAllImages() {
        DbUtils dbUtils=DbManager.getDb();
        ArrayList<ImagesData> list = null;
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("SELECT ");
        sbSql.append("a.id,a.url,a.fileId,a.state");

        sbSql.append(" FROM com_raldenia_qiangua_bean_ImagesData a  ");
        // Highest id first.
        sbSql.append(" ORDER BY a.id DESC ");


        try{
            List<DbModel> all = dbUtils.findDbModelAll(new SqlInfo(sbSql.toString()));

            list = new ArrayList<ImagesData>(all.size());

            for (DbModel dbModel : all) {
                HashMap dataMap = dbModel.getDataMap();

                ImagesData image = new ImagesData();
                // DbModel maps hold column values as strings, so id has to be parsed back to an
                // int.
                image.setId(Integer.parseInt((String)dataMap.get("id")));
                image.setUrl((String)dataMap.get("url"));
                image.setFileId((String)dataMap.get("fileId"));
                image.setState((String)dataMap.get("state"));

                list.add(image);
            }
        }catch(DbException e){
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    //getAllImages 方法查出来的数据 缺少*** +Data
    public static ArrayList getImagesByTargetUser(String targetUserId) {
        DbUtils dbUtils=DbManager.getDb();

        ArrayList<ImagesData> list = null;
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("SELECT ");
        sbSql.append("a.id,a.url,a.fileId,a.state,");
        sbSql.append("b.title,b.sendTime,b.userId,b.targetUserId,b.subType,b.actionId,b.actionType,b.content ");

        sbSql.append(" FROM com_raldenia_qiangua_bean_ImagesData a,com_raldenia_qiangua_bean_Data b WHERE a.actionId=b.id ");
        sbSql.append("AND b.targetUserId=?");
        sbSql.append(" ORDER BY a.id DESC ");


        try{
            // The id is bound, not concatenated. A null targetUserId becomes the text "null".
            List<DbModel> all = dbUtils.findDbModelAll(new SqlInfo(sbSql.toString(), String.valueOf(targetUserId)));

            list = new ArrayList<ImagesData>(all.size());

            for (DbModel dbModel : all) {
                HashMap dataMap = dbModel.getDataMap();

                ImagesData image = new ImagesData();
                image.setId(Integer.parseInt((String)dataMap.get("id")));
                image.setUrl((String)dataMap.get("url"));
                image.setFileId((String)dataMap.get("fileId"));
                image.setState((String)dataMap.get("state"));

                Data data = new Data();
                data.setTitle((String) dataMap.get("title"));
                data.setSendTime((String) dataMap.get("sendTime"));
                data.setUserId((String) dataMap.get("userId"));
                data.setTargetUserId((String) dataMap.get("targetUserId"));
                data.setSubType((String) dataMap.get("subType"));
                data.setActionId((String) dataMap.get("actionId"));
                data.setActionType((String) dataMap.get("actionType"));
                data.setContent((String) dataMap.get("content"));

                image.setData(data);

                list.add(image);
            }
        }catch(DbException e){
            e.printStackTrace();
            list = null;
        }

        return list;
    }


    /**
     * Marks every discussion and praise whose busiActionId or parentActionId equals the id as
     * USERYDZP. An exception stops the remaining updates, and earlier saves stay.
     */
    public static void markActionsRead(Long busiActionId) {
        DbUtils dbUtils=DbManager.getDb();
        List<DiscussData> list = null;
        try {
            list = dbUtils.findAll(Selector.from(DiscussData.class).where("busiActionId", "=", busiActionId).or("parentActionId", "=", busiActionId));
            if (list != null && list.size() > 0) {
                for (DiscussData info : list) {
                    info.setState(MessageState.USERYDZP.getCode());
                    dbUtils.saveOrUpdate(info);
                }
            }

            List<PraiseData> praises = dbUtils.findAll(Selector.from(PraiseData.class).where("busiActionId", "=", busiActionId).or("parentActionId", "=", busiActionId));
            if (praises != null && praises.size() > 0) {
                for (PraiseData praise : praises) {
                    praise.setState(MessageState.USERYDZP.getCode());
                    dbUtils.saveOrUpdate(praise);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据type和id找到对应记录并修改其状态
     * @param jsonMap *type - 确定要修改的表
     *                *id - 确定要修改的数据
     * @param state - 要修改的状态值
     */
    public static void updateState(Map jsonMap,String state){
        DbUtils dbUtils=DbManager.getDb();
        String clzName = (String) jsonMap.get("type");
        if(TextUtils.isEmpty(clzName)){
            throw new NullPointerException("\u72b6\u6001\u4fee\u6539\u7c7b\u578b\u4e0d\u660e\u786e!!");
        }
        try{
            Class<?> clz = Class.forName(clzName);
            Object dbObj = dbUtils.findFirst(Selector.from(clz).where("id", "=", jsonMap.get("id")));
            if (dbObj == null) {
                return;
            }
            Method stateMethod = dbObj.getClass().getMethod("setState",String.class);
            stateMethod.invoke(dbObj, state);
            dbUtils.saveOrUpdate(dbObj);
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }catch(DbException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static ImagesData findSelectedImage(){
        DbUtils dbUtils=DbManager.getDb();
        ImagesData result = null;
        try {
            // Returns the image selectImage promoted, or null when none is USERSZSP.
            ImagesData image = dbUtils.findFirst(Selector.from(ImagesData.class).where("state", "=", MessageState.USERSZSP.getCode()));
            if(image!=null){
                result = image;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateImageState(ImagesData imageData) {
        DbUtils dbUtils=DbManager.getDb();
        try{
            ImagesData image = dbUtils.findFirst(Selector.from(ImagesData.class).where("id", "=", imageData.getId()));
            // Only the state is copied from the argument; other fields keep their stored values.
            // An image that is no longer stored is left alone.
            if (image != null) {
                image.setState(imageData.getState());
                dbUtils.saveOrUpdate(image);
            }
        }catch(DbException e){
            e.printStackTrace();
        }
    }
    public static List listImagesByYdzpState(){
        DbUtils dbUtils=DbManager.getDb();
        List list=null;

        try {
            // Sorted descending by updateTime. Returns null on DbException, unlike
            // listImagesBySdzpState, which returns an empty list.
            list = dbUtils.findAll(Selector.from(ImagesData.class).where("state", "=", MessageState.USERYDZP.getCode()).orderBy("updateTime",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    public static List listImagesBySdzpState(){
        DbUtils dbUtils=DbManager.getDb();
        List list=new ArrayList();

        try {
            List<ImagesData> images = dbUtils.findAll(Selector.from(ImagesData.class).where("state", "=", MessageState.USERSDZP.getCode()).orderBy("updateTime",true));
            if(images!=null&&images.size()>0){
                for(ImagesData image:images){
                    list.add(image);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects unread discussions and praises whose parent action still exists in Data. Each map
     * is tagged with its bean class name so updateState can find the table again. Any failure
     * yields an empty list rather than null.
     */
    public static List getPendingActions() {
        DbUtils dbUtils=DbManager.getDb();
        List list;
        try {
            // 获取用户待查看的discuss
            StringBuilder sbDiscussSql = new StringBuilder();

            sbDiscussSql.append("SELECT ");
            sbDiscussSql.append("d.id,d.busiActionId,d.parentActionId,d.actionType,d.subType,d.sendTime,d.content,d.userId,d.fileId,d.actionId,d.contentType,d.createTime,d.updateTime,d.state");
            sbDiscussSql.append(" FROM com_raldenia_qiangua_bean_DiscussData d WHERE d.state='" + MessageState.USERSDZP.getCode() + "'");
            sbDiscussSql.append(" AND d.parentActionId IN(SELECT db.actionId FROM com_raldenia_qiangua_bean_Data db)");
            List<DbModel> discussData = dbUtils.findDbModelAll(new SqlInfo(sbDiscussSql.toString()));


            // 获取用户待查看的praise
            StringBuilder sbPraiseSql = new StringBuilder();
            sbPraiseSql.append("SELECT ");
            sbPraiseSql.append("p.id,p.busiActionId,p.parentActionId,p.actionType,p.subType,p.sendTime,p.content,p.userId,p.fileId,p.actionId,p.contentType,p.createTime,p.updateTime,p.state");
            sbPraiseSql.append(" FROM com_raldenia_qiangua_bean_PraiseData p WHERE p.state='" + MessageState.USERSDZP.getCode() + "'");
            sbPraiseSql.append(" AND p.parentActionId IN(SELECT db.actionId FROM com_raldenia_qiangua_bean_Data db)");
            List<DbModel> praiseData = dbUtils.findDbModelAll(new SqlInfo(sbPraiseSql.toString()));


            // 封装Map
            list = new ArrayList<HashMap>(discussData.size()+praiseData.size());

            // 1.Discuss
            for (DbModel dbModel:discussData){
                HashMap dataMap = dbModel.getDataMap();
                dataMap.put("type", DiscussData.class.getName());
                list.add(dataMap);
            }
            // 2.Praise
            for (DbModel dbModel:praiseData){
                HashMap dataMap = dbModel.getDataMap();
                dataMap.put("type", PraiseData.class.getName());
                list.add(dataMap);
            }

            // 排序
            Collections.sort(list,new CreateTimeComparator());

        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList();
        }
        return list;
    }
}
