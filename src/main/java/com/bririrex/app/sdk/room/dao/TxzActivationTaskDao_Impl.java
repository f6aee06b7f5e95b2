/*
 * Stores TxzActivationTask rows in the txz_activation_task table through Room, with deviceUuid as
 * the key that deletes, updates and single lookups match on. Each write runs in its own
 * transaction and binds the task's nine fields in COLUMNS order through bindAll. Reads map every
 * cursor row back through the task's nine-argument constructor. The delete-by-key statement is
 * shared, so it is acquired before its transaction and released after it.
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

import com.bririrex.app.sdk.bz.devmgr.txz.TxzActivationTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room DAO for txz_activation_task, in the form Room generates (the room compiler does not run in this build). */
@SuppressWarnings("unchecked")
public final class TxzActivationTaskDao_Impl implements TxzActivationTaskDao {
  /**
   * The order here must match bindAll's indexes 1 to 9 and the SET list of the update; reordering
   * one without the others writes values into the wrong columns.
   */
  private static final String COLUMNS = "`deviceUuid`,`appId`,`pushData`,`popData`,`state`,`retryCount`,`lastErrorCode`,`createdAt`,`updatedAt`";

  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a row that clashes on a unique key is replaced instead of making the insert
   * fail.
   */
  private final EntityInsertionAdapter<TxzActivationTask> __insertionAdapterOfTxzActivationTask;

  private final EntityDeletionOrUpdateAdapter<TxzActivationTask> __deletionAdapterOfTxzActivationTask;

  private final EntityDeletionOrUpdateAdapter<TxzActivationTask> __updateAdapterOfTxzActivationTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceUuid;

  public TxzActivationTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTxzActivationTask = new EntityInsertionAdapter<TxzActivationTask>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `txz_activation_task` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TxzActivationTask value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfTxzActivationTask = new EntityDeletionOrUpdateAdapter<TxzActivationTask>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `txz_activation_task` WHERE `deviceUuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TxzActivationTask value) {
        // Only deviceUuid is bound, so the other fields of the passed task play no part in which
        // row is deleted.
        stmt.bindString(1, value.getDeviceUuid());
      }
    };
    this.__updateAdapterOfTxzActivationTask = new EntityDeletionOrUpdateAdapter<TxzActivationTask>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `txz_activation_task` SET `deviceUuid` = ?,`appId` = ?,`pushData` = ?,`popData` = ?,`state` = ?,`retryCount` = ?,`lastErrorCode` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `deviceUuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TxzActivationTask value) {
        bindAll(stmt, value);
        // The tenth placeholder is the WHERE key, bound to the same deviceUuid as SET's first, so
        // update finds the row by the key it writes and cannot move a task to another deviceUuid.
        stmt.bindString(10, value.getDeviceUuid());
      }
    };
    // One compiled statement reused across calls; every acquire must be paired with a release.
    this.__preparedStmtOfDeleteByDeviceUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM txz_activation_task WHERE deviceUuid = ?";
      }
    };
  }

  /**
   * Only pushData and popData may be null and get bindNull; the other strings go through
   * bindString, which rejects null.
   */
  private static void bindAll(SupportSQLiteStatement stmt, TxzActivationTask value) {
    stmt.bindString(1, value.getDeviceUuid());
    stmt.bindString(2, value.getAppId());
    if (value.getPushData() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getPushData());
    }
    if (value.getPopData() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPopData());
    }
    stmt.bindString(5, value.getState());
    // The int fields are widened to long for binding.
    stmt.bindLong(6, value.getRetryCount());
    stmt.bindLong(7, value.getLastErrorCode());
    stmt.bindLong(8, value.getCreatedAt());
    stmt.bindLong(9, value.getUpdatedAt());
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final TxzActivationTask entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      long _result = __insertionAdapterOfTxzActivationTask.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TxzActivationTask> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any row rolls back every row of the
      // call.
      __insertionAdapterOfTxzActivationTask.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final TxzActivationTask entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the rows deleted: 0 when no row has that deviceUuid.
      _total += __deletionAdapterOfTxzActivationTask.handle(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TxzActivationTask entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a missing row passes unnoticed.
      __updateAdapterOfTxzActivationTask.handle(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<TxzActivationTask> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTxzActivationTask.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDeviceUuid(final String deviceUuid) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction; the release in finally returns the statement even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceUuid.acquire();
    _stmt.bindString(1, deviceUuid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceUuid.release(_stmt);
    }
  }

  @Override
  public List<TxzActivationTask> queryAll() {
    // Oldest updatedAt first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM txz_activation_task ORDER BY updatedAt ASC", 0);
    return query(_statement);
  }

  @Override
  public TxzActivationTask queryByDeviceUuid(final String deviceUuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM txz_activation_task WHERE deviceUuid = ? LIMIT 1", 1);
    _statement.bindString(1, deviceUuid);
    List<TxzActivationTask> _result = query(_statement);
    // null when no row has that deviceUuid.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<TxzActivationTask> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false: the cursor is neither copied nor tied to a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
      final int _cAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cPushData = CursorUtil.getColumnIndexOrThrow(_cursor, "pushData");
      final int _cPopData = CursorUtil.getColumnIndexOrThrow(_cursor, "popData");
      final int _cState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
      final int _cLastErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lastErrorCode");
      final int _cCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Sized from the row count so the list does not grow while filling.
      final List<TxzActivationTask> _result = new ArrayList<TxzActivationTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Only pushData and popData keep a NULL as null; a NULL in an integer column reads as 0.
        _result.add(new TxzActivationTask(
            _cursor.getString(_cDeviceUuid),
            _cursor.getString(_cAppId),
            _cursor.isNull(_cPushData) ? null : _cursor.getString(_cPushData),
            _cursor.isNull(_cPopData) ? null : _cursor.getString(_cPopData),
            _cursor.getString(_cState),
            _cursor.getInt(_cRetryCount),
            _cursor.getInt(_cLastErrorCode),
            _cursor.getLong(_cCreatedAt),
            _cursor.getLong(_cUpdatedAt)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Returning the query to Room's pool only after the cursor is closed keeps its bound
      // arguments alive while rows are read.
      _statement.release();
    }
  }
}
