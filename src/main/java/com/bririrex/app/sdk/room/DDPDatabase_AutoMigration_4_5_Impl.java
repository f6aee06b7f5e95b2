/*
 * Upgrades the schema from version 4 to 5 by creating the txz_activation_task table and leaves the
 * other tables unchanged.
 */
package com.bririrex.app.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DDPDatabase_AutoMigration_4_5_Impl extends Migration {

  public DDPDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // deviceUuid is the primary key, so the table holds at most one row per device.
    db.execSQL("CREATE TABLE IF NOT EXISTS `txz_activation_task` (`deviceUuid` TEXT NOT NULL, `appId` TEXT NOT NULL, `pushData` TEXT, `popData` TEXT, `state` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `lastErrorCode` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`deviceUuid`))");
  }
}
