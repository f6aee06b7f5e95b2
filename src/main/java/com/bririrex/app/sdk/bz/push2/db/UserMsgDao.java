/*
 * Reads and writes the "push2" message table through the ContentResolver at CONTENT_URI, mapping
 * rows to UserMsg via unpackData. Every count and paged query matches a user under three stored
 * username forms: "default_name", the getPhoneNoPlus form of the username, and that form passed
 * through _StringKt.desensitization. insert and both update methods write the same full column
 * set. They store the getPhoneNoPlus form, or "default_name" when it is null, so rows written here
 * can be found by those queries. Status 0 marks unread and 1 read; the update*Read methods only
 * move rows from 0 to 1.
 */
package com.bririrex.app.sdk.bz.push2.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.extentions._StringKt;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息数据Dao类
 * 
 */
public class UserMsgDao extends DbDao<UserMsg> {

	public static final String PATH = "push2";

	/**
	 * Pattern for a single item under the table path, as opposed to PATH for the whole directory.
	 */
	public static final String PATH_ITEM = PATH + "/*";

	/** The content URI for this table. */
	public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

	/** The mime type of a directory of items. */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app." + PATH;

	/** The mime type of a single item. */
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app." + PATH;

	// 消息字段
	public static final String MSG_USERNAME = "username";
	public static final String MSG_PCODE = "pcode";
	public static final String MSG_MSGID = "msgId";
	public static final String MSG_ADDRESS = "address";
	public static final String MSG_UUID = "uuid";
	public static final String MSG_TIME = "time";
	public static final String MSG_STATUS = "status";//0 未读  1  已读
	public static final String MSG_TYPE = "type";
	public static final String MSG_DETAIL = "detail";
	public static final String MSG_ISATTENTION = "isAttention";
	public static final String MSG_DEVICENAME = "devicename";
	/**
	 * The stored column name is the literal "tilte". Tables created from CREATE_SQL have this
	 * name, so changing the string would stop reads and writes on existing tables from finding the
	 * column.
	 */
	public static final String MSG_TITLE = "tilte";
	public static final String MSG_CONTENT = "content";
	public static final String MSG_FEEDBACK_ID = "feedback_id";
	public static final String MSG_PICNAME = "picName";

	/**
	 * The picName column is not created here; getNewAddColumns lists it separately as a VARCHAR
	 * column.
	 */
	public static final String CREATE_SQL = "CREATE TABLE push2 ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + MSG_USERNAME + " VARCHAR," + MSG_PCODE + " VARCHAR,"
			+ MSG_ADDRESS + " VARCHAR," + MSG_TITLE + " VARCHAR," + MSG_CONTENT  + " VARCHAR,"
			+ MSG_DEVICENAME + " VARCHAR," + MSG_UUID + " VARCHAR," + MSG_TIME + " BIGINT,"
			+ MSG_MSGID + " BIGINT," + MSG_FEEDBACK_ID + " BIGINT," + MSG_STATUS + " TINYINT," + MSG_TYPE
			+ " TINYINT," +MSG_ISATTENTION+" TINYINT,"+ MSG_DETAIL + " VARCHAR)";

