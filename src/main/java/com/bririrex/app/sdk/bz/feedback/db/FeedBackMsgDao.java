/*
 * Maps feedback replies between FeedbackMsg objects and rows of the feedbackmsg table, going
 * through the content resolver at CONTENT_URI rather than a database handle. Writes turn a message
 * into ContentValues with toValues, and every read goes through query, which builds messages back
 * from cursor rows. The two must therefore agree on the columns and on storing 0 for a missing
 * user. The lookups by reply id, by thread and reply id, and by thread differ only in the
 * selection they pass to query.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The feedbackmsg table: the replies of the feedback threads (themeId), found by msgId. */
public class FeedBackMsgDao extends DbDao<FeedbackMsg> {

    public static final String PATH = "feedbackmsg";
    /**
     * The provider's base URI with the feedbackmsg path appended; every read and write in this
     * class targets it.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    private static final String MSG_ID = "msgId";
    private static final String THEME_ID = "themeId";
    private static final String CONTENT = "interactContent";
    private static final String AUTH_LOGIN_NAME = "authLoginName";
    private static final String CREATE_TIME = "msgCreatTime";
    private static final String AUTHOR_ID = "authorId";
    private static final String TARGET_USER_ID = "targetUserId";
    private static final String IS_NEW = "msgIsNew";

    public FeedBackMsgDao(Context context) {
        super(context);
    }

    /**
     * Returns an empty list, so no column of this table is reported as newly added.
     */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<>();
    }

    /**
     * A missing author is stored as login name null and author id 0, and a missing reply target as
     * id 0. Unread is stored as 1 and read as 0.
     */
    private ContentValues toValues(FeedbackMsg msg) {
        ContentValues v = new ContentValues();
        v.put(MSG_ID, msg.id);
        v.put(THEME_ID, msg.feedbackId);
        v.put(CONTENT, msg.msg);
        v.put(AUTH_LOGIN_NAME, msg.user == null ? null : msg.user.loginName);
        v.put(AUTHOR_ID, msg.user == null ? 0 : msg.user.id);
        v.put(TARGET_USER_ID, msg.replyToUsername == null ? 0 : msg.replyToUsername.id);
        v.put(CREATE_TIME, msg.commitDate);
        v.put(IS_NEW, msg.unread ? 1 : 0);
        return v;
    }

    private List<FeedbackMsg> query(String selection, String[] args) {
        List<FeedbackMsg> list = new ArrayList<>();
        // A null projection returns all columns, which the reads below expect; a null cursor
        // yields an empty list.
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, selection, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    FeedbackMsg msg = new FeedbackMsg();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, and the finally block still closes the cursor.
                    msg.id = c.getLong(c.getColumnIndexOrThrow(MSG_ID));
                    msg.feedbackId = c.getLong(c.getColumnIndexOrThrow(THEME_ID));
                    msg.msg = c.getString(c.getColumnIndexOrThrow(CONTENT));
                    msg.commitDate = c.getLong(c.getColumnIndexOrThrow(CREATE_TIME));
                    msg.unread = c.getInt(c.getColumnIndexOrThrow(IS_NEW)) == 1;
                    // An author is built for every row, so msg.user is never null after a read,
                    // even when the stored author id is 0.
                    User author = new User(c.getLong(c.getColumnIndexOrThrow(AUTHOR_ID)));
                    author.loginName = c.getString(c.getColumnIndexOrThrow(AUTH_LOGIN_NAME));
                    msg.user = author;
                    long target = c.getLong(c.getColumnIndexOrThrow(TARGET_USER_ID));
                    // Id 0 is how toValues records a missing target, so such rows leave
                    // replyToUsername null.
                    if (target != 0) {
                        msg.replyToUsername = new User(target);
                    }
                    list.add(msg);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    @Override
    public List<FeedbackMsg> queryAll() {
        return query(null, null);
    }

    /** A reply by its id, or null. */
    public FeedbackMsg queryInteraction(long msgId) {
        List<FeedbackMsg> list = query(MSG_ID + "=?", new String[]{String.valueOf(msgId)});
        // If several rows share the msgId, the first one the provider returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    public FeedbackMsg queryInteractionsById(long themeId, long msgId) {
        List<FeedbackMsg> list = query(THEME_ID + "=? AND " + MSG_ID + "=?", new String[]{String.valueOf(themeId), String.valueOf(msgId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The replies of a thread in FeedbackMsg order. */
    public List<FeedbackMsg> queryInteractionsByTheme(long themeId) {
        List<FeedbackMsg> list = query(THEME_ID + "=?", new String[]{String.valueOf(themeId)});
        // Sorts by FeedbackMsg's natural ordering, since the query passes no sort order.
        Collections.sort(list);
        return list;
    }

    @Override
    public void insert(FeedbackMsg msg) {
        mContext.getContentResolver().insert(CONTENT_URI, toValues(msg));
    }

    @Override
    public int update(FeedbackMsg msg) {
        // Rows are matched on msg.id only and the count of changed rows is returned. When no row
        // matches it returns 0, and nothing is inserted.
        return mContext.getContentResolver().update(CONTENT_URI, toValues(msg), MSG_ID + "=?", new String[]{String.valueOf(msg.id)});
    }
}
