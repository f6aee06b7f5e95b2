/*
 * Maps Feedback objects to and from rows of the provider's feedback table. toValues flattens a
 * Feedback and its user into column values, and the private query turns each cursor row back into
 * a Feedback whose User carries only id and loginName. Reads all go through query with a
 * selection; writes use insert, or an update matched on feedbackId. getNewAddColumns returns an
 * empty list, so an upgrade adds no columns.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The feedback table: the user's feedback threads as last seen, found by feedbackId. */
public class FeedBackDao extends DbDao<Feedback> {

    public static final String PATH = "feedback";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    private static final String USER_ID = "userId";
    private static final String FEEDBACK_ID = "feedbackId";
    private static final String TYPE = "type";
    private static final String DES = "feedbackDes";
    private static final String COMMIT_TIME = "msgCommitTime";
    private static final String STATUS = "status";
    private static final String USER_LOGIN_NAME = "userLoginName";
    private static final String FAQ_LINK = "faqLink";
    private static final String MSG_COUNT = "msgCount";

    public FeedBackDao(Context context) {
        super(context);
    }

    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<>();
    }

    private ContentValues toValues(Feedback fb) {
        ContentValues v = new ContentValues();
        // A feedback without a user is stored with userId 0 and a null login name; such a row
        // never matches queryFeedbackByUser, because "=?" does not match NULL.
        v.put(USER_ID, fb.user == null ? 0 : fb.user.id);
        v.put(USER_LOGIN_NAME, fb.user == null ? null : fb.user.loginName);
        v.put(FEEDBACK_ID, fb.id);
        v.put(TYPE, fb.feedbackType);
        v.put(DES, fb.feedbackDes);
        // A null date is stored as 0 and comes back as the epoch Date, not null.
        v.put(COMMIT_TIME, fb.feedbackDate == null ? 0 : fb.feedbackDate.getTime());
        // The status is stored by enum name so that valueOf can read it back; a null status is
        // stored as open.
        v.put(STATUS, fb.status == null ? Feedback.FEEDBACK_STATUS.open.name() : fb.status.name());
        v.put(FAQ_LINK, fb.faqLink);
        v.put(MSG_COUNT, fb.msgCount);
        return v;
    }

    private List<Feedback> query(String selection, String[] args) {
        List<Feedback> list = new ArrayList<>();
        // A null projection returns every column; getColumnIndexOrThrow throws
        // IllegalArgumentException if one is missing, and that exception passes to the caller
        // after the cursor is closed.
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, selection, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Feedback fb = new Feedback();
                    fb.id = c.getLong(c.getColumnIndexOrThrow(FEEDBACK_ID));
                    fb.feedbackType = c.getInt(c.getColumnIndexOrThrow(TYPE));
                    fb.feedbackDes = c.getString(c.getColumnIndexOrThrow(DES));
                    fb.feedbackDate = new Date(c.getLong(c.getColumnIndexOrThrow(COMMIT_TIME)));
                    try {
                        // valueOf throws on a null or unknown name, and either case falls back to
                        // open.
                        fb.status = Feedback.FEEDBACK_STATUS.valueOf(c.getString(c.getColumnIndexOrThrow(STATUS)));
                    } catch (Exception e) {
                        fb.status = Feedback.FEEDBACK_STATUS.open;
                    }
                    fb.faqLink = c.getString(c.getColumnIndexOrThrow(FAQ_LINK));
                    fb.msgCount = c.getLong(c.getColumnIndexOrThrow(MSG_COUNT));
                    // The User is rebuilt from the two stored fields only; any other user data is
                    // not kept in this table.
                    User user = new User(c.getLong(c.getColumnIndexOrThrow(USER_ID)));
                    user.loginName = c.getString(c.getColumnIndexOrThrow(USER_LOGIN_NAME));
                    fb.user = user;
                    list.add(fb);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    @Override
    public List<Feedback> queryAll() {
        return query(null, null);
    }

    /** The user's threads in Feedback order. */
    public List<Feedback> queryFeedbackByUser(String loginName) {
        // A null login name is searched as the empty string.
        List<Feedback> list = query(USER_LOGIN_NAME + "=?", new String[]{loginName == null ? "" : loginName});
        Collections.sort(list);
        return list;
    }

    public Feedback queryFeedbackById(long feedbackId) {
        List<Feedback> list = query(FEEDBACK_ID + "=?", new String[]{String.valueOf(feedbackId)});
        // Returns the first row when several share an id, and null when none matches.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void insert(Feedback fb) {
        // Does not check for an existing row with the same feedbackId, so inserting the same
        // thread twice stores two rows.
        mContext.getContentResolver().insert(CONTENT_URI, toValues(fb));
    }

    @Override
    public int update(Feedback fb) {
        // Returns the number of rows changed; 0 means no row has this feedbackId yet.
        return mContext.getContentResolver().update(CONTENT_URI, toValues(fb), FEEDBACK_ID + "=?", new String[]{String.valueOf(fb.id)});
    }
}
