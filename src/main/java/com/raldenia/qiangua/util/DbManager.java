/*
 * Manages two lazily opened xUtils databases for each signed-in user, both named from the stored
 * user id. The main one holds posts (Data), their images, comments, praises, receivers, users,
 * user stats and campaigns; a separate one holds ChatMessage rows. Methods reach a store through
 * getDb() or getMsgDb(), which open it on first use. Some methods then use the cached field
 * directly, which relies on that getter having run first. Most failures are printed and turned
 * into null, false or an empty result, while saveOrThrow rethrows instead. resetDb() drops both
 * handles, so the next call opens the files of whatever user id is stored then.
 */
package com.raldenia.qiangua.util;

import android.content.Intent;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.PraiseData;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.bean.UserStat;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.common.MessageType;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbManager {
    /**
     * Package-private so DbUpgradeHandler can assign its own handle during an upgrade; volatile so
     * the double-checked null test in getDb() sees a fully built handle.
     */
    static volatile DbUtils dbUtils = null;
    private static volatile DbUtils msgDbUtils = null;


    public static DbUtils getDb() {
        if (dbUtils == null) {
            synchronized (DbUtils.class) {
                // The second null test keeps two threads that both saw null from opening two
                // handles.
                if (dbUtils == null) {
                    // The file is named "user" plus the stored user id, so each account gets its
                    // own tables; version 10 and DbUpgradeHandler govern schema changes.
                    dbUtils = DbUtils.create(MyApplication.context, MyApplication.AppPath, "user" + PrefsUtil.getUserId(MyApplication.context), 10, new DbUpgradeHandler());
                    try {
                        // All main-store tables are created up front so later queries find them; a
                        // failure here is only printed, and the handle is still returned.
                        dbUtils.createTableIfNotExist(Data.class);
                        dbUtils.createTableIfNotExist(DiscussData.class);
                        dbUtils.createTableIfNotExist(ImagesData.class);
                        dbUtils.createTableIfNotExist(PraiseData.class);
                        dbUtils.createTableIfNotExist(User.class);
                        dbUtils.createTableIfNotExist(UserStat.class);
                        dbUtils.createTableIfNotExist(ReceiverData.class);
                        dbUtils.createTableIfNotExist(CampaignData.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dbUtils;
    }


    /**
     * 保存
     */
    public static Object saveData(Object data) {
        // Returns the same object on success and null when saveOrUpdate fails, so callers can tell
        // the two apart by the result.
        try {
            getDb().saveOrUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }


    /**
     * 根据ID和类型查找数据
     */
    public static Data findDataByIdAndType(Data data, String actionType) {
        Data d = null;
        try {
            // Matches the local row id of the given Data plus the action type; data must be
            // non-null, because the NullPointerException is not a DbException and escapes.
            d = getDb().findFirst(Selector.from(Data.class).where("id", "=", data.getId())
                    .and("actionType", "=", actionType));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return d;
    }


    /**
     * 找到本地对应用户统计数据
     */
    public static UserStat findUserStat(String targetId) {
        try {
            // Returns the first stats row for targetId, or null when none exists or the query
            // fails.
            UserStat stat = getDb().findFirst(Selector.from(UserStat.class)
                    .where("userId", "=", targetId));
            if (stat != null) {
                return stat;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Copies a flat JSON object into obj by reflection: a key is applied only when obj's own class
     * declares a field of that name and a public setter is found for it. The value is always
     * passed in string form, so setters must take a String. Any exception ends the loop and is
     * printed, and obj comes back holding only the keys handled so far.
     */
    public static <T> T parseJsonInto(String json, T obj) {
        try {
            JSONObject root = new JSONObject(json);
            Field[] fields = obj.getClass().getDeclaredFields();
            Method[] methods = obj.getClass().getMethods();

            Iterator<String> iterator = root.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (ReflectUtil.hasField(key, fields)) {
                    Method me = ReflectUtil.findSetter(key, methods);
                    if (me != null) {
                        // root.get(key).toString() turns numbers into text too, so a JSON 3
                        // arrives as "3".
                        me.invoke(obj, root.get(key).toString());
                    }
                } else {
                    // Keys with no matching field are dropped, except images on a Data, which
                    // holds a JSON array.
                    if (obj instanceof Data) {
                        if (key.equals("images")) {
                            Data d = (Data) obj; // 复杂，是一个数组
                            JSONArray images = root.getJSONArray(key);
                            for (int i = 0; i < images.length(); i++) {
                                // Each array element is parsed by this same method into a fresh
                                // ImagesData; an images value that is not an array makes
                                // getJSONArray throw and ends the parse.
                                ImagesData image = parseJsonInto(images.get(i).toString(), new ImagesData());
                                // Appends to the Data's existing list, so parsing twice into one
                                // object adds the images twice.
                                d.getImageDatas().add(image);
                            }
                        }
                    }
                }
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Replaces rather than updates: the first stored row with the same userId is deleted, then the
     * given user is inserted.
     */
    public static void saveUser(User user) {
        try {
            User item = getDb().findFirst(Selector.from(User.class).where("userId", "=", user.getUserId()));
            if (item != null) {
                // dbUtils is set here because getDb() ran on the line above.
                dbUtils.delete(item);
            }
            dbUtils.save(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void saveMessage(ChatMessage msg) {
        try {
            // Uses the cached handle directly, so getMsgDb() must have run since the last
            // resetDb().
            msgDbUtils.save(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when a new row was written: duplicates found by isDuplicate give false,
     * and any failure also gives false. For Data, saveBindingId writes the generated id back into
     * d before the images are saved, so each ImagesData points at a post that already has an id.
     */
    public static boolean saveWithImages(Object obj) {
        boolean isSaved = false;
        try {
            if (isDuplicate(obj)) {
                isSaved = false;
            } else if (obj instanceof Data) {
                Data d = (Data) obj;
                getDb().saveBindingId(d);
                List<ImagesData> images = d.getImageDatas();
                if (!images.isEmpty()) {
                    for (ImagesData image : images) {
                        image.setData(d);
                        // Images take their post's sendTime as createTime, the column
                        // findAllImagesWithSql orders by.
                        image.setCreateTime(d.getSendTime());
                        dbUtils.save(image);
                    }
                }
                // If an image save throws, the post row stays written, yet the method reports
                // false.
                isSaved = true;
            } else {
                getDb().saveBindingId(obj);
                isSaved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSaved;
    }

    public static boolean hasPraise(String actionId, String userId) {
        try {
            // True when at least one praise row links this user to busiActionId; a failed query
            // reads as false.
            List list = getDb().findAll(Selector.from(PraiseData.class).where("busiActionId", "=", actionId).and("userId", "=", userId));
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same lazy pattern and lock as getDb, but with no version or upgrade listener; its one table
     * is created on the first open. resetDb() clears this handle too.
     */
    public static DbUtils getMsgDb() {
        if (msgDbUtils == null) {
            synchronized (DbUtils.class) {
                if (msgDbUtils == null) {
                    msgDbUtils = DbUtils.create(MyApplication.context, MyApplication.AppPath,
                            PrefsUtil.getUserId(MyApplication.context) + "msg");
                    try {
                        msgDbUtils.createTableIfNotExist(ChatMessage.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return msgDbUtils;
    }


    /**
     * Unlike findDataByIdAndType, this matches the actionId column rather than the local id.
     */
    public static Data findDataByActionId(String actionId, String type) {
        Data d = null;
        try {
            d = getDb().findFirst(Selector.from(Data.class).where("actionId", "=", actionId)
                    .and("actionType", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static List findDataByTargetUser(String targetId) {
        List list = null;
        try {
            // Only rows of the fixed action type for this target user, newest sendTime first (true
            // asks for descending order); null on failure.
            list = getDb().findAll(Selector.from(Data.class).where("actionType", "=", "careUserBusiEditActionServiceImpl")
                    .and("targetUserId", "=", targetId).orderBy("sendTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveDataAndNotify(Object data) {
        DbUtils db = getDb();
        try {
            // The timelineDataChange broadcast goes out only after saveOrUpdate succeeds; a
            // DbException skips it. A null permission means receivers need no permission to get
            // it.
            db.saveOrUpdate(data);
            Intent intent = new Intent();
            intent.setAction("timelineDataChange");
            MyApplication.context.sendBroadcast(intent, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static void updateMessageByFilePath(ChatMessage msg) {
        try {
            // last path segment without its first six characters
            String tail = msg.getFilePath().split("/")[msg.getFilePath().split("/").length - 1];
            // Example: /sd/voice/abcdefnote.amr gives tail abcdefnote.amr and filepath note.amr,
            // which must equal a stored filePath exactly. A tail shorter than six characters
            // throws StringIndexOutOfBoundsException, which this catch does not take.
            String filepath = tail.substring(6);
            ChatMessage old = getMsgDb().findFirst(Selector.from(ChatMessage.class)
                    .where("filePath", "=", filepath));
            // Delete then insert rather than update, so the stored row becomes exactly msg.
            msgDbUtils.delete(old);
            msgDbUtils.save(msg);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other save helpers, wraps any failure in an unchecked RuntimeException, so the
     * caller sees it.
     */
    public static void saveOrThrow(Object entity) {
        DbUtils db = getDb();
        try {
            db.saveOrUpdate(entity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static List findAllData() {
        List list = null;
        try {
            // All posts, newest sendTime first; DbUpgradeHandler uses this to copy posts before
            // dropping their table.
            list = getDb().findAll(Selector.from(Data.class).orderBy("sendTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List findUsersByIdentity(String identity) {
        List list = null;
        try {
            // Users with the given identity value, oldest createTime first (false means
            // ascending).
            list = getDb().findAll(Selector.from(User.class)
                    .where("identity", "=", identity).orderBy("createTime", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void deleteData(Data data) {
        try {
            getDb().delete(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same delete-then-insert as updateMessageByFilePath, but matches the message's full filePath
     * as it is.
     */
    public static void replaceMessage(ChatMessage msg) {
        try {
            String filepath = msg.getFilePath();
            ChatMessage old = getMsgDb().findFirst(Selector.from(ChatMessage.class)
                    .where("filePath", "=", filepath));
            msgDbUtils.delete(old);
            msgDbUtils.save(msg);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断某个实体类型的数据是否已经保存到本地
     */
    private static boolean isDuplicate(Object entity) {
        // Builds one lookup per known entity type and reports true when any row matches. Types
        // with no branch, and failed queries, give false, which lets saveWithImages go ahead and
        // insert.
        DbUtils db = getDb();
        boolean isSaved = false;
        try {

            Selector selector = null;
            if (entity instanceof PraiseData) {
                selector = Selector.from(PraiseData.class).where("actionId", "=",
                        ((PraiseData) entity).getActionId());
            } else if (entity instanceof DiscussData) {
                selector = Selector.from(DiscussData.class).where("actionId", "=",
                        ((DiscussData) entity).getActionId());
            } else if (entity instanceof ReceiverData) {
                // Receivers are keyed by post and user together, so the same user may be stored
                // once for each post.
                selector = Selector.from(ReceiverData.class)
                        .where("busiActionId", "=", ((ReceiverData) entity).getBusiActionId())
                        .and("userId", "=", ((ReceiverData) entity).getUserId());
            } else if (entity instanceof Data) {
                // Data is tested last. A Data with the same actionId and subType counts as saved
                // only while that row's isCurrent is "success" or the DATATEMP code, so rows in
                // other states do not block a new save.
                selector = Selector.from(Data.class).where("actionId", "=",
                        ((Data) entity).getActionId())
                        .and("subType", "=",
                                ((Data) entity).getSubType())
                        .and(WhereBuilder.b("isCurrent", "=", "success")
                                .or("isCurrent", "=", MessageState.DATATEMP.getCode()));
            }

            // other types are never treated as duplicates
            if (selector != null) {
                List list = db.findAll(selector);
                if (list != null && list.size() > 0) {
                    isSaved = true;
                } else {
                    isSaved = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSaved;
    }


    public static CampaignData findLatestCampaign() {
        try {
            // Newest campaign with msgContentStatus "0" and the SYSYXXX subType, or null when
            // there is none or the query fails.
            CampaignData c = getDb().findFirst(Selector.from(CampaignData.class).where("msgContentStatus", "=", "0")
                    .and("subType", "=", MessageType.SYSYXXX.getCode()).orderBy("sendTime", true));
            if (c != null) {
                return c;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void deleteUsersByIdentity(String identity) {
        try {
            // Deletes every user row with this identity in one statement; importUsers calls it
            // with "1" before re-importing.
            getDb().delete(User.class, WhereBuilder.b("identity", "=", identity));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static User findUser(String userId) {
        try {
            User u = getDb().findFirst(Selector.from(User.class).where("userId", "=", userId));
            if (u != null) {
                return u;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List findAllCampaigns() {
        List list = null;
        try {
            // Campaigns with msgContentStatus "0" only, newest first; findAllCampaignsByTime
            // returns every status.
            list = getDb().findAll(Selector.from(CampaignData.class).where("msgContentStatus", "=", "0")
                    .orderBy("sendTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public static ImagesData findImageByActionId(String actionId) {
        try {
            // deleteDataAndImages queries this same column with a post's local id.
            ImagesData d = getDb().findFirst(Selector.from(ImagesData.class).where("actionId", "=", actionId));
            if (d != null) {
                return d;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static List findAllCampaignsByTime() {
        List list = null;
        try {
            list = getDb().findAll(Selector.from(CampaignData.class).orderBy("sendTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List findAllUsers() {
        List list = null;
        try {
            list = getDb().findAll(Selector.from(User.class).orderBy("createTime", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List findDiscussByBusiId(String busiId) {
        List list = null;
        try {
            // Comments of one post, oldest sendTime first.
            list = getDb().findAll(Selector.from(DiscussData.class).where("busiActionId", "=", busiId).orderBy("sendTime", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads images with raw SQL from the table xUtils names after the full class name, and builds
     * each ImagesData by hand. Unlike the other finders, it returns an empty list, not null, when
     * the query fails.
     */
    public static List findAllImagesWithSql() {
        List list = new ArrayList();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("bi.id,bi.actionId,bi.state,bi.url,bi.fileId FROM com_raldenia_qiangua_bean_ImagesData bi ");
            sql.append("ORDER BY createTime");

            List<DbModel> rs = getDb().findDbModelAll(new SqlInfo(sql.toString()));
            for (DbModel r : rs) {
                ImagesData image = new ImagesData();
                image.setId(r.getInt("id"));
                Data owner = new Data();
                // The actionId column is matched against a post's id in deleteDataAndImages, so it
                // is wrapped in a Data with only its id set.
                owner.setId(r.getInt("actionId"));
                image.setData(owner);
                image.setState(r.getString("state"));
                image.setUrl(r.getString("url"));
                image.setFileId(r.getString("fileId"));

                list.add(image);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public static List findReceiversByBusiId(String busiId) {
        List list = null;
        try {
            // Receivers of one post, oldest sendTime first.
            list = getDb().findAll(Selector.from(ReceiverData.class).where("busiActionId", "=", busiId)
                    .orderBy("sendTime", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List findPraisesByBusiId(String busiId) {
        List list = null;
        try {
            // Praises of one post, newest sendTime first.
            list = getDb().findAll(Selector.from(PraiseData.class).where("busiActionId", "=", busiId)
                    .orderBy("sendTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void resetDb() {
        // Both handles are cleared; the next getDb() and getMsgDb() reopen them under the current
        // user id.
        dbUtils = null;
        msgDbUtils = null;
    }


    public static List findMessagesForUser(String userId) {
        List list = null;
        try {
            // Messages whose userid or msgto column equals userId.
            list = getMsgDb().findAll(Selector.from(ChatMessage.class).where("userid", "=", userId)
                    .or("msgto", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void markUserIgnored(String userId) {
        try {
            User user = getDb().findFirst(Selector.from(User.class).where("userId", "=", userId));
            // A user that is not stored here has nothing to mark.
            if (user != null) {
                // Identity becomes "-1" rather than the row being deleted, so lookups by any other
                // identity no longer return this user.
                user.setIdentity("-1");
                dbUtils.update(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteDataAndImages(String actionId) {
        try {
            // Looks the post up by actionId and the fixed action type. Its images are deleted by
            // the post's local id before the post itself.
            Data d = getDb().findFirst(Selector.from(Data.class).where("actionId", "=", actionId)
                    .and("actionType", "=", "careUserBusiEditActionServiceImpl"));
            // A post that is not stored here has nothing to delete.
            if (d == null) {
                return;
            }
            List<ImagesData> list = getDb().findAll(Selector.from(ImagesData.class).where("actionId", "=", d.getId()));
            dbUtils.deleteAll(list);
            dbUtils.delete(d);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
