/*
 * Provides one process-wide DDPDatabase, built lazily on the file ddp_new.db.
 */
package com.bririrex.app.sdk.room;

import android.content.Context;

import androidx.room.Room;

public class DatabaseManager {

    /**
     * Volatile so that the double-checked build publishes a fully built instance to other threads.
     */
    private static volatile DDPDatabase database = null;

    private static final String DDP_NEW_DATABASE_NAME = "ddp_new.db";

    /**
     * The application context is used so the singleton holds no Activity, and after the first call
     * the context argument is ignored.
     */
    public static DDPDatabase provideDDPDatabase(Context context) {
        if (database == null) {
            synchronized (DatabaseManager.class) {
                if (database == null) {
                    database = Room.databaseBuilder(context.getApplicationContext(), DDPDatabase.class, DDP_NEW_DATABASE_NAME)
                            .build();
                }
            }
        }
        return database;
    }

}
