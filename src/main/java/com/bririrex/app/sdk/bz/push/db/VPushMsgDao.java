/*
 * Stores push messages in a table reached through a content-provider URI. insert maps each
 * VPushMsg field to a column, and unpackData maps columns back for every query. Each query hands
 * its cursor to unpackData, which builds the list and closes the cursor; single-message lookups
 * pick one element from that list. insert assigns a msgId when the message has none, using
 * queryMaxAutoMsgid. update rewrites only the flag, extension and SIM fields, matched by msgId.
 */
package com.bririrex.app.sdk.bz.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push.model.VPushMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据存取类
 */
public class VPushMsgDao extends DbDao<VPushMsg> {
    public static final String PATH = "push";
    public static final String PATH_ITEM = "push/*";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    /**
     * Four columns read and written below (extentContent, msgIsShowTop, iccid, eventType) are not
     * in this statement; they appear in getNewAddColumns.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "targetUserId BIGINT," + "pushId VARCHAR," + "msgId BIGINT," + "msgType TINYINT," + "msgContent VARCHAR," +
            "msgTheme VARCHAR,"+ "msgLink VARCHAR"+ ",isPrivate TINYINT," + "msgIsViewed TINYINT," + "userLoginName VARCHAR,"+
            "msgIsNew TINYINT," + "msgCreatTime BIGINT,"+"infoId BIGINT"+ ")";

    // 消息体
    public static final String MSG_CONTENT_COLUMN = "msgContent";
    // 消息标题
    public static final String MSG_THEME_COLUMN = "msgTheme";
    // 消息链接地址
    public static final String MSG_LINK_COLUMN = "msgLink";
    // 消息create_time
    public static final String MSG_CREATTIME_COLUMN = "msgCreatTime";
    // 消息ID
    public static final String MSG_MSGID_COLUMN = "msgId";
    // 消息是否显示置顶
    public static final String MSG_IS_SHOW_TOP = "msgIsShowTop";
    // 消息类型
    public static final String MSG_MSGTYPE_COLUMN = "msgType";
    // 消息信息ID
    public static final String MSG_INFO_ID = "infoId";
    // PushId
    public static final String MSG_CID_COLUMN = "pushId";
    // 用户tuid
    public static final String MSG_TUID_COLUMN = "targetUserId";
    // 用户登录名
    public static final String MSG_UNAME_COLUMN = "userLoginName";
    // 是否是私信
    public static final String MSG_PRIVATE_COLUMN = "isPrivate";
    // 是否已读
    public static final String MSG_ISVIEWED_COLUMN = "msgIsViewed";
    // 是否最新消息
    public static final String MSG_ISNEW_COLUMN = "msgIsNew";
    // 扩展内容
    public static final String MSG_EXTENT_COLUMN = "extentContent";
    // 绑定SIM卡的ccid
    public static final String MSG_SIM_CARD_ICCID = "iccid";
    // SIM卡事件类型
    public static final String MSG_SIM_CARD_EVENT_TYPE = "eventType";


    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app." + PATH;
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app." + PATH;

    /**
     * Login name stored when a message has no target user; queryNoUserMsg selects rows with this
     * value or an empty name.
     */
    private static final String DEFUALTUSER ="vyoudefualtuser";
    private static final String TAG = "VPushMsgDao";
    public VPushMsgDao(Context context) {
        super(context);
    }

    /**
     * Lists every column the table is expected to hold, each with its SQL type and a null third
     * argument, and is a superset of the columns in CREATE_SQL.
     */
    public static List<VColumn> getNewAddColumns(){
        final List<VColumn> columns = new ArrayList<VColumn>();
        columns.add(new VColumn("targetUserId", "BIGINT",null));
        // userLoginName代替targetUserId来做查询
        columns.add(new VColumn("pushId", "VARCHAR",null));
        columns.add(new VColumn("msgId", "BIGINT",null));
        columns.add(new VColumn("msgType", "TINYINT",null));
        columns.add(new VColumn("msgContent", "VARCHAR",null));
        columns.add(new VColumn("msgTheme", "VARCHAR",null));
        columns.add(new VColumn("msgLink", "VARCHAR",null));
        columns.add(new VColumn("msgCreatTime", "BIGINT",null));
        columns.add(new VColumn("isPrivate", "TINYINT",null));
        columns.add(new VColumn("msgIsViewed", "TINYINT",null));
        columns.add(new VColumn("msgIsNew", "TINYINT",null));
        columns.add(new VColumn("userLoginName", "VARCHAR",null));
        columns.add(new VColumn("extentContent", "VARCHAR",null));
        columns.add(new VColumn("msgIsShowTop", "TINYINT",null));
        columns.add(new VColumn("iccid", "VARCHAR",null));
        columns.add(new VColumn("eventType", "TINYINT",null));
        columns.add(new VColumn("infoId", "BIGINT",null));

        return columns;
    }

