/*
 * Stores APN settings in a table reached through a content provider at CONTENT_URI, with
 * CREATE_SQL defining that table and the string constants naming its columns. toContentValues and
 * toApnConfig convert between ApnConfig fields and those columns, and insert, update, deleteById
 * and queryAll all go through the Context's ContentResolver using those two mappers. Both mappers
 * cover the same thirteen data columns, and _id is read back but never written, so the database
 * always assigns it.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import static android.provider.BaseColumns._ID;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

public class ApnDao extends DbDao<ApnConfig> {


    /**apn 配置表. */
    public static final String CREATE_SQL                = "CREATE TABLE apnconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                       + "country_code VARCHAR,"
                                                       + "brand VARCHAR,"
                                                       + "operators VARCHAR,"
                                                       + "apn_code VARCHAR,"
                                                       + "apn_type VARCHAR,"
                                                       + "user_name VARCHAR,"
                                                       + "password VARCHAR,"
                                                       + "authType VARCHAR,"
                                                       + "proxy VARCHAR,"
                                                       + "port VARCHAR,"
                                                       + "mcc VARCHAR,"
                                                       + "mnc VARCHAR,"
                                                       + "protocol VARCHAR"
                                                       + ")";

    public static final String PATH         = "apn";
    public static final String PATH_ITEM    = "apn/*";
    /**
     * The table's URI is the contract's base URI with one extra path segment, "apn"; PATH_ITEM
     * extends it by one more segment for a single row.
     */
    public static final Uri    CONTENT_URI  = VYDdpContract.BASE_CONTENT_URI.buildUpon().
            appendPath(PATH).build();
    /**
     * MIME types are the Android cursor dir or item base type followed by "/vnd.vy.app.apn".
     */
    public static final String CONTENT_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app."+PATH;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app."+PATH;

    public static final String APN_COUNTRY_CODE = "country_code";
    public static final String APN_BRAND       = "brand";
    public static final String APN_OPERATORS   = "operators";
    public static final String APN_CODE        = "apn_code";
    public static final String APN_TYPE        = "apn_type";
    public static final String APN_USER_NAME   = "user_name";
    public static final String APN_PASSWORD    = "password";
    public static final String APN_AUTH_TYPE   = "authType";
    public static final String APN_PROXY       = "proxy";
    public static final String APN_PORT        = "port";
    public static final String APN_MCC         = "mcc";
    public static final String APN_MNC         = "mnc";
    public static final String APN_PROTOCOL    = "protocol";


    private static final String TAG = "ApnDao";
    public ApnDao(Context context) {
        super(context);
    }

    public static List<VColumn> getNewAddColumns(){
        return null;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must have moved it to a valid row
     * first. The cursor must expose every column named here, which queryAll ensures by passing a
     * null projection.
     */
    private ApnConfig toApnConfig(Cursor cursor) {
        ApnConfig apnConfig = new ApnConfig();
        apnConfig.id = cursor.getInt(cursor.getColumnIndex(_ID));
        apnConfig.countryCode = cursor.getString(cursor.getColumnIndex(APN_COUNTRY_CODE));
        apnConfig.brand = cursor.getString(cursor.getColumnIndex(APN_BRAND));
        apnConfig.operators = cursor.getString(cursor.getColumnIndex(APN_OPERATORS));
        apnConfig.apnCode = cursor.getString(cursor.getColumnIndex(APN_CODE));
        apnConfig.apnType = cursor.getString(cursor.getColumnIndex(APN_TYPE));
        apnConfig.userName = cursor.getString(cursor.getColumnIndex(APN_USER_NAME));
        apnConfig.password = cursor.getString(cursor.getColumnIndex(APN_PASSWORD));
        apnConfig.authType = cursor.getString(cursor.getColumnIndex(APN_AUTH_TYPE));
        apnConfig.proxy = cursor.getString(cursor.getColumnIndex(APN_PROXY));
        apnConfig.port = cursor.getString(cursor.getColumnIndex(APN_PORT));
        apnConfig.mcc = cursor.getString(cursor.getColumnIndex(APN_MCC));
        apnConfig.mnc = cursor.getString(cursor.getColumnIndex(APN_MNC));
        apnConfig.protocol = cursor.getString(cursor.getColumnIndex(APN_PROTOCOL));

        return apnConfig;
    }

    /**
     * _ID is left out, so an insert lets the database assign it and an update never changes it.
     * Null fields are stored as SQL NULL.
     */
    private ContentValues toContentValues(ApnConfig apnConfig) {
        ContentValues values = new ContentValues();
        values.put(APN_COUNTRY_CODE, apnConfig.countryCode);
        values.put(APN_BRAND, apnConfig.brand);
        values.put(APN_OPERATORS, apnConfig.operators);
        values.put(APN_CODE, apnConfig.apnCode);
        values.put(APN_TYPE, apnConfig.apnType);
        values.put(APN_USER_NAME, apnConfig.userName);
        values.put(APN_PASSWORD, apnConfig.password);
        values.put(APN_AUTH_TYPE, apnConfig.authType);
        values.put(APN_PROXY, apnConfig.proxy);
        values.put(APN_PORT, apnConfig.port);
        values.put(APN_MCC, apnConfig.mcc);
        values.put(APN_MNC, apnConfig.mnc);
        values.put(APN_PROTOCOL, apnConfig.protocol);
        return values;
    }

    @Override
    public void insert(ApnConfig apnConfig) {
        ContentValues values = toContentValues(apnConfig);
        mContext.getContentResolver().insert(CONTENT_URI, values);
        // The id is read back after the insert through the inherited queryLastInsertRowid and
        // narrowed from long to int.
        apnConfig.id = (int)queryLastInsertRowid(CONTENT_URI);
    }

    @Override
    public int update(ApnConfig apnConfig) {
        ContentValues values = toContentValues(apnConfig);
        // Matches the row by _id and returns how many rows changed; an id of 0 matches no
        // AUTOINCREMENT row, so the result is 0.
        return mContext.getContentResolver().update(CONTENT_URI, values, _ID + "=?", new String[] { apnConfig.id+"" });

    }

    public int deleteById(long id) {
        // Returns the number of rows deleted; an unknown id gives 0.
        return mContext.getContentResolver().delete(CONTENT_URI, _ID + "=?", new String[] { String.valueOf(id) });
    }

    @Override
    public List<ApnConfig> queryAll() {
        List<ApnConfig> apnConfigs = new ArrayList<ApnConfig>();
        // A null projection returns all columns, and sorting by _id descending puts the newest
        // rows first. A null cursor yields an empty list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, _ID + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                apnConfigs.add(toApnConfig(cursor));
            }
            cursor.close();
        }
        return apnConfigs;
    }

}
