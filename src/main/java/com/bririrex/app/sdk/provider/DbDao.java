package com.bririrex.app.sdk.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

/**
 * Base of the DAOs that store one kind of bean in the app's content provider (VYProvider).
 */
public abstract class DbDao<T> {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    public DbDao(Context context) {
        mContext = context;
    }

    protected ContentResolver getResolver() {
        return mContext.getContentResolver();
    }

    /**
     * @return _ID of the row just inserted in the table of uri (its highest _ID), or -1 if the table is empty
     */
    protected long queryLastInsertRowid(Uri uri) {
        Cursor cursor = getResolver().query(uri, new String[]{BaseColumns._ID}, null, null,
                BaseColumns._ID + " DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public abstract void insert(T bean);

    /** @return rows changed */
    public abstract int update(T bean);

    public abstract List<T> queryAll();
}
