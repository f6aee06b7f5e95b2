/*
 * Stores the phone's accounts as rows behind CONTENT_URI through the app's ContentResolver,
 * turning a User into column values with toValues and back with fromCursor, which cover the same
 * set of columns. Every query sorts by last-login date, newest first, so a lookup by login name
 * yields the most recent row when a name repeats. insert writes a row and re-reads it by login
 * name to copy the row key into dbId, and update falls back to insert when no row matches.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The user table: the accounts that logged in on this phone. Rows are found by login name; the
 * columns after user_lastlogin_date were added on upgrade (getNewAddColumns).
 */
public class UserDao extends DbDao<User> {

    /**
     * The provider path; CONTENT_URI is the base URI with this segment added and is the target of
     * every call here.
     */
    public static final String PATH = "user";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * Column names of the table; they must match the provider's schema, since fromCursor looks
     * each one up and throws if it is missing.
     */
    private static final String LOGIN_NAME = "user_login_name";
    private static final String NICK_NAME = "user_nick_name";
    private static final String PWD = "user_pwd";
    private static final String PHONE = "user_phone";
    private static final String LOCATION = "user_location";
    private static final String SEX = "user_sex";
    private static final String AVATAR = "user_avatar";
    private static final String SVR_DIRTY = "user_svr_dirty";
    private static final String TEMP_CONTACT = "user_temp_contact";
    private static final String SERVER_ID = "user_server_id";
    private static final String LASTLOGIN_DATE = "user_lastlogin_date";
    private static final String USER_ID = "user_id";
    private static final String LOCAL_AVATAR = "user_local_avatar";
    private static final String BACKGROUND = "user_background";
    private static final String DES = "user_des";
    private static final String EMAIL = "user_email";
    private static final String AUTH_TYPE = "user_auth_type";
    private static final String AUTH_UID = "user_auth_uid";
    private static final String IS_LOGON = "user_is_logon";
    private static final String MANUAL_LOGOUT = "user_manual_logout";
    private static final String LOGIN_DELAY = "user_login_delay";
    private static final String GRADE_LEVEL = "user_grade_level";
    private static final String AVATAR_PENDANT = "user_avatar_pendant";
    private static final String PUSH_SWITCH = "user_push_switch";
    private static final String CLOUD_NAME = "user_cloud_name";
    private static final String CLOUD_PWD = "user_cloud_pwd";

    public UserDao(Context context) {
        super(context);
    }

