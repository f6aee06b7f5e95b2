/*
 * Each test opens the app database file through VYDatabase. The first creates it at the current
 * schema, uses a raw SQLite handle to make it look like an older install, and sets version 140. It
 * then reopens the file through VYDatabase so the helper's upgrade runs on the altered file. The
 * third does the same to the config table at version 152, then reads and writes through VConfigDao
 * with the content provider set up. The second checks one table's columns on a plain open.
 */
package com.bririrex.app.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own database (ddp.db) on a phone that had an older version: the user survives, tables
 * and columns of later versions are added (with their defaults), the firmware-update table is
 * emptied once so that model + source version can become unique.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VYDatabaseUpgradeTest {

    /**
     * One firmware-update row keyed by model and source version; the inserts below reuse the same
     * pair to test uniqueness.
     */
    private static ContentValues update(String model, String src) {
        ContentValues v = new ContentValues();
        v.put("up_model", model);
        v.put("up_src_version", src);
        return v;
    }

    @Test
    public void olderDatabaseIsBroughtUpToTheCurrentSchema() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating and closing the database once leaves a file at the current schema for the raw
        // handle to edit.
        new VYDatabase(app).getWritableDatabase().close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(VYDatabase.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues user = new ContentValues();
        user.put("user_login_name", "driver@example.com");
        old.insert("user", null, user);
        // The unique index is dropped first so that the two equal rows below can both be inserted,
        // giving the upgrade duplicates to clear.
        old.execSQL("DROP INDEX index_vupdate_model_src_version");
        old.insert("vupdate", null, update("M1", "1.0"));
        old.insert("vupdate", null, update("M1", "1.0"));
        // The upgrade is expected to add back this column and the collection table dropped next.
        old.execSQL("ALTER TABLE vupdate DROP COLUMN part_up_version");
        old.execSQL("DROP TABLE collection");
        // Setting the user version to 140 makes the next VYDatabase open see an older database and
        // run its upgrade from 140.
        old.setVersion(140);
        old.close();

        SQLiteDatabase db = new VYDatabase(app).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT user_login_name FROM user", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("driver@example.com", c.getString(0));
        }
        // Both duplicate rows are gone, so the table was emptied, not deduplicated: the count is
        // 0, not 1.
        try (Cursor c = db.rawQuery("SELECT * FROM vupdate", null)) {
            assertEquals(0, c.getCount());
        }
        db.insertOrThrow("vupdate", null, update("M1", "1.0"));
        // insert returns -1 on a constraint failure instead of throwing, which shows the unique
        // index on model plus source version is back.
        assertEquals(-1, db.insert("vupdate", null, update("M1", "1.0")));
        try (Cursor c = db.rawQuery("SELECT part_up_version FROM vupdate", null)) {
            assertTrue(c.moveToFirst());
            // The row above did not set part_up_version, so the empty string comes from the
            // re-added column's default.
            assertEquals("", c.getString(0));
        }
        ContentValues event = new ContentValues();
        event.put("event_path", "/report");
        db.insertOrThrow("collection", null, event);
        // event_type was not given in the insert, so the 0 read here is the recreated table's
        // default.
        try (Cursor c = db.rawQuery("SELECT event_type FROM collection", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        db.close();
    }

    @Test
    public void offlineTableGetsTheColumnThatItsNameContains() {
        SQLiteDatabase db = new VYDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues answer = new ContentValues();
        answer.put("data_key", "user_info");
        answer.put("data", "{\"nick\":\"driver\"}");
        db.insertOrThrow("svrofflinedata", null, answer);
        // Reading back by data_key with a bound argument shows the table has both a data_key and a
        // data column.
        try (Cursor c = db.rawQuery("SELECT data FROM svrofflinedata WHERE data_key = ?", new String[] {"user_info"})) {
            assertTrue(c.moveToFirst());
            assertEquals("{\"nick\":\"driver\"}", c.getString(0));
        }
        db.close();
    }

    @Test
    public void configFlagsKeepTheirOwnValuesAfterTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new VYDatabase(app).getWritableDatabase();
        List<String> columns;
        try (Cursor c = old.rawQuery("SELECT * FROM vconfig", null)) {
            columns = Arrays.asList(c.getColumnNames());
        }
        // Each of the three newer flag columns is dropped only if it exists, so the table matches
        // one from before they were added; the older columns stay to carry the values.
        for (String column : new String[] {"is_auto_down_snap_shot", "is_auto_down_urgency", "allowCollectDriveData"}) {
            if (columns.contains(column)) {
                old.execSQL("ALTER TABLE vconfig DROP COLUMN " + column);
            }
        }
        ContentValues row = new ContentValues();
        // From image 0, video 0 and collect 1, the checks after the upgrade expect snapshot true,
        // urgency false and drive-data collection true.
        row.put("is_auto_down_image", 0);
        row.put("is_auto_down_video", 0);
        row.put("allowCollectData", 1);
        old.insert("vconfig", null, row);
        // Version 152 makes the next open run the upgrade from 152.
        old.setVersion(152);
        old.close();

        // The provider is set up only after the raw handle is closed, so the next open meets the
        // altered file at version 152.
        Robolectric.setupContentProvider(VYProvider.class, VYDdpContract.CONTENT_AUTHORITY);
        VConfigDao dao = new VConfigDao(app);
        VConfig config = dao.queryAll().get(0);
        assertTrue(config.isAutoDownSnapshotOnWifi);
        assertFalse(config.isAutoDownUrgencyOnWifi);
        assertTrue(config.allowCollectDriveData);
        // Three flags change at once, and the reread checks each against its own new value and the
        // snapshot flag against its old one, so one column's write must not land in another.
        config.allowCollectBainianData = true;
        config.allowCollectDriveData = false;
        config.isAutoDownUrgencyOnWifi = true;
        dao.update(config);
        config = dao.queryAll().get(0);
        assertTrue(config.allowCollectBainianData);
        assertFalse(config.allowCollectDriveData);
        assertTrue(config.isAutoDownSnapshotOnWifi);
        assertTrue(config.isAutoDownUrgencyOnWifi);
    }
}
