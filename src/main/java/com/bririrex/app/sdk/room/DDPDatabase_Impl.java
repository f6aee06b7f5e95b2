/*
 * Implements the concrete Room database that owns three tables: track_detail, DevicePromptAreaBean
 * and txz_activation_task. The open helper built in createOpenHelper creates these tables on a
 * fresh install and brings older files forward with the migration chain from getAutoMigrations. It
 * then validates the resulting schema one table at a time before the database is used. The same
 * table list appears in the invalidation tracker, clearAllTables, createAllTables, dropAllTables
 * and onValidateSchema, so a schema change must update all of them and add a new migration with a
 * version bump. DAO instances are created lazily, once per database instance.
 */
package com.bririrex.app.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bririrex.app.sdk.room.dao.DevicePromptAreaBeanDao;
import com.bririrex.app.sdk.room.dao.DevicePromptAreaBeanDao_Impl;
import com.bririrex.app.sdk.room.dao.TrackDetailNewDao;
import com.bririrex.app.sdk.room.dao.TrackDetailNewDao_Impl;
import com.bririrex.app.sdk.room.dao.TxzActivationTaskDao;
import com.bririrex.app.sdk.room.dao.TxzActivationTaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DDPDatabase_Impl extends DDPDatabase {
    // Volatile so that the double-checked creation in trackDetailNewDao publishes a fully built
    // DAO to other threads without taking the lock on every call.
    private volatile TrackDetailNewDao _trackDetailNewDao;

    // Created lazily by devicePromptAreaBeanDao under the same double-checked scheme.
    private volatile DevicePromptAreaBeanDao _devicePromptAreaBeanDao;
    // Created lazily by txzActivationTaskDao under the same double-checked scheme.
    private volatile TxzActivationTaskDao _txzActivationTaskDao;

    // Tells the invalidation tracker which tables to watch; observers of a table left out of this
    // list would never be told of changes to it.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "track_detail", "DevicePromptAreaBean", "txz_activation_task");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, because
        // deleting and vacuuming can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure partway through leaves every
            // table unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `track_detail`");
            _db.execSQL("DELETE FROM `DevicePromptAreaBean`");
            _db.execSQL("DELETE FROM `txz_activation_task`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, so write-ahead log content is moved
            // into the main file before VACUUM compacts it. VACUUM cannot run inside a
            // transaction, so it is skipped when the caller still holds an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 5 is the schema version every file is brought to, and it equals the end version
        // of the last migration, DDPDatabase_AutoMigration_4_5_Impl.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This is the version 5 shape of track_detail, with optimumBendingAngle as REAL,
                // and it must stay identical to the table built by the 3 to 4 migration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `track_detail` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `uuid` TEXT, `startTime` INTEGER NOT NULL, `startLng` REAL NOT NULL, `startLat` REAL NOT NULL, `startAddr` TEXT, `endTime` INTEGER NOT NULL, `endLng` REAL NOT NULL, `endLat` REAL NOT NULL, `endAddr` TEXT, `elevationHighest` INTEGER NOT NULL, `elevationLowest` INTEGER NOT NULL, `elevationAvg` INTEGER NOT NULL, `elevationClimb` INTEGER NOT NULL DEFAULT 0, `optimumBendingAngle` REAL NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `speedPeak` INTEGER NOT NULL, `speedAvg` INTEGER NOT NULL, `type` INTEGER NOT NULL, `thumbUrl` TEXT, `gpsDataPath` TEXT, `localRemoteThumbUrl` TEXT, `gpxName` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DevicePromptAreaBean` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devicePromptAreaList` TEXT, `uuid` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `txz_activation_task` (`deviceUuid` TEXT NOT NULL, `appId` TEXT NOT NULL, `pushData` TEXT, `popData` TEXT, `state` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `lastErrorCode` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`deviceUuid`))");
                // room_master_table holds a single row, id 42, whose stored identity hash is
                // compared with the expected hash each time the database is opened later.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d799470c7d4eb2db121fb1591c4670d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `track_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `DevicePromptAreaBean`");
                _db.execSQL("DROP TABLE IF EXISTS `txz_activation_task`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is initialised before the
                // callbacks run, so any write a callback makes is already observed.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS content-sync triggers before the migration steps alter tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 25 equals the number of track_detail columns listed below.
                final HashMap<String, TableInfo.Column> _columnsTrackDetail = new HashMap<String, TableInfo.Column>(25);
                _columnsTrackDetail.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("startLng", new TableInfo.Column("startLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("startLat", new TableInfo.Column("startLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("startAddr", new TableInfo.Column("startAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("endLng", new TableInfo.Column("endLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("endLat", new TableInfo.Column("endLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("endAddr", new TableInfo.Column("endAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("elevationHighest", new TableInfo.Column("elevationHighest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("elevationLowest", new TableInfo.Column("elevationLowest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("elevationAvg", new TableInfo.Column("elevationAvg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default "0" must match DEFAULT 0 in the table SQL, so a migration that
                // declared a different default would fail this check.
                _columnsTrackDetail.put("elevationClimb", new TableInfo.Column("elevationClimb", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // Because the expected type is REAL, a file where optimumBendingAngle is still
                // INTEGER, as the 2 to 3 migration leaves it, fails validation.
                _columnsTrackDetail.put("optimumBendingAngle", new TableInfo.Column("optimumBendingAngle", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("speedPeak", new TableInfo.Column("speedPeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("speedAvg", new TableInfo.Column("speedAvg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("gpsDataPath", new TableInfo.Column("gpsDataPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("localRemoteThumbUrl", new TableInfo.Column("localRemoteThumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrackDetail.put("gpxName", new TableInfo.Column("gpxName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrackDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrackDetail = new HashSet<TableInfo.Index>(0);
                // No foreign keys or indices are expected, so an index present in the file also
                // makes the comparison fail.
                final TableInfo _infoTrackDetail = new TableInfo("track_detail", _columnsTrackDetail, _foreignKeysTrackDetail, _indicesTrackDetail);
                final TableInfo _existingTrackDetail = TableInfo.read(_db, "track_detail");
                if (!_infoTrackDetail.equals(_existingTrackDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "track_detail(com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean).\n"
                            + " Expected:\n" + _infoTrackDetail + "\n"
                            + " Found:\n" + _existingTrackDetail);
                }

                final HashMap<String, TableInfo.Column> _columnsDevicePromptAreaBean = new HashMap<String, TableInfo.Column>(3);
                _columnsDevicePromptAreaBean.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDevicePromptAreaBean.put("devicePromptAreaList", new TableInfo.Column("devicePromptAreaList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDevicePromptAreaBean.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDevicePromptAreaBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDevicePromptAreaBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDevicePromptAreaBean = new TableInfo("DevicePromptAreaBean", _columnsDevicePromptAreaBean, _foreignKeysDevicePromptAreaBean, _indicesDevicePromptAreaBean);
                final TableInfo _existingDevicePromptAreaBean = TableInfo.read(_db, "DevicePromptAreaBean");
                if (!_infoDevicePromptAreaBean.equals(_existingDevicePromptAreaBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "DevicePromptAreaBean(com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean).\n"
                            + " Expected:\n" + _infoDevicePromptAreaBean + "\n"
                            + " Found:\n" + _existingDevicePromptAreaBean);
                }

                final HashMap<String, TableInfo.Column> _columnsTxzActivationTask = new HashMap<String, TableInfo.Column>(9);
                // deviceUuid has primary-key position 1, matching PRIMARY KEY(`deviceUuid`) in the
                // create statements.
                _columnsTxzActivationTask.put("deviceUuid", new TableInfo.Column("deviceUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("pushData", new TableInfo.Column("pushData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("popData", new TableInfo.Column("popData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("lastErrorCode", new TableInfo.Column("lastErrorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxzActivationTask.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTxzActivationTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTxzActivationTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTxzActivationTask = new TableInfo("txz_activation_task", _columnsTxzActivationTask, _foreignKeysTxzActivationTask, _indicesTxzActivationTask);
                final TableInfo _existingTxzActivationTask = TableInfo.read(_db, "txz_activation_task");
                if (!_infoTxzActivationTask.equals(_existingTxzActivationTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "txz_activation_task(com.bririrex.app.sdk.bz.devmgr.txz.TxzActivationTask).\n"
                            + " Expected:\n" + _infoTxzActivationTask + "\n"
                            + " Found:\n" + _existingTxzActivationTask);
                }
                // Reached only when all three tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4d799470c7d4eb2db121fb1591c4670d", "4c84660d8f0790ae78ac10141694a83c");
        // Wraps the callback in a configuration that uses the file name from Room's configuration,
        // and the configured factory builds the helper, which opens the file only when it is first
        // accessed.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Returns consecutive steps from 1 to 2 through 4 to 5, which Room chains, so a version 2 file
    // runs the 2 to 3, 3 to 4 and 4 to 5 steps in that order. The specs map is unused because no
    // step needs a spec.
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec>
                    autoMigrationSpecs) {
        List<Migration> _autoMigrations = Arrays.asList(
                new DDPDatabase_AutoMigration_1_2_Impl(),
                new DDPDatabase_AutoMigration_2_3_Impl(),
                new DDPDatabase_AutoMigration_3_4_Impl(),
                new DDPDatabase_AutoMigration_4_5_Impl());
        return _autoMigrations;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no migration step needs an AutoMigrationSpec.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public TrackDetailNewDao trackDetailNewDao() {
        if (_trackDetailNewDao != null) {
            return _trackDetailNewDao;
        } else {
            synchronized(this) {
                if(_trackDetailNewDao == null) {
                    _trackDetailNewDao = new TrackDetailNewDao_Impl(this);
                }
                return _trackDetailNewDao;
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TrackDetailNewDao.class, TrackDetailNewDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DevicePromptAreaBeanDao.class, DevicePromptAreaBeanDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TxzActivationTaskDao.class, TxzActivationTaskDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public DevicePromptAreaBeanDao devicePromptAreaBeanDao() {
        if (_devicePromptAreaBeanDao != null) {
            return _devicePromptAreaBeanDao;
        } else {
            synchronized(this) {
                if(_devicePromptAreaBeanDao == null) {
                    _devicePromptAreaBeanDao = new DevicePromptAreaBeanDao_Impl(this);
                }
                return _devicePromptAreaBeanDao;
            }
        }
    }

    @Override
    public TxzActivationTaskDao txzActivationTaskDao() {
        if (_txzActivationTaskDao != null) {
            return _txzActivationTaskDao;
        } else {
            synchronized(this) {
                if(_txzActivationTaskDao == null) {
                    _txzActivationTaskDao = new TxzActivationTaskDao_Impl(this);
                }
                return _txzActivationTaskDao;
            }
        }
    }
}
