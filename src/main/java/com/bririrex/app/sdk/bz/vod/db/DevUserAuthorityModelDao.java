package com.bririrex.app.sdk.bz.vod.db;

import android.net.Uri;

import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of the users a camera's owner gave rights to (devuserauthoritymodel), reached through
 * the content provider.
 */
public class DevUserAuthorityModelDao {
    public static final String PATH = "devuserauthoritymodel";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /** The table has had no columns added since it was created. */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<VColumn>();
    }
}
