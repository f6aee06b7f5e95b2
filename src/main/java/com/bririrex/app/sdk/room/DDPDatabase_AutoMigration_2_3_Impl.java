/*
 * Upgrades the schema from version 2 to 3 by adding a column to track_detail and creating the
 * DevicePromptAreaBean table.
 */
package com.bririrex.app.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DDPDatabase_AutoMigration_2_3_Impl extends Migration {

  public DDPDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // SQLite cannot add a NOT NULL column without a default, so DEFAULT 0 is required, and every
    // existing row gets 0.
    db.execSQL("ALTER TABLE `track_detail` ADD COLUMN `optimumBendingAngle` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("CREATE TABLE IF NOT EXISTS `DevicePromptAreaBean` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devicePromptAreaList` TEXT, `uuid` TEXT)");
  }
}