    /**
     * Lists the upgrade columns with SQL type and default value, so rows from before the upgrade
     * get these defaults.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<>();
        columns.add(new VColumn(USER_ID, "BIGINT", null));
        columns.add(new VColumn(LOCAL_AVATAR, "VARCHAR", null));
        columns.add(new VColumn(BACKGROUND, "VARCHAR", null));
        columns.add(new VColumn(DES, "VARCHAR", null));
        columns.add(new VColumn(EMAIL, "VARCHAR", null));
        // -1 is User.AUTH_TYPE_NONE, so rows from before the upgrade read back as own accounts.
        columns.add(new VColumn(AUTH_TYPE, "TINYINT", -1));
        columns.add(new VColumn(AUTH_UID, "VARCHAR", null));
        columns.add(new VColumn(IS_LOGON, "TINYINT", 0));
        columns.add(new VColumn(MANUAL_LOGOUT, "TINYINT", 0));
        columns.add(new VColumn(LOGIN_DELAY, "BIGINT", 0));
        // -1 means no grade: fromCursor leaves grade null for any negative level.
        columns.add(new VColumn(GRADE_LEVEL, "INTEGER", -1));
        columns.add(new VColumn(AVATAR_PENDANT, "VARCHAR", null));
        columns.add(new VColumn(PUSH_SWITCH, "TINYINT", 0));
        columns.add(new VColumn(CLOUD_NAME, "VARCHAR", null));
        columns.add(new VColumn(CLOUD_PWD, "VARCHAR", null));
        return columns;
    }

    /**
     * Maps each stored User field to its column; dbId is not written, it comes from the row's _ID
     * when read.
     */
    private ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(LOGIN_NAME, user.loginName);
        values.put(NICK_NAME, user.nickName);
        values.put(PWD, user.plainPassword);
        values.put(PHONE, user.phoneNo);
        values.put(LOCATION, user.location);
        values.put(SEX, user.sex);
        values.put(AVATAR, user.coverPath);
        // Booleans are stored as 1 or 0, and fromCursor treats only 1 as true.
        values.put(SVR_DIRTY, user.isSvrDirty ? 1 : 0);
        values.put(TEMP_CONTACT, user.temporaryContact);
        values.put(SERVER_ID, user.serverUserId);
        values.put(LASTLOGIN_DATE, user.lastLoginDate);
        values.put(USER_ID, user.id);
        values.put(LOCAL_AVATAR, user.localCoverPath);
        values.put(BACKGROUND, user.backgroundPath);
        values.put(DES, user.des);
        values.put(EMAIL, user.email);
        values.put(AUTH_TYPE, user.authType);
        values.put(AUTH_UID, user.uid);
        values.put(IS_LOGON, user.isLogon ? 1 : 0);
        values.put(MANUAL_LOGOUT, user.isManualLogout ? 1 : 0);
        values.put(LOGIN_DELAY, user.lastLoginServerLocalDelay);
        // Only the grade level is kept, with -1 for no grade; a GradeInfo read back carries just
        // this level.
        values.put(GRADE_LEVEL, user.grade == null ? -1 : user.grade.level);
        values.put(AVATAR_PENDANT, user.avatarPendant);
        values.put(PUSH_SWITCH, user.pushSwitch);
        values.put(CLOUD_NAME, user.cloudName);
        values.put(CLOUD_PWD, user.cloudPassword);
        return values;
    }

    /**
     * Rebuilds a User from the cursor's current row; fields with no column, such as badges or
     * roles, stay at their defaults.
     */
    private User fromCursor(Cursor c) {
        User user = new User();
        user.dbId = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
        user.loginName = c.getString(c.getColumnIndexOrThrow(LOGIN_NAME));
        user.nickName = c.getString(c.getColumnIndexOrThrow(NICK_NAME));
        user.plainPassword = c.getString(c.getColumnIndexOrThrow(PWD));
        user.phoneNo = c.getString(c.getColumnIndexOrThrow(PHONE));
        user.location = c.getString(c.getColumnIndexOrThrow(LOCATION));
        user.sex = c.getInt(c.getColumnIndexOrThrow(SEX));
        user.coverPath = c.getString(c.getColumnIndexOrThrow(AVATAR));
        user.isSvrDirty = c.getInt(c.getColumnIndexOrThrow(SVR_DIRTY)) == 1;
        user.temporaryContact = c.getString(c.getColumnIndexOrThrow(TEMP_CONTACT));
        user.serverUserId = c.getLong(c.getColumnIndexOrThrow(SERVER_ID));
        user.lastLoginDate = c.getLong(c.getColumnIndexOrThrow(LASTLOGIN_DATE));
        user.id = c.getLong(c.getColumnIndexOrThrow(USER_ID));
        user.localCoverPath = c.getString(c.getColumnIndexOrThrow(LOCAL_AVATAR));
        user.backgroundPath = c.getString(c.getColumnIndexOrThrow(BACKGROUND));
        user.des = c.getString(c.getColumnIndexOrThrow(DES));
        user.email = c.getString(c.getColumnIndexOrThrow(EMAIL));
        user.authType = c.getInt(c.getColumnIndexOrThrow(AUTH_TYPE));
        user.uid = c.getString(c.getColumnIndexOrThrow(AUTH_UID));
        user.isLogon = c.getInt(c.getColumnIndexOrThrow(IS_LOGON)) == 1;
        user.isManualLogout = c.getInt(c.getColumnIndexOrThrow(MANUAL_LOGOUT)) == 1;
        user.lastLoginServerLocalDelay = c.getLong(c.getColumnIndexOrThrow(LOGIN_DELAY));
        // A stored level of 3 gives a GradeInfo with level 3; -1, the default, leaves grade null.
        int level = c.getInt(c.getColumnIndexOrThrow(GRADE_LEVEL));
        if (level >= 0) {
            user.grade = new GradeInfo();
            user.grade.level = level;
        }
        user.avatarPendant = c.getString(c.getColumnIndexOrThrow(AVATAR_PENDANT));
        user.pushSwitch = c.getInt(c.getColumnIndexOrThrow(PUSH_SWITCH));
        user.cloudName = c.getString(c.getColumnIndexOrThrow(CLOUD_NAME));
        user.cloudPassword = c.getString(c.getColumnIndexOrThrow(CLOUD_PWD));
        return user;
    }

    private List<User> query(String selection, String[] args) {
        List<User> list = new ArrayList<>();
        // A null projection returns all columns, which fromCursor needs; rows are ordered newest
        // login first.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, args, LASTLOGIN_DATE + " DESC");
        // The resolver may return a null cursor, which yields an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            } finally {
                // Closed in finally so the cursor is released even if fromCursor throws.
                cursor.close();
            }
        }
        return list;
    }

    /** The most recently logged-in account first. */
    @Override
    public List<User> queryAll() {
        return query(null, null);
    }

    public User queryByLoginName(String loginName) {
        // A null name returns null at once, before any query is made.
        if (loginName == null) {
            return null;
        }
        List<User> users = query(LOGIN_NAME + "=?", new String[]{loginName});
        // If several rows share the name, the first is the most recent login because of the sort
        // order.
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public void insert(User user) {
        if (user == null) {
            return;
        }
        // The insert's returned URI is not used; the row key is found by re-reading below.
        mContext.getContentResolver().insert(CONTENT_URI, toValues(user));
        // With a null login name this finds nothing and dbId keeps its old value; with duplicate
        // names it takes the newest-login row.
        User saved = queryByLoginName(user.loginName);
        if (saved != null) {
            user.dbId = saved.dbId;
        }
        VLog.v(TAG, "insert user " + user.loginName);
    }

    /** Updates the row of the user's login name; inserts it when there is none. */
    @Override
    public int update(User user) {
        if (user == null) {
            return 0;
        }
        // Matches by login name only; a null name is matched as the empty string, so only rows
        // with an empty name are updated.
        int rows = mContext.getContentResolver().update(CONTENT_URI, toValues(user), LOGIN_NAME + "=?",
                new String[]{user.loginName == null ? "" : user.loginName});
        if (rows == 0) {
            // No row matched: insert instead and report one row.
            insert(user);
            return 1;
        }
        return rows;
    }

    /**
     * Removes every row of the table and returns the count the resolver reports.
     */
    public int deleteAllUser() {
        return mContext.getContentResolver().delete(CONTENT_URI, null, null);
    }
}
