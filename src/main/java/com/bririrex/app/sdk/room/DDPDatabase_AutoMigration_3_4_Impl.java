/*
 * Upgrades the schema from version 3 to 4 by rebuilding track_detail, because SQLite's ALTER TABLE
 * cannot change a column's type; optimumBendingAngle changes from INTEGER to REAL.
 */
package com.bririrex.app.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DDPDatabase_AutoMigration_3_4_Impl extends Migration {

  public DDPDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // The new table must match the track_detail definition that DDPDatabase_Impl uses for fresh
    // installs and schema validation, or opening the database fails.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_track_detail` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `uuid` TEXT, `startTime` INTEGER NOT NULL, `startLng` REAL NOT NULL, `startLat` REAL NOT NULL, `startAddr` TEXT, `endTime` INTEGER NOT NULL, `endLng` REAL NOT NULL, `endLat` REAL NOT NULL, `endAddr` TEXT, `elevationHighest` INTEGER NOT NULL, `elevationLowest` INTEGER NOT NULL, `elevationAvg` INTEGER NOT NULL, `elevationClimb` INTEGER NOT NULL DEFAULT 0, `optimumBendingAngle` REAL NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `speedPeak` INTEGER NOT NULL, `speedAvg` INTEGER NOT NULL, `type` INTEGER NOT NULL, `thumbUrl` TEXT, `gpsDataPath` TEXT, `localRemoteThumbUrl` TEXT, `gpxName` TEXT)");
    // Copies every column by name, including dbId, so existing rows keep their ids; under the REAL
    // column affinity a stored optimumBendingAngle of 30 becomes 30.0.
    db.execSQL("INSERT INTO `_new_track_detail` (`elevationAvg`,`distance`,`endAddr`,`type`,`uuid`,`elevationHighest`,`duration`,`speedPeak`,`endLat`,`localRemoteThumbUrl`,`dbId`,`startTime`,`gpxName`,`id`,`endLng`,`thumbUrl`,`startLng`,`startLat`,`elevationLowest`,`gpsDataPath`,`optimumBendingAngle`,`speedAvg`,`endTime`,`elevationClimb`,`startAddr`) SELECT `elevationAvg`,`distance`,`endAddr`,`type`,`uuid`,`elevationHighest`,`duration`,`speedPeak`,`endLat`,`localRemoteThumbUrl`,`dbId`,`startTime`,`gpxName`,`id`,`endLng`,`thumbUrl`,`startLng`,`startLat`,`elevationLowest`,`gpsDataPath`,`optimumBendingAngle`,`speedAvg`,`endTime`,`elevationClimb`,`startAddr` FROM `track_detail`");
    // The old table is dropped before the rename, because the rename fails while the name
    // track_detail is still taken.
    db.execSQL("DROP TABLE `track_detail`");
    db.execSQL("ALTER TABLE `_new_track_detail` RENAME TO `track_detail`");
  }
}
