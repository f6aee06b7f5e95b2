/*
 * Implements DevicePromptAreaBeanDao against one RoomDatabase. The constructor builds insert,
 * delete and update adapters and a shared delete-by-uuid statement once. Each write runs in its
 * own transaction and commits only if its step finishes without throwing. Reads take a pooled
 * query, map cursor rows to DevicePromptAreaBean, and close the cursor and release the query in
 * finally. The item list moves to and from a JSON text column through a single converter, while
 * dbId and uuid map straight to columns.
 */
package com.bririrex.app.sdk.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;
import com.bririrex.app.sdk.room.converter.DevicePromptAreaConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DevicePromptAreaBeanDao_Impl implements DevicePromptAreaBeanDao {
  private final RoomDatabase __db;

  /**
   * Binds dbId, the JSON list and uuid in that order; the update adapter uses the same order for
   * its first three parameters.
   */
  private final EntityInsertionAdapter<DevicePromptAreaBean> __insertionAdapterOfDevicePromptAreaBean;

  private final DevicePromptAreaConverter __devicePromptAreaConverter = new DevicePromptAreaConverter();

  private final EntityDeletionOrUpdateAdapter<DevicePromptAreaBean> __deletionAdapterOfDevicePromptAreaBean;

  private final EntityDeletionOrUpdateAdapter<DevicePromptAreaBean> __updateAdapterOfDevicePromptAreaBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  public DevicePromptAreaBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevicePromptAreaBean = new EntityInsertionAdapter<DevicePromptAreaBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a dbId of 0 into NULL so SQLite assigns the key for a bean never
        // stored, while a bean with dbId 5 replaces any row already keyed 5.
        return "INSERT OR REPLACE INTO `DevicePromptAreaBean` (`dbId`,`devicePromptAreaList`,`uuid`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DevicePromptAreaBean value) {
        stmt.bindLong(1, value.dbId);
        final String _tmp = __devicePromptAreaConverter.objectToString(value.getDevicePromptAreaList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // A null uuid is stored as SQL NULL, which neither deleteByUuid nor queryByUuid can ever
        // match.
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
      }
    };
    // Deletes by dbId alone, so a bean whose dbId matches no row removes nothing and its other
    // fields are ignored.
    this.__deletionAdapterOfDevicePromptAreaBean = new EntityDeletionOrUpdateAdapter<DevicePromptAreaBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DevicePromptAreaBean` WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DevicePromptAreaBean value) {
        stmt.bindLong(1, value.dbId);
      }
    };
    this.__updateAdapterOfDevicePromptAreaBean = new EntityDeletionOrUpdateAdapter<DevicePromptAreaBean>(__db) {
      @Override
      public String createQuery() {
        // dbId is bound twice: parameter 1 sets it and parameter 4 selects the row, so the key
        // stays the same; OR REPLACE lets the update overwrite a row that would clash on another
        // unique constraint.
        return "UPDATE OR REPLACE `DevicePromptAreaBean` SET `dbId` = ?,`devicePromptAreaList` = ?,`uuid` = ? WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DevicePromptAreaBean value) {
        stmt.bindLong(1, value.dbId);
        final String _tmp = __devicePromptAreaConverter.objectToString(value.getDevicePromptAreaList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        stmt.bindLong(4, value.dbId);
      }
    };
    // Built once and reused; deleteByUuid must release what it acquires so that later calls can
    // reuse the compiled statement.
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DevicePromptAreaBean WHERE uuid = (?) ";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so the database supplies no converter instances here; this DAO creates
   * its own converter instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DevicePromptAreaBean entity) {
    // Room throws here if the call is made inside a suspending (coroutine) transaction, where
    // blocking DAO calls are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row; for dbId 0 this is the newly assigned
      // key.
      long _result = __insertionAdapterOfDevicePromptAreaBean.insertAndReturnId(entity);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<DevicePromptAreaBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any bean rolls back the beans
      // already inserted.
      __insertionAdapterOfDevicePromptAreaBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DevicePromptAreaBean entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 1 when dbId matched a row, 0 otherwise.
      _total += __deletionAdapterOfDevicePromptAreaBean.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DevicePromptAreaBean entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No count is returned, so an update whose dbId matches nothing passes silently.
      __updateAdapterOfDevicePromptAreaBean.handle(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<DevicePromptAreaBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDevicePromptAreaBean.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    // In SQL, uuid = NULL is never true, so passing null deletes no rows.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public List<DevicePromptAreaBean> queryAll() {
    final String _sql = "SELECT * FROM DevicePromptAreaBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested; the cursor stays open until the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfDevicePromptAreaList = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePromptAreaList");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<DevicePromptAreaBean> _result = new ArrayList<DevicePromptAreaBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DevicePromptAreaBean _item;
        _item = new DevicePromptAreaBean();
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        final String _tmp;
        // A NULL column reaches the converter as null, and Gson returns null for a null string, so
        // the bean's list is null rather than empty.
        if (_cursor.isNull(_cursorIndexOfDevicePromptAreaList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDevicePromptAreaList);
        }
        _item.setDevicePromptAreaList(__devicePromptAreaConverter.stringToObject(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DevicePromptAreaBean queryByUuid(final String uuid) {
    final String _sql = "SELECT * FROM DevicePromptAreaBean WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByUuid, a null uuid matches no row, so this returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfDevicePromptAreaList = CursorUtil.getColumnIndexOrThrow(_cursor, "devicePromptAreaList");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final DevicePromptAreaBean _result;
      // Only the first row is mapped and any others are ignored; when no row matches, the result
      // is null.
      if(_cursor.moveToFirst()) {
        _result = new DevicePromptAreaBean();
        _result.dbId = _cursor.getLong(_cursorIndexOfDbId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDevicePromptAreaList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDevicePromptAreaList);
        }
        _result.setDevicePromptAreaList(__devicePromptAreaConverter.stringToObject(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryCount() {
    final String _sql = "SELECT COUNT(*) FROM DevicePromptAreaBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so 0 normally comes from the query
      // itself; the else branch only guards against a missing row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
