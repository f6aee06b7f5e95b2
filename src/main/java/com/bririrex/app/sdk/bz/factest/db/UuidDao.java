package com.bririrex.app.sdk.bz.factest.db;

import android.net.Uri;

import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.List;

/**
 * The table of device uuids and the macs they are bound to (VYDatabase.Tables.UUID), reached through VYProvider.
 */
public class UuidDao {

    public static final String PATH = "devuuid";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static List<VColumn> getNewAddColumns() {
        // VYDatabase creates the table with all its columns, so an upgrade adds none.
        return null;
    }
}