    /**
     * A null cursor yields an empty list, which lets callers pass the null left by a failed query.
     * Flag columns are stored as 1 or 0, and any value other than 1 reads back as false.
     */
    private List<VPushMsg> unpackData(Cursor cursor) {
        List<VPushMsg> sendList = new ArrayList<VPushMsg>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VPushMsg localMsg = new VPushMsg();
                localMsg.msgType = cursor.getInt(cursor.getColumnIndex(MSG_MSGTYPE_COLUMN));
                String name = cursor.getString(cursor.getColumnIndex(MSG_UNAME_COLUMN));
                long uid = cursor.getLong(cursor.getColumnIndex(MSG_TUID_COLUMN));
                // The user is looked up by login name through the user DAO. When there is no name
                // or no match, a bare User holding only the stored targetUserId takes its place,
                // so targetUser is never null on a returned message.
                if(name != null) {
                    localMsg.targetUser = AppLib.getInstance().userMgr.userDao.queryByLoginName(name);
                }
                if(localMsg.targetUser == null){
                    localMsg.targetUser = new User();
                    localMsg.targetUser.id = uid;
                }
                localMsg.pushId = cursor.getString(cursor.getColumnIndex(MSG_CID_COLUMN));
                localMsg.msgId = cursor.getLong(cursor.getColumnIndex(MSG_MSGID_COLUMN));
                localMsg.msgContent = cursor.getString(cursor.getColumnIndex(MSG_CONTENT_COLUMN));
                localMsg.msgTheme = cursor.getString(cursor.getColumnIndex(MSG_THEME_COLUMN));
                localMsg.msgCreatTime = cursor.getLong(cursor.getColumnIndex(MSG_CREATTIME_COLUMN));
                localMsg.isPrivate = cursor.getInt(cursor.getColumnIndex(MSG_PRIVATE_COLUMN)) == 1 ? true : false;
                localMsg.isViewed = cursor.getInt(cursor.getColumnIndex(MSG_ISVIEWED_COLUMN)) == 1 ? true : false;
                localMsg.msgIsNew = cursor.getInt(cursor.getColumnIndex(MSG_ISNEW_COLUMN)) == 1 ? true : false;
                localMsg.msgLink = cursor.getString(cursor.getColumnIndex(MSG_LINK_COLUMN));
                localMsg.extend = cursor.getString(cursor.getColumnIndex(MSG_EXTENT_COLUMN));
                localMsg.msgIsShowTop = cursor.getInt(cursor.getColumnIndex(MSG_IS_SHOW_TOP)) == 1 ? true : false;
                localMsg.iccid = cursor.getString(cursor.getColumnIndex(MSG_SIM_CARD_ICCID));
                localMsg.eventType = cursor.getInt(cursor.getColumnIndex(MSG_SIM_CARD_EVENT_TYPE));
                localMsg.infoId = cursor.getLong(cursor.getColumnIndex(MSG_INFO_ID));

                sendList.add(localMsg);
            }
            cursor.close();
        }
        return sendList;
    }

    /**
     * Deletes every row with this msgId and returns how many were removed; msgId is not the
     * primary key, so rows sharing it go together.
     */
    public int deletePushMsg(VPushMsg msg){
        int del = mContext.getContentResolver().delete(CONTENT_URI, MSG_MSGID_COLUMN + " =?",
                new String[] {String.valueOf(msg.msgId)});
        return del;
    }

    @Override
    public List<VPushMsg> queryAll() {
        Cursor cursor = null;
        try{
            // An exception from the query is swallowed and leaves cursor null, so the method
            // returns an empty list instead of throwing.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        }catch (Exception e){}
        return unpackData(cursor);
    }
    /** 查询最后一条消息 **/
    public VPushMsg queryLastCommMsg(long msgId){
        // Unlike the other queries here, exceptions are not caught. No sort order is given, so
        // "last" is the final row in the provider's return order among rows whose msgId is at
        // least the argument.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, MSG_MSGID_COLUMN+ ">=?", new String[]{String.valueOf(msgId)}, null);
        List<VPushMsg> msgList = unpackData(cursor);
        return msgList.size() > 0 ? msgList.get(msgList.size()-1) : null;
    }
    /** 获取最大自增的Msgid **/
    public long queryMaxAutoMsgid(Uri uri) {
        // Stays -1 when no row qualifies, so insert then assigns msgId 0. Only rows with msgId
        // below 10000 and msgType other than 1 count. For example, stored (5, type 2), (8, type 1)
        // and (12000, type 2) give 5.
        long msgId = -1;

        String[] columns = { MSG_MSGID_COLUMN, MSG_MSGTYPE_COLUMN};
        //保留小于10000的
        String selection = MSG_MSGID_COLUMN + "<? AND " + MSG_MSGTYPE_COLUMN + "<>?";
        String[] selectionArgs = { String.valueOf(10000), String.valueOf(1)};
        // The LIMIT rides inside the sort-order string, so only the row with the largest msgId is
        // requested.
        String order = MSG_MSGID_COLUMN + " desc limit 0, 1";

        Cursor m_cursor = null;
        try{
            m_cursor = mContext.getContentResolver().query(CONTENT_URI, columns, selection, selectionArgs, order);
        }catch (Exception e){}
        if (m_cursor != null) {
            if (m_cursor.moveToFirst()) {
                msgId = m_cursor.getLong(m_cursor.getColumnIndex(MSG_MSGID_COLUMN));
            }
            m_cursor.close();
        }
        return msgId;
    }


    public VPushMsg queryMsgById(long id){
        Cursor cursor = null;
        try{
            // Sorting by _id descending makes the most recently inserted row win when several
            // share the msgId.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, MSG_MSGID_COLUMN + "=?"
                    , new String[]{String.valueOf(id)}, "_id desc");
        }catch (Exception e){}
        List<VPushMsg> msgList = unpackData(cursor);
        if(msgList.size() > 0 ) {
            return msgList.get(0);
        }
        return  null;
    }

    /**
     * 查询未关联用户的消息
     */
    public List<VPushMsg> queryNoUserMsg(){
        Cursor cursor = null;
        try{
            // Matches rows saved without a target user (DEFUALTUSER) or with an empty login name,
            // newest first.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, MSG_UNAME_COLUMN+ "=? OR "+MSG_UNAME_COLUMN+"=?",
                    new String[]{DEFUALTUSER,""}, "_id desc");
        }catch (Exception e){}

        return unpackData(cursor);
    }

    public List<VPushMsg> queryUserMsg(String name){
        Cursor cursor = null;
        try {
            // Rows are matched by login name rather than targetUserId, newest first.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, MSG_UNAME_COLUMN + "=?",
                    new String[]{name}, "_id desc");
        }catch (Exception e){
        }
        return unpackData(cursor);
    }

    @Override
    public void insert(VPushMsg msg) {
        ContentValues values = new ContentValues();
        // A msgId of 0 means none was supplied, and the new id is one above queryMaxAutoMsgid. For
        // example, stored 41 gives 42, and no qualifying row gives -1 + 1 = 0.
        if(msg.msgId==0){
            msg.msgId = queryMaxAutoMsgid(CONTENT_URI)+1;
        }
        // With no target user the row gets id 0 and DEFUALTUSER, which is what queryNoUserMsg
        // later selects.
        values.put(MSG_TUID_COLUMN, msg.targetUser != null ? msg.targetUser.id : 0);
        values.put(MSG_UNAME_COLUMN, msg.targetUser != null ? msg.targetUser.loginName : DEFUALTUSER);
        values.put(MSG_CID_COLUMN, msg.pushId);
        values.put(MSG_MSGID_COLUMN, msg.msgId);
        values.put(MSG_MSGTYPE_COLUMN, msg.msgType);
        values.put(MSG_CONTENT_COLUMN, msg.msgContent);
        values.put(MSG_THEME_COLUMN, msg.msgTheme);
        values.put(MSG_CREATTIME_COLUMN, msg.msgCreatTime);
        values.put(MSG_PRIVATE_COLUMN, msg.isPrivate ? 1 : 0);
        values.put(MSG_ISVIEWED_COLUMN, msg.isViewed ? 1 : 0);
        values.put(MSG_ISNEW_COLUMN, msg.msgIsNew ? 1 : 0);
        values.put(MSG_LINK_COLUMN, msg.msgLink);
        values.put(MSG_EXTENT_COLUMN, msg.extend);
        values.put(MSG_IS_SHOW_TOP, msg.msgIsShowTop ? 1 : 0);
        values.put(MSG_SIM_CARD_ICCID, msg.iccid);
        values.put(MSG_SIM_CARD_EVENT_TYPE, msg.eventType);
        values.put(MSG_INFO_ID, msg.infoId);

        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    /**
     * 根据msgId更新
     * @param msg
     */
    @Override
    public int update(VPushMsg msg) {
        // Content, theme, type, user, link and times stay as inserted. The return value is the
        // number of rows changed, 0 when no row has this msgId.
        ContentValues values = new ContentValues();
        values.put(MSG_ISVIEWED_COLUMN, msg.isViewed ? 1 : 0);
        values.put(MSG_ISNEW_COLUMN, msg.msgIsNew ? 1 : 0);
        values.put(MSG_IS_SHOW_TOP, msg.msgIsShowTop ? 1 : 0);
        values.put(MSG_EXTENT_COLUMN, msg.extend);
        values.put(MSG_SIM_CARD_ICCID, msg.iccid);
        values.put(MSG_SIM_CARD_EVENT_TYPE, msg.eventType);

        return mContext.getContentResolver().update(CONTENT_URI, values, MSG_MSGID_COLUMN + "=?", new String[] { String.valueOf(msg.msgId) });
    }
}
