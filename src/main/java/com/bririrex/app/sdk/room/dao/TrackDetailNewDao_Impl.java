/*
 * Stores and reads track_detail rows in Android's SQLite through Room, copying each row to and
 * from a TrackDetailNewBean one field at a time. The constructor builds three statement adapters
 * on the shared RoomDatabase: an insert-or-replace over all 25 columns, a delete keyed by dbId,
 * and an update-or-replace that rewrites all 25 columns of the row whose dbId matches. Every write
 * method checks that it is not inside a suspending transaction, opens a transaction, runs one
 * adapter, marks success and ends the transaction in finally, so an exception rolls the write
 * back. Every read method acquires a pooled query, binds any arguments, runs it, copies rows into
 * new beans or boxed values, and closes the cursor and releases the query in finally. List queries
 * return rows in cursor order, and single-row lookups return the first row or null.
 */
package com.bririrex.app.sdk.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TrackDetailNewDao on top of one RoomDatabase; apart from the final database and
 * adapter fields it keeps no state between calls.
 */
public final class TrackDetailNewDao_Impl implements TrackDetailNewDao {
  /**
   * Database that every adapter and query runs against; each write below opens its transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter shared by insert and insertAll; both go through the same INSERT OR REPLACE
   * statement and the same bind method.
   */
  private final EntityInsertionAdapter<TrackDetailNewBean> __insertionAdapterOfTrackDetailNewBean;

  /**
   * Delete adapter used by delete; it matches rows on dbId alone, so every other field of the bean
   * passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TrackDetailNewBean> __deletionAdapterOfTrackDetailNewBean;

  /**
   * Update adapter used by update and updateAll; it finds the row by the bean's dbId and
   * overwrites every column, dbId included, with the bean's values.
   */
  private final EntityDeletionOrUpdateAdapter<TrackDetailNewBean> __updateAdapterOfTrackDetailNewBean;

