/*
 * Stores ThirdAdvertising slots through the app's content provider rather than a database handle.
 * toValues turns an object into column values for insert and update, and query reads cursor rows
 * back into objects for queryAll and queryAdByPosition. getNewAddColumns hands out the
 * res_frequency column definition.
 */
package com.bririrex.app.sdk.bz.advertising.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.advertising.model.ThirdAdvertising;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/** The advertising table: the third-party ad slots last received from the server. */
public class AdvertisingDao extends DbDao<ThirdAdvertising> {

    public static final String PATH = "advertising";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * Column names in the provider table; res_id holds the server's id and is the key that update
     * matches on.
     */
    private static final String RES_ID = "res_id";
    private static final String RES_CODE = "res_code";
    private static final String RES_NAME = "res_name";
    private static final String RES_REMARK = "res_remark";
    private static final String RES_STATUS = "res_status";
    private static final String RES_POSITION = "res_position";
    private static final String RES_FREQUENCY = "res_frequency";

    public AdvertisingDao(Context context) {
        super(context);
    }

    /**
     * Builds a new list on each call, holding res_frequency as a TINYINT VColumn with 0 as its
     * third argument.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<>();
        columns.add(new VColumn(RES_FREQUENCY, "TINYINT", 0));
        return columns;
    }

    private ContentValues toValues(ThirdAdvertising ad) {
        ContentValues values = new ContentValues();
        values.put(RES_ID, ad.id);
        values.put(RES_CODE, ad.code);
        values.put(RES_NAME, ad.name);
        values.put(RES_REMARK, ad.remark);
        values.put(RES_STATUS, ad.status);
        values.put(RES_POSITION, ad.position);
        values.put(RES_FREQUENCY, ad.frequency);
        return values;
    }

    /**
     * A null selection with null args reads every row, and a null cursor gives an empty list. The
     * finally block closes the cursor even when getColumnIndexOrThrow throws because a column is
     * missing.
     */
    private List<ThirdAdvertising> query(String selection, String[] args) {
        List<ThirdAdvertising> list = new ArrayList<>();
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, selection, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ThirdAdvertising ad = new ThirdAdvertising();
                    ad.id = c.getLong(c.getColumnIndexOrThrow(RES_ID));
                    ad.code = c.getString(c.getColumnIndexOrThrow(RES_CODE));
                    ad.name = c.getString(c.getColumnIndexOrThrow(RES_NAME));
                    ad.remark = c.getString(c.getColumnIndexOrThrow(RES_REMARK));
                    ad.status = c.getInt(c.getColumnIndexOrThrow(RES_STATUS));
                    ad.position = c.getInt(c.getColumnIndexOrThrow(RES_POSITION));
                    ad.frequency = c.getInt(c.getColumnIndexOrThrow(RES_FREQUENCY));
                    list.add(ad);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    @Override
    public List<ThirdAdvertising> queryAll() {
        return query(null, null);
    }

    /** The slot of a screen position, or null. */
    public ThirdAdvertising queryAdByPosition(int position) {
        // No sort order is passed, so when several rows share a position, the first row the
        // provider returns wins.
        List<ThirdAdvertising> list = query(RES_POSITION + "=?", new String[]{String.valueOf(position)});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void insert(ThirdAdvertising ad) {
        mContext.getContentResolver().insert(CONTENT_URI, toValues(ad));
    }

    @Override
    public int update(ThirdAdvertising ad) {
        // Matches on res_id and writes every column, res_id included. It returns the number of
        // rows changed, which is 0 when no row has that id.
        return mContext.getContentResolver().update(CONTENT_URI, toValues(ad), RES_ID + "=?", new String[]{String.valueOf(ad.id)});
    }

    public int deleteAll() {
        // A null selection deletes every ad row; the method returns how many were removed.
        return mContext.getContentResolver().delete(CONTENT_URI, null, null);
    }
}
