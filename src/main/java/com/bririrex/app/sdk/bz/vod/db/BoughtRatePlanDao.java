package com.bririrex.app.sdk.bz.vod.db;

import android.content.Context;
import android.net.Uri;

import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of the data plans bought for the cameras' SIM cards (boughtrateplan), reached through
 * the content provider.
 */
public class BoughtRatePlanDao {
    public static final String PATH = "boughtrateplan";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    private final Context mContext;

    public BoughtRatePlanDao(Context context) {
        mContext = context;
    }

    /** The table has had no columns added since it was created. */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<VColumn>();
    }
}
