package com.bririrex.app.sdk.room;

import androidx.room.RoomDatabase;

import com.bririrex.app.sdk.room.dao.DevicePromptAreaBeanDao;
import com.bririrex.app.sdk.room.dao.TrackDetailNewDao;
import com.bririrex.app.sdk.room.dao.TxzActivationTaskDao;

/**
 * The app's Room database (ddp_new.db, see DatabaseManager); Room's generated DDPDatabase_Impl
 * builds the tables and the DAOs.
 */
public abstract class DDPDatabase extends RoomDatabase {

    public abstract TrackDetailNewDao trackDetailNewDao();

    public abstract DevicePromptAreaBeanDao devicePromptAreaBeanDao();

    public abstract TxzActivationTaskDao txzActivationTaskDao();
}
