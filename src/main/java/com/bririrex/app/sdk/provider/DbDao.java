package com.bririrex.app.sdk.provider;

import android.content.Context;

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

    public abstract void insert(T bean);

    /** @return rows changed */
    public abstract int update(T bean);

    public abstract List<T> queryAll();
}