  /**
   * Only builds the three adapters against the given database; no SQL runs in the constructor.
   */
  public TrackDetailNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter returns its SQL from createQuery and copies a bean into the statement
    // in bind, so the placeholder order in the SQL and the indices used in bind must stay in step
    // whenever a column is added or moved.
    this.__insertionAdapterOfTrackDetailNewBean = new EntityInsertionAdapter<TrackDetailNewBean>(__db) {
      @Override
      public String createQuery() {
        // The column list and the VALUES placeholders line up one to one, 25 each. nullif(?, 0)
        // turns a dbId of 0 into NULL, so a bean whose dbId is still 0 is inserted without an
        // explicit key and SQLite's key rules supply one; any other dbId is written as given. OR
        // REPLACE deletes any existing row that would clash on a unique or primary key and inserts
        // this one in its place, so inserting a bean whose dbId is 7 when row 7 exists replaces
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `track_detail` (`dbId`,`id`,`uuid`,`startTime`,`startLng`,`startLat`,`startAddr`,`endTime`,`endLng`,`endLat`,`endAddr`,`elevationHighest`,`elevationLowest`,`elevationAvg`,`elevationClimb`,`optimumBendingAngle`,`duration`,`distance`,`speedPeak`,`speedAvg`,`type`,`thumbUrl`,`gpsDataPath`,`localRemoteThumbUrl`,`gpxName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackDetailNewBean value) {
        // Index 1 feeds the nullif placeholder, so a dbId of 0 is sent as 0 here and becomes NULL
        // only inside SQLite.
        stmt.bindLong(1, value.dbId);
        stmt.bindLong(2, value.id);
        // On Android bindString rejects a null value, so each nullable text field goes through
        // bindNull and is stored as SQL NULL; the same pattern repeats for indices 7, 11 and 22 to
        // 25.
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        // Times, coordinates and the other primitive fields cannot be null and are bound directly:
        // whole numbers with bindLong, fractional values with bindDouble.
        stmt.bindLong(4, value.startTime);
        stmt.bindDouble(5, value.startLng);
        stmt.bindDouble(6, value.startLat);
        if (value.startAddr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.startAddr);
        }
        stmt.bindLong(8, value.endTime);
        stmt.bindDouble(9, value.endLng);
        stmt.bindDouble(10, value.endLat);
        if (value.endAddr == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.endAddr);
        }
        // The elevation, speed and type values are bound as longs here but read back with getInt
        // in every query below, so a stored value must fit in an int to come back unchanged.
        stmt.bindLong(12, value.elevationHighest);
        stmt.bindLong(13, value.elevationLowest);
        stmt.bindLong(14, value.elevationAvg);
        stmt.bindLong(15, value.elevationClimb);
        // optimumBendingAngle is the only fractional column besides the four start and end
        // coordinates.
        stmt.bindDouble(16, value.optimumBendingAngle);
        stmt.bindLong(17, value.duration);
        stmt.bindLong(18, value.distance);
        stmt.bindLong(19, value.speedPeak);
        stmt.bindLong(20, value.speedAvg);
        // Index 21 is the last primitive column; indices 22 to 25 are the four nullable text
        // columns, in the same order as the column list.
        stmt.bindLong(21, value.type);
        if (value.thumbUrl == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.thumbUrl);
        }
        if (value.gpsDataPath == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.gpsDataPath);
        }
        if (value.localRemoteThumbUrl == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.localRemoteThumbUrl);
        }
        if (value.gpxName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.gpxName);
        }
      }
    };
    // Delete statement built on the same database; it binds only dbId, so a bean whose dbId
    // matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfTrackDetailNewBean = new EntityDeletionOrUpdateAdapter<TrackDetailNewBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `track_detail` WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackDetailNewBean value) {
        // The bound dbId must be the stored key: a bean still holding dbId 0 after insert matches
        // a stored row only if one really has key 0, because nullif let SQLite choose the key of
        // the inserted row.
        stmt.bindLong(1, value.dbId);
      }
    };
    // Update statement with 25 SET placeholders followed by one WHERE placeholder, 26 in all,
    // which bind fills in order.
    this.__updateAdapterOfTrackDetailNewBean = new EntityDeletionOrUpdateAdapter<TrackDetailNewBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row's unique or primary key,
        // that other row is deleted and this update still goes through. Because dbId is both set
        // and matched from the same field, this statement cannot move a row to a new key; it
        // always writes back the key it matched on.
        return "UPDATE OR REPLACE `track_detail` SET `dbId` = ?,`id` = ?,`uuid` = ?,`startTime` = ?,`startLng` = ?,`startLat` = ?,`startAddr` = ?,`endTime` = ?,`endLng` = ?,`endLat` = ?,`endAddr` = ?,`elevationHighest` = ?,`elevationLowest` = ?,`elevationAvg` = ?,`elevationClimb` = ?,`optimumBendingAngle` = ?,`duration` = ?,`distance` = ?,`speedPeak` = ?,`speedAvg` = ?,`type` = ?,`thumbUrl` = ?,`gpsDataPath` = ?,`localRemoteThumbUrl` = ?,`gpxName` = ? WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackDetailNewBean value) {
        // Indices 1 to 25 follow the SET list in the same order the insert uses for its VALUES,
        // except that dbId is bound as given with no nullif, so a dbId of 0 here targets a row
        // whose key is 0.
        stmt.bindLong(1, value.dbId);
        stmt.bindLong(2, value.id);
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        stmt.bindLong(4, value.startTime);
        stmt.bindDouble(5, value.startLng);
        stmt.bindDouble(6, value.startLat);
        if (value.startAddr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.startAddr);
        }
        stmt.bindLong(8, value.endTime);
        stmt.bindDouble(9, value.endLng);
        stmt.bindDouble(10, value.endLat);
        if (value.endAddr == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.endAddr);
        }
        stmt.bindLong(12, value.elevationHighest);
        stmt.bindLong(13, value.elevationLowest);
        stmt.bindLong(14, value.elevationAvg);
        stmt.bindLong(15, value.elevationClimb);
        stmt.bindDouble(16, value.optimumBendingAngle);
        stmt.bindLong(17, value.duration);
        stmt.bindLong(18, value.distance);
        stmt.bindLong(19, value.speedPeak);
        stmt.bindLong(20, value.speedAvg);
        stmt.bindLong(21, value.type);
        if (value.thumbUrl == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.thumbUrl);
        }
        if (value.gpsDataPath == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.gpsDataPath);
        }
        if (value.localRemoteThumbUrl == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.localRemoteThumbUrl);
        }
        if (value.gpxName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.gpxName);
        }
        // Index 26 is the WHERE dbId = ? placeholder and takes the same dbId as index 1, so the
        // matched row keeps its key; if no row has that dbId nothing is updated and no error is
        // raised.
        stmt.bindLong(26, value.dbId);
      }
    };
  }

  /**
   * No type converters are listed because every column maps straight to a long, int, double or
   * String field, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts every bean in one transaction, so either all rows land or, if one insert throws, none
   * do. Each bean runs through the same INSERT OR REPLACE, so two beans with the same non-zero
   * dbId leave only the later one in the table. An empty list commits an empty transaction and
   * changes nothing.
   */
  @Override
  public void insertAll(final List<TrackDetailNewBean> beans) {
    // Throws when called from inside a suspending transaction, which this blocking transaction
    // cannot take part in; the same guard opens every method below.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the insert statement once per bean in list order; row ids are not returned,
      // so callers needing the keys SQLite chose must use insert instead.
      __insertionAdapterOfTrackDetailNewBean.insert(beans);
      // Marking success is what makes endTransaction commit; an exception from the insert skips
      // this line, so endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Returns every row ordered by startTime, oldest first; an empty table gives an empty list,
   * never null. Rows that share a startTime come back in no fixed relative order.
   */
  @Override
  public List<TrackDetailNewBean> queryAll() {
    // SELECT * brings all 25 columns, and ORDER BY startTime ASC puts the smallest start time
    // first, so start times 30, 10 and 20 come back as 10, 20, 30.
    final String _sql = "SELECT * FROM track_detail ORDER BY startTime ASC";
    // Takes a pooled query object sized for zero arguments; it must be released once reading is
    // done, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with copying turned off and no cancellation signal, so
    // the cursor reads straight from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by column name, so the column order SELECT * returns does not
      // matter; a missing column throws here before any row is read.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      // getCount sizes the list up front, so a result of 12 rows gets a capacity of 12 and no
      // regrowth while the loop adds items.
      final List<TrackDetailNewBean> _result = new ArrayList<TrackDetailNewBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and the
      // loop body never runs on an empty result.
      while(_cursor.moveToNext()) {
        final TrackDetailNewBean _item;
        _item = new TrackDetailNewBean();
        // Numeric columns are copied without an isNull check, unlike the text columns, which are
        // tested first.
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Text columns keep SQL NULL as a null field rather than turning it into text, matching
        // how the write adapters store null fields.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _item.startAddr = null;
        } else {
          _item.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _item.endAddr = null;
        } else {
          _item.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        // The four elevation values are narrowed with getInt, as are speedPeak, speedAvg and type
        // below.
        _item.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _item.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _item.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _item.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        // Read as a double to match bindDouble at index 16 in both write adapters.
        _item.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.distance = _cursor.getLong(_cursorIndexOfDistance);
        _item.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _item.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _item.gpsDataPath = null;
        } else {
          _item.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _item.localRemoteThumbUrl = null;
        } else {
          _item.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _item.gpxName = null;
        } else {
          _item.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
        // Each row gets its own new bean, so the returned list shares no objects with the cursor
        // or with other calls.
        _result.add(_item);
      }
      // Returning inside try still runs the finally block before the caller gets the list.
      return _result;
    } finally {
      // Both steps run even if reading a column throws, so neither the cursor nor the pooled query
      // is kept past this call.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the startTime values, oldest first, one entry per row, so duplicates are kept:
   * rows starting at 5, 3 and 5 give the list [3, 5, 5].
   */
  @Override
  public List<Long> queryAllStartTime() {
    // Only one column is selected, so the reads below use index 0 instead of a name lookup.
    final String _sql = "SELECT startTime FROM track_detail ORDER BY startTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count like the full-row queries; an empty table gives an empty list.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL startTime becomes a null element in the list, so callers that unbox the entries
        // must allow for it.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose gpxName equals the argument, or null when none match; with several
   * matches the query has no ORDER BY, so which one comes first is not fixed.
   */
  @Override
  public TrackDetailNewBean queryByLocalGpxName(final String gpxName) {
    final String _sql = "SELECT * FROM track_detail WHERE gpxName = ?";
    // Sized for one argument to match the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and gpxName = NULL is never true in SQL, so passing
    // null returns null even when rows have a NULL gpxName.
    if (gpxName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gpxName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookup as queryAll, repeated on each call because each call has its
      // own cursor.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      final TrackDetailNewBean _result;
      // moveToFirst returns false on an empty result, which selects the null branch; only the
      // first row is mapped and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TrackDetailNewBean();
        _result.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _result.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _result.startAddr = null;
        } else {
          _result.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _result.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _result.endAddr = null;
        } else {
          _result.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _result.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _result.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _result.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _result.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _result.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.distance = _cursor.getLong(_cursorIndexOfDistance);
        _result.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _result.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _result.gpsDataPath = null;
        } else {
          _result.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _result.localRemoteThumbUrl = null;
        } else {
          _result.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _result.gpxName = null;
        } else {
          _result.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
      } else {
        // No match gives null rather than an empty bean, so callers must check before reading
        // fields.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether a bean, null or an exception leaves
      // the try block.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose startTime lies in the closed range from startTime to endTime. Both ends
   * count, so bounds 100 and 200 match rows starting at 100, 150 and 200 but not 201. When
   * startTime is greater than endTime no row can match and the list is empty. Only each row's
   * startTime is compared, so a track that began at 90 and ended at 150 is left out. There is no
   * ORDER BY.
   */
  @Override
  public List<TrackDetailNewBean> queryByTime(final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM track_detail WHERE startTime >= ? AND startTime <= ?";
    // Sized for two arguments, one per placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound in placeholder order: index 1 is the lower bound and index 2 the upper
    // bound; swapping them makes the range empty.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      // The list keeps cursor order, which without ORDER BY is whatever order SQLite reads the
      // rows in.
      final List<TrackDetailNewBean> _result = new ArrayList<TrackDetailNewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackDetailNewBean _item;
        _item = new TrackDetailNewBean();
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _item.startAddr = null;
        } else {
          _item.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _item.endAddr = null;
        } else {
          _item.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _item.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _item.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _item.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _item.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _item.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.distance = _cursor.getLong(_cursorIndexOfDistance);
        _item.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _item.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _item.gpsDataPath = null;
        } else {
          _item.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _item.localRemoteThumbUrl = null;
        } else {
          _item.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _item.gpxName = null;
        } else {
          _item.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
        _result.add(_item);
      }
      // An empty range gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row holding the largest value in the id column, not dbId. On an empty table
   * MAX(id) is NULL, id = NULL matches nothing, and the result is null. If several rows share that
   * largest id, the first row the cursor yields is used.
   */
  @Override
  public TrackDetailNewBean queryLast() {
    // The subquery runs over the whole table, so the outer query can match only rows whose id
    // equals that single maximum.
    final String _sql = "SELECT * FROM track_detail WHERE id = (SELECT MAX(id) FROM track_detail)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      final TrackDetailNewBean _result;
      // Only the first matching row is mapped; moveToFirst is false when the table is empty or
      // every id is NULL.
      if(_cursor.moveToFirst()) {
        _result = new TrackDetailNewBean();
        _result.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _result.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _result.startAddr = null;
        } else {
          _result.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _result.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _result.endAddr = null;
        } else {
          _result.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _result.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _result.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _result.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _result.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _result.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.distance = _cursor.getLong(_cursorIndexOfDistance);
        _result.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _result.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _result.gpsDataPath = null;
        } else {
          _result.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _result.localRemoteThumbUrl = null;
        } else {
          _result.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _result.gpxName = null;
        } else {
          _result.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
      } else {
        // Null here means the table has no row with a non-NULL id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes the single latest startTime in the whole table and returns a row with that startTime
   * only if its uuid also equals the argument; the uuid test does not narrow the MAX. With rows
   * (uuid A, startTime 10) and (uuid B, startTime 20), asking for A returns null and asking for B
   * returns the second row.
   */
  @Override
  public TrackDetailNewBean queryLastByUUID(final String uuid) {
    // SQLite treats == the same as =, so a null uuid bound below never matches and the method
    // returns null.
    final String _sql = "SELECT * FROM track_detail WHERE startTime = (SELECT MAX(startTime) FROM track_detail) AND uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL rather than skipping the placeholder, which keeps the
    // argument count at one.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      final TrackDetailNewBean _result;
      // When several rows share the latest startTime and the uuid, only the first one the cursor
      // yields is mapped.
      if(_cursor.moveToFirst()) {
        _result = new TrackDetailNewBean();
        _result.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _result.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _result.startAddr = null;
        } else {
          _result.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _result.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _result.endAddr = null;
        } else {
          _result.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _result.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _result.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _result.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _result.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _result.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.distance = _cursor.getLong(_cursorIndexOfDistance);
        _result.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _result.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _result.gpsDataPath = null;
        } else {
          _result.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _result.localRemoteThumbUrl = null;
        } else {
          _result.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _result.gpxName = null;
        } else {
          _result.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
      } else {
        // Null when the latest start time belongs only to rows with other uuids, or when the table
        // is empty.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows with a positive startLat and a positive startLng whose localRemoteThumbUrl is
   * NULL or zero-length. Coordinates of zero or below fail the test, so a row with startLat 0.0,
   * or with any negative latitude or longitude, is never returned here whatever its thumbnail
   * fields hold.
   */
  @Override
  public List<TrackDetailNewBean> queryNeedCreateTrackThumb() {
    // LENGTH(NULL) is NULL, not 0, so the IS NULL branch is what catches NULL values; LENGTH(...)
    // <= 0 on its own only catches zero-length text.
    final String _sql = "SELECT * FROM track_detail WHERE startLat > 0 AND startLng > 0 AND (LENGTH(localRemoteThumbUrl) <=0 OR localRemoteThumbUrl IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      // No ORDER BY, so the list order follows the cursor; an empty result gives an empty list.
      final List<TrackDetailNewBean> _result = new ArrayList<TrackDetailNewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackDetailNewBean _item;
        _item = new TrackDetailNewBean();
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _item.startAddr = null;
        } else {
          _item.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _item.endAddr = null;
        } else {
          _item.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _item.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _item.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _item.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _item.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _item.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.distance = _cursor.getLong(_cursorIndexOfDistance);
        _item.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _item.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _item.gpsDataPath = null;
        } else {
          _item.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _item.localRemoteThumbUrl = null;
        } else {
          _item.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _item.gpxName = null;
        } else {
          _item.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows with a positive id that have a localRemoteThumbUrl but no thumbUrl. Any non-NULL
   * localRemoteThumbUrl passes, zero-length text included, while thumbUrl must be NULL or
   * zero-length; a row whose thumbUrl is set is never returned.
   */
  @Override
  public List<TrackDetailNewBean> queryNeedUpdateThumbService() {
    // id > 0 excludes the rows that queryNeedUploadService selects, so a row with a non-NULL id is
    // returned by at most one of the two.
    final String _sql = "SELECT * FROM track_detail WHERE id > 0 AND localRemoteThumbUrl IS NOT NULL AND (LENGTH(thumbUrl) <=0 OR thumbUrl IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      final List<TrackDetailNewBean> _result = new ArrayList<TrackDetailNewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackDetailNewBean _item;
        _item = new TrackDetailNewBean();
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _item.startAddr = null;
        } else {
          _item.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _item.endAddr = null;
        } else {
          _item.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _item.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _item.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _item.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _item.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _item.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.distance = _cursor.getLong(_cursorIndexOfDistance);
        _item.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _item.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _item.gpsDataPath = null;
        } else {
          _item.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _item.localRemoteThumbUrl = null;
        } else {
          _item.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _item.gpxName = null;
        } else {
          _item.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose id is zero or negative; together with the id > 0 test in
   * queryNeedUpdateThumbService, each row with a non-NULL id meets exactly one of the two id
   * conditions, and a row with a NULL id meets neither.
   */
  @Override
  public List<TrackDetailNewBean> queryNeedUploadService() {
    // No other column is tested, so rows are returned here whatever their thumbnail or coordinate
    // fields hold.
    final String _sql = "SELECT * FROM track_detail WHERE id <= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartLng = CursorUtil.getColumnIndexOrThrow(_cursor, "startLng");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddr");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEndLng = CursorUtil.getColumnIndexOrThrow(_cursor, "endLng");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
      final int _cursorIndexOfEndAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddr");
      final int _cursorIndexOfElevationHighest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationHighest");
      final int _cursorIndexOfElevationLowest = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationLowest");
      final int _cursorIndexOfElevationAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAvg");
      final int _cursorIndexOfElevationClimb = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationClimb");
      final int _cursorIndexOfOptimumBendingAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "optimumBendingAngle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeedPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "speedPeak");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfGpsDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDataPath");
      final int _cursorIndexOfLocalRemoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localRemoteThumbUrl");
      final int _cursorIndexOfGpxName = CursorUtil.getColumnIndexOrThrow(_cursor, "gpxName");
      final List<TrackDetailNewBean> _result = new ArrayList<TrackDetailNewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackDetailNewBean _item;
        _item = new TrackDetailNewBean();
        _item.dbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.startLng = _cursor.getDouble(_cursorIndexOfStartLng);
        _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        if (_cursor.isNull(_cursorIndexOfStartAddr)) {
          _item.startAddr = null;
        } else {
          _item.startAddr = _cursor.getString(_cursorIndexOfStartAddr);
        }
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.endLng = _cursor.getDouble(_cursorIndexOfEndLng);
        _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        if (_cursor.isNull(_cursorIndexOfEndAddr)) {
          _item.endAddr = null;
        } else {
          _item.endAddr = _cursor.getString(_cursorIndexOfEndAddr);
        }
        _item.elevationHighest = _cursor.getInt(_cursorIndexOfElevationHighest);
        _item.elevationLowest = _cursor.getInt(_cursorIndexOfElevationLowest);
        _item.elevationAvg = _cursor.getInt(_cursorIndexOfElevationAvg);
        _item.elevationClimb = _cursor.getInt(_cursorIndexOfElevationClimb);
        _item.optimumBendingAngle = _cursor.getDouble(_cursorIndexOfOptimumBendingAngle);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.distance = _cursor.getLong(_cursorIndexOfDistance);
        _item.speedPeak = _cursor.getInt(_cursorIndexOfSpeedPeak);
        _item.speedAvg = _cursor.getInt(_cursorIndexOfSpeedAvg);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpsDataPath)) {
          _item.gpsDataPath = null;
        } else {
          _item.gpsDataPath = _cursor.getString(_cursorIndexOfGpsDataPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalRemoteThumbUrl)) {
          _item.localRemoteThumbUrl = null;
        } else {
          _item.localRemoteThumbUrl = _cursor.getString(_cursorIndexOfLocalRemoteThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGpxName)) {
          _item.gpxName = null;
        } else {
          _item.gpxName = _cursor.getString(_cursorIndexOfGpxName);
        }
        _result.add(_item);
      }
      // An empty result gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Applies the update statement to each bean in list order inside one transaction; if any update
   * throws, the whole batch rolls back. Beans whose dbId matches no row change nothing, and the
   * number of changed rows is not returned.
   */
  @Override
  public void updateAll(final List<TrackDetailNewBean> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rebinds the same update statement for each bean in turn, so a later bean with the same
      // dbId overwrites the earlier one's values.
      __updateAdapterOfTrackDetailNewBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose dbId equals bean.dbId and returns how many rows went, 0 when no row has
   * that dbId; the bean's other fields do not affect which row is removed.
   */
  @Override
  public int delete(final TrackDetailNewBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count comes from the delete statement and is held until the transaction is marked
      // successful; the finally block then commits before the value reaches the caller.
      final int _total = __deletionAdapterOfTrackDetailNewBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one bean and returns the row id SQLite reports for it. With dbId 0 that is
   * the key SQLite chose through nullif, which the caller must copy into the bean before passing
   * it to update or delete, since both match on dbId.
   */
  @Override
  public long insert(final TrackDetailNewBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds this one bean with the insert adapter's bind and runs the statement once.
      final long _result = __insertionAdapterOfTrackDetailNewBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row whose dbId matches bean.dbId; when no row matches nothing
   * changes, and the caller is not told because the affected count from handle is discarded.
   */
  @Override
  public void update(final TrackDetailNewBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same bind as updateAll, so index 26 again repeats the bean's dbId for the WHERE
      // clause.
      __updateAdapterOfTrackDetailNewBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      // Commits when success was marked above and rolls back otherwise.
      __db.endTransaction();
    }
  }
}
