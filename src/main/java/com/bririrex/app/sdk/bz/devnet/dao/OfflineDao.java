/*
 * Writes OfflineData rows through the content provider at CONTENT_URI, keyed by data_key. save
 * works as an upsert: it first updates every row whose key matches and inserts a new row only when
 * none changed. The Context is used only to reach the content resolver.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.bririrex.app.sdk.bz.devnet.model.OfflineData;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Server answers kept for offline use (svrofflinedata), one row per key. The table is created with
 * only its _id; all its columns come from getNewAddColumns.
 */
public class OfflineDao {
    private static final String TAG = "OfflineDao";
    public static final String PATH = "svrofflinedata";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String DATA_KEY = "data_key";
    public static final String DATA = "data";
    public static final String SAVE_TIME = "save_time";

    private final Context mContext;

    public OfflineDao(Context context) {
        mContext = context;
    }

    /**
     * Column definitions for the table: the key as VARCHAR, the kept answer as TEXT and the save
     * time as BIGINT, which holds the milliseconds OfflineData takes from
     * System.currentTimeMillis.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<VColumn>();
        columns.add(new VColumn(DATA_KEY, "VARCHAR", null));
        columns.add(new VColumn(DATA, "TEXT", null));
        columns.add(new VColumn(SAVE_TIME, "BIGINT", null));
        return columns;
    }

    /** Keeps the data under its key, replacing what was kept before. */
    public void save(OfflineData data) {
        ContentValues values = new ContentValues();
        values.put(DATA_KEY, data.key);
        values.put(DATA, data.data);
        values.put(SAVE_TIME, data.saveTime);
        try {
            int updatedRows = mContext.getContentResolver().update(CONTENT_URI, values, DATA_KEY + "=?", new String[]{data.key});
            // Zero rows updated means no row has this key yet, so one is inserted; as long as
            // every write goes through save, each key keeps a single row.
            if (updatedRows <= 0) {
                mContext.getContentResolver().insert(CONTENT_URI, values);
            }
        } catch (Exception e) {
            // Any provider error is logged with the data's key and save time and then swallowed,
            // so the caller cannot tell the save failed.
            VLog.e(TAG, "save " + data, e);
        }
    }
}
