/*
 * Reads and writes album rows through the content provider at CONTENT_URI. insert and update turn
 * a VAlbum into column values with packData, and every query goes through one private query helper
 * that maps cursor rows back to VAlbum objects. insert also registers the new album in VAlbum's
 * cache.
 */
package com.bririrex.app.sdk.bz.albummgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the albums (one per camera, named by its bssid), through the content provider.
 */
public class VAlbumDao extends DbDao<VAlbum> {
    public static final String PATH = "valbum";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String ALBUM_NAME = "album_name";
    public static final String DEVICE_NAME = "device_name";
    public static final String CREATE_DATE = "create_date";

    public VAlbumDao(Context context) {
        super(context);
    }

    /** The album table has had no columns added since it was created. */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<VColumn>();
    }

    /**
     * Inserts the album, gives it the id of its row (read back as the other DAOs do: the provider's address holds no
     * id) and puts it into VAlbum's cache, as LocalResService.preInit does for stored albums.
     */
    @Override
    public void insert(VAlbum album) {
        mContext.getContentResolver().insert(CONTENT_URI, packData(album));
        // The row id is read back and narrowed from long to int to match album.id.
        album.id = (int) queryLastInsertRowid(CONTENT_URI);
        VAlbum.putAlbum(album);
    }

    @Override
    public int update(VAlbum album) {
        // Matches the row by album.id, so the album needs an id from insert or a query. The result
        // is the number of rows the provider changed, 0 when no row has that id.
        return mContext.getContentResolver().update(CONTENT_URI, packData(album), BaseColumns._ID + "=?",
                new String[]{String.valueOf(album.id)});
    }

    @Override
    public List<VAlbum> queryAll() {
        // A null selection puts no condition on the query, so every album row is returned.
        return query(null, null);
    }

    public List<VAlbum> queryById(int id) {
        return query(BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }

    public List<VAlbum> queryByDevName(String devName) {
        return query(DEVICE_NAME + "=?", new String[]{devName});
    }

    private List<VAlbum> query(String where, String[] args) {
        List<VAlbum> albums = new ArrayList<VAlbum>();
        Cursor cursor = null;
        try {
            // A null projection asks for all columns, and each column is then located by name.
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, args, null);
            while (cursor != null && cursor.moveToNext()) {
                VAlbum album = new VAlbum();
                // getColumnIndexOrThrow throws when a column is absent. The catch below then logs
                // the error, and the albums read before the failure are still returned.
                album.id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                album.name = cursor.getString(cursor.getColumnIndexOrThrow(ALBUM_NAME));
                album.devName = cursor.getString(cursor.getColumnIndexOrThrow(DEVICE_NAME));
                album.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(CREATE_DATE));
                albums.add(album);
            }
        } catch (Exception e) {
            VLog.e(TAG, "query " + where, e);
        } finally {
            // Closing in finally releases the cursor both after a full read and after an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return albums;
    }

    private ContentValues packData(VAlbum album) {
        // The id is never packed, so the provider assigns _ID on insert and update leaves it
        // unchanged.
        ContentValues values = new ContentValues();
        values.put(ALBUM_NAME, album.name);
        values.put(DEVICE_NAME, album.devName);
        values.put(CREATE_DATE, album.createTime);
        return values;
    }
}
