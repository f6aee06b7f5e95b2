/*
 * Defines content-provider authority strings and a base content URI built from the first
 * authority, for use by provider-related code.
 */
package com.bririrex.app.sdk.provider;

import android.net.Uri;

public class VYDdpContract {

    public static final String CONTENT_AUTHORITY = "com.vy.ddp.apps.camera.c05";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * 用于C5拍照 和VCamera交互的Authority
     */
    public static String TAKE_PHOTO_AUTHORITY = "com.bririrex.vcameraclient.provider";
}
