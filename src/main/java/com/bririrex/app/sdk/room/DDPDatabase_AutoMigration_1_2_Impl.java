package com.bririrex.app.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Version 2 added the track's climb, NOT NULL with DEFAULT 0 so existing rows get a value. */
class DDPDatabase_AutoMigration_1_2_Impl extends Migration {

  public DDPDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `track_detail` ADD COLUMN `elevationClimb` INTEGER NOT NULL DEFAULT 0");
  }
}
