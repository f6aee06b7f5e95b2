/*
 * Builds a separate migration_test.db through the framework open helper with a version-1 callback
 * whose onCreate writes the track_detail table, so the file starts at the old schema without Room.
 * One row is inserted. The four generated auto-migration steps then run in order on the same open
 * database, and the row and sqlite_master are queried. onUpgrade stays empty because the steps are
 * applied by hand, not by a version change.
 */
package com.bririrex.app.sdk.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The database's migration steps take a version-1 track table to the current schema: rows keep
 * their values, the added NOT NULL columns read 0, and the TXZ activation table exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDPDatabaseMigrationTest {

    @Test
    public void versionOneTrackRowsSurviveEveryStep() {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .name("migration_test.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                // This statement is the version-1 table the first step starts
                                // from; changing its columns changes what every step meets.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `track_detail` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `uuid` TEXT, `startTime` INTEGER NOT NULL, `startLng` REAL NOT NULL, `startLat` REAL NOT NULL, `startAddr` TEXT, `endTime` INTEGER NOT NULL, `endLng` REAL NOT NULL, `endLat` REAL NOT NULL, `endAddr` TEXT, `elevationHighest` INTEGER NOT NULL, `elevationLowest` INTEGER NOT NULL, `elevationAvg` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `speedPeak` INTEGER NOT NULL, `speedAvg` INTEGER NOT NULL, `type` INTEGER NOT NULL, `thumbUrl` TEXT, `gpsDataPath` TEXT, `localRemoteThumbUrl` TEXT, `gpxName` TEXT)");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        })
                        .build());
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        // Only the NOT NULL columns, uuid and gpxName get values; startAddr, endAddr and the URL
        // and path columns stay null.
        db.execSQL("INSERT INTO track_detail (id, uuid, startTime, startLng, startLat, endTime, endLng, endLat, elevationHighest, elevationLowest, elevationAvg, duration, distance, speedPeak, speedAvg, type, gpxName) VALUES (7, 'cam-1', 1000, 113.9, 22.5, 61000, 114.0, 22.6, 80, 10, 40, 60, 1500, 90, 45, 1, 'trip.gpx')");

        // The steps are applied in version order 1→2, 2→3, 3→4 and 4→5, the same chain Room would
        // use for an upgrade from 1 to 5.
        for (Migration step : new Migration[]{new DDPDatabase_AutoMigration_1_2_Impl(),
                new DDPDatabase_AutoMigration_2_3_Impl(), new DDPDatabase_AutoMigration_3_4_Impl(),
                new DDPDatabase_AutoMigration_4_5_Impl()}) {
            step.migrate(db);
        }

        // elevationClimb and optimumBendingAngle are absent from the version-1 table, so reading
        // them shows the steps added them; the typeof column is selected but not asserted.
        Cursor c = db.query("SELECT id, uuid, distance, gpxName, elevationClimb, optimumBendingAngle, typeof(optimumBendingAngle) FROM track_detail");
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(0));
        assertEquals("cam-1", c.getString(1));
        assertEquals(1500, c.getInt(2));
        assertEquals("trip.gpx", c.getString(3));
        assertEquals(0, c.getInt(4));
        // 0.0 with zero tolerance: the row had no value for this column before the steps ran.
        assertEquals(0.0, c.getDouble(5), 0.0);
        c.close();
        // onCreate never made this table, so finding it in sqlite_master shows the steps created
        // it.
        Cursor t = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name='txz_activation_task'");
        assertTrue(t.moveToFirst());
        t.close();
        helper.close();
    }
}