    /**
     * Returns a fresh list on each call, holding only the picName column.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> newColList = new ArrayList<>();
        newColList.add(new VColumn(MSG_PICNAME,"VARCHAR",null));
		return  newColList;
    }

	public UserMsgDao(Context context) {
		super(context);
	}
	/**
	 * Returns an empty list for a null cursor. Otherwise it consumes the cursor to the end and
	 * closes it, so callers must not reuse it. Every column, including picName, is read by name.
	 */
	private List<UserMsg> unpackData(Cursor cursor) {

		List<UserMsg> msgs = new ArrayList<UserMsg>();
		if(cursor == null) {
			return msgs;
		}
		while(cursor.moveToNext()) {
			UserMsg msg = new UserMsg();
			msg.id = (cursor.getInt(cursor.getColumnIndex("_id")));
			msg.setMsgId(cursor.getLong(cursor.getColumnIndex(MSG_MSGID)));
			msg.setFeedbackId(cursor.getInt(cursor.getColumnIndex(MSG_FEEDBACK_ID)));
			msg.setUsername(cursor.getString(cursor.getColumnIndex(MSG_USERNAME)));
			msg.setTitle(cursor.getString(cursor.getColumnIndex(MSG_TITLE)));
			msg.setContent(cursor.getString(cursor.getColumnIndex(MSG_CONTENT)));
			msg.setPcode(cursor.getString(cursor.getColumnIndex(MSG_PCODE)));
			msg.setAddress(cursor.getString(cursor.getColumnIndex(MSG_ADDRESS)));
			msg.setUuid(cursor.getString(cursor.getColumnIndex(MSG_UUID)));
			msg.setTime(cursor.getLong(cursor.getColumnIndex(MSG_TIME)));
			msg.setStatus(cursor.getInt(cursor.getColumnIndex(MSG_STATUS)));
			msg.setType(cursor.getInt(cursor.getColumnIndex(MSG_TYPE)));
			msg.setDetail(cursor.getString(cursor.getColumnIndex(MSG_DETAIL)));
			// Only a stored 1 maps to true; 0 or any other value maps to false.
			msg.setAttention(cursor.getInt(cursor.getColumnIndex(MSG_ISATTENTION)) == 1 ? true : false);
			msg.setDevicename(cursor.getString(cursor.getColumnIndex(MSG_DEVICENAME)));
			msg.setPicName(cursor.getString(cursor.getColumnIndex(MSG_PICNAME)));
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}
	/**
	 * 删除消息，成功返回被删除记录数
	 * 
	 * @param msgDbId
	 * @return
	 */
	public int deleteMsg(long msgDbId) {
		// Returns the number of rows removed, which is 0 when no row has that _id.
		return mContext.getContentResolver().delete(CONTENT_URI, "_id=?", new String[] { String.valueOf(msgDbId) });
	}
	/**
	 * 查询所有消息
	 * 
	 * @return
	 */
	@Override
	public List<UserMsg> queryAll() {
		Cursor cursor = null;
		try {
			// A query exception is swallowed and leaves cursor null, so unpackData returns an
			// empty list instead of the call failing.
			cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
		}catch (Exception e){}
		return unpackData(cursor);
	}
	
	/**
	 * 关注未读消息
	 * @param type
	 * @return
	 */
	public int queryCountUnreadAttention(List<Integer> type, String username) {
		String phoneNo = VAccountChecker.getPhoneNoPlus(username);
		String phon = _StringKt.desensitization(phoneNo);
		String[] projection = {"count(*) as my_number"};
		// The type ids are inlined with TextUtils.join, so [1, 2] becomes "type in(1,2)". The
		// username forms and the unread status 0 go in as bound parameters.
		String where = MSG_TYPE+" in("+ TextUtils.join(",",type)+") and ("+MSG_USERNAME+"=? or "+MSG_USERNAME+"=? or "+MSG_USERNAME+"=?) and "+MSG_STATUS+"=?";
		String[] params = new String[]{"default_name",phoneNo,phon,String.valueOf(0)};
		int count = 0;
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where ,params, null);
		if (cursor != null) {
			// count(*) yields one row, so the loop just reads that single value; a null cursor
			// leaves the count at 0.
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("my_number"));
			}
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 统计未读消息
	 * @return
	 */
	public int queryCountUnreadMsg(String username) {
		String api = VAccountChecker.getPhoneNoPlus(username);
		String myphone = _StringKt.desensitization(api);
		String[] projection = {"count(*) as my_number"};
		// Same three-form username match as the attention count, without a type filter.
		String where = MSG_STATUS+"=? and ("+MSG_USERNAME+"=? or "+MSG_USERNAME+"=? or "+MSG_USERNAME+"=?)";
		String[] params = new String[]{String.valueOf(0),"default_name", api,myphone};
		int count = 0;
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, projection, where, params, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("my_number"));
			}
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 按指定字段查询最新一条消息
	 * @param id
	 * @param type 1: _id  2: msgId  3: feedback_id  4: type
	 * @return
	 */
	public UserMsg queryUserMsg(long id, int type) {

		Cursor cursor = null;
		// Types 1 to 4 pick the column compared with id, and any other type falls back to _id.
		// Ordering by _id desc makes the first row the most recently inserted match.
		String where = "_id=?";
		try {
			if (type == 1) {
				where = "_id=?";
			} else if (type == 2) {
				where = MSG_MSGID + "=?";
			} else if (type == 3) {
				where = MSG_FEEDBACK_ID + "=?";
			}else if (type == 4){
				where = MSG_TYPE + "=?";
			}
			cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, new String[] { String.valueOf(id) },
						"_id desc");
		}catch (Exception e){}
		// A swallowed query exception leaves cursor null, giving an empty list and a null return.
		List<UserMsg> msgs = unpackData(cursor);
		if (msgs.size() > 0) {
			return msgs.get(0);
		}
		return null;
	}

	/**
	 * page is used directly as the LIMIT offset, not multiplied by pageSize, so page 20 with
	 * pageSize 10 returns matching rows 21 to 30.
	 */
	public synchronized List<UserMsg> queryUserMsgByType(List<Integer> pageType,String username,int page,int pageSize){
		Cursor cursor = null;
		try {
			//如果是空是默认
			if (TextUtils.isEmpty(username)) {
				// An empty username matches only "default_name" rows, ordered by _id; the other
				// branch orders by time instead.
				String where = MSG_TYPE+" in("+ TextUtils.join(",",pageType)+") and "+MSG_USERNAME + "=?";
				cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, new String[]{"default_name"}, "_id desc limit "+page+","+pageSize);
			} else {
				String phoneNo = VAccountChecker.getPhoneNoPlus(username);
				String[] params = new String[]{"default_name",phoneNo,_StringKt.desensitization(phoneNo)};

				String where = MSG_TYPE+" in("+ TextUtils.join(",",pageType)+") and ("+MSG_USERNAME + "=? or "+MSG_USERNAME+"=? or "+MSG_USERNAME+"=?)";
				cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, params, MSG_TIME + " desc limit "+page+","+pageSize);
			}
		}catch (Exception e){}

		return unpackData(cursor);
	}
	
	/**
	 * 查询时间范围内的运营消息
	 * @param start
	 * @param end
	 * @return
	 */
	public synchronized List<UserMsg> queryUserMsgByYunYing(long start,long end){
		// start and end are inlined and BETWEEN is inclusive at both ends, so a message at exactly
		// end is included. Only type 100000 rows are returned.
		String where = MSG_TIME+" between "+start+" and "+end+" and "+MSG_TYPE+"=?";
		String[] params = new String[] {String.valueOf(100000)};
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, params, null);
		return unpackData(cursor);
	}

	/**
	 * 更新所有消息状态
	 * 
	 * @return
	 */
	public int updateAllReaded() {
		ContentValues values = new ContentValues();
		// Marks every unread row as read regardless of username, and returns how many rows
		// changed.
		values.put(MSG_STATUS, 1);
		return mContext.getContentResolver().update(CONTENT_URI, values, MSG_STATUS + "=?",
				new String[] { String.valueOf(0) });
	}

	/**
	 * 更新通知消息状态
	 * 
	 * @return
	 */
	public int updateMsgRead(Long msgId) {
		ContentValues values = new ContentValues();
		values.put(MSG_STATUS, 1);
		// Only an unread row with that msgId is changed, so a second call returns 0.
		return mContext.getContentResolver().update(CONTENT_URI, values, MSG_STATUS + "=? and "+MSG_MSGID +"=?",
				new String[] { String.valueOf(0),msgId.toString() });
	}
	
	/**
	 * 更新通知消息状态
	 */
	public void updateMsgReadById(int id) {
		ContentValues values = new ContentValues();
		values.put(MSG_STATUS, 1);
		 // Same as updateMsgRead but keyed on the local _id, and the changed-row count is
		 // discarded.
		 mContext.getContentResolver().update(CONTENT_URI,values,MSG_STATUS + "=? and _id=?",new String[] { String.valueOf(0),String.valueOf(id) });
	}
	
	@Override
	public void insert(UserMsg msg) {
		ContentValues values = new ContentValues();
		String phoneNo = VAccountChecker.getPhoneNoPlus(msg.getUsername());
		// The username is stored in getPhoneNoPlus form, and a null result becomes "default_name",
		// matching the forms the count and page queries look for.
		values.put(MSG_USERNAME, phoneNo==null?"default_name":phoneNo);
		values.put(MSG_PCODE, msg.getPcode());
		values.put(MSG_MSGID, msg.getMsgId());
		values.put(MSG_ADDRESS, msg.getAddress());
		values.put(MSG_UUID, msg.getUuid());
		values.put(MSG_TIME, msg.getTime());
		values.put(MSG_STATUS, msg.getStatus());
		values.put(MSG_TYPE, msg.getType());
		values.put(MSG_DETAIL, msg.getDetail());
		values.put(MSG_ISATTENTION, msg.isAttention() ? 1 : 0);
		values.put(MSG_DEVICENAME, msg.getDevicename());
		values.put(MSG_TITLE, msg.getTitle());
		values.put(MSG_CONTENT, msg.getContent());
		values.put(MSG_FEEDBACK_ID, msg.getFeedbackId());
		values.put(MSG_PICNAME, msg.getPicName());
		try {
            mContext.getContentResolver().insert(CONTENT_URI, values);
            // The new row id is written back into msg.id, truncated to int. If the insert throws,
            // the error is only logged and msg.id keeps its previous value.
            msg.id = (int) queryLastInsertRowid(CONTENT_URI);
        } catch (Exception e) {
            VLog.e(TAG,"插入数据出错:"+e.getLocalizedMessage());
        }
	}

	@Override
	public int update(UserMsg msg) {
		ContentValues values = new ContentValues();
		String phoneNo = VAccountChecker.getPhoneNoPlus(msg.getUsername());
		values.put(MSG_USERNAME, phoneNo==null?"default_name":phoneNo);
		values.put(MSG_PCODE, msg.getPcode());
		values.put(MSG_MSGID, msg.getMsgId());
		values.put(MSG_ADDRESS, msg.getAddress());
		values.put(MSG_UUID, msg.getUuid());
		values.put(MSG_TIME, msg.getTime());
		values.put(MSG_STATUS, msg.getStatus());
		values.put(MSG_TYPE, msg.getType());
		values.put(MSG_DETAIL, msg.getDetail());
		values.put(MSG_ISATTENTION, msg.isAttention() ? 1 : 0);
		values.put(MSG_DEVICENAME, msg.getDevicename());
		values.put(MSG_TITLE, msg.getTitle());
		values.put(MSG_CONTENT, msg.getContent());
		values.put(MSG_FEEDBACK_ID, msg.getFeedbackId());
		values.put(MSG_PICNAME, msg.getPicName());
		// Matches on msg.id, so the row must already have been inserted and have had its id set.
		return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?",
				new String[] { String.valueOf(msg.id) });
	}

	public int update(UserMsg msg, int type) {

		ContentValues values = new ContentValues();
		String phoneNo = VAccountChecker.getPhoneNoPlus(msg.getUsername());
		values.put(MSG_USERNAME, phoneNo==null?"default_name":phoneNo);
		values.put(MSG_PCODE, msg.getPcode());
		values.put(MSG_MSGID, msg.getMsgId());
		values.put(MSG_ADDRESS, msg.getAddress());
		values.put(MSG_UUID, msg.getUuid());
		values.put(MSG_TIME, msg.getTime());
		values.put(MSG_STATUS, msg.getStatus());
		values.put(MSG_TYPE, msg.getType());
		values.put(MSG_DETAIL, msg.getDetail());
		values.put(MSG_ISATTENTION, msg.isAttention() ? 1 : 0);
		values.put(MSG_DEVICENAME, msg.getDevicename());
		values.put(MSG_TITLE, msg.getTitle());
		values.put(MSG_CONTENT, msg.getContent());
		values.put(MSG_FEEDBACK_ID, msg.getFeedbackId());
		values.put(MSG_PICNAME, msg.getPicName());

		String where = "_id=?";
		String value = String.valueOf(msg.id);

		// The selectors mirror queryUserMsg, with the value taken from msg itself. Type 4 rewrites
		// every row of that message type, and any other type falls back to _id.
		if (type == 1) {
			where = "_id=?";
			value = String.valueOf(msg.id);
		} else if (type == 2) {
			where = MSG_MSGID + "=?";
			value = String.valueOf(msg.getMsgId());
		} else if (type == 3) {
			where = MSG_FEEDBACK_ID + "=?";
			value = String.valueOf(msg.getFeedbackId());
		} else if (type == 4) {
			where = MSG_TYPE + "=?";
			value = String.valueOf(msg.getType());
		}

		// Returns the number of rows changed, so 0 means no row matched the chosen key.
		return mContext.getContentResolver().update(CONTENT_URI, values, where, new String[] { value });
	}
	
}
