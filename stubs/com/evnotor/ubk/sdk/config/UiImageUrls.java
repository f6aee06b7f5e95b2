// Stand-in for the ad SDK's UiImageUrls (ad service, not available): the wall's remote decoration images; there is
// no ad server, so none is set and the images stay empty.
package com.evnotor.ubk.sdk.config;

public class UiImageUrls {
    public static final String BUTTON_BACKGROUND_URL = "";
    public static final String CANCEL_BUTTON_BACKGROUND_URL = "";
    public static final String CLOSE_BUTTON_IMAGE_URL = "";
    public static final String DEFAULT_CONTENT_IMAGE_URL = "";
    public static final String DIALOG_HEADER_IMAGE_URL = "";
    public static final String DOWNLOAD_ICON_URL = "";
    public static final String NO_NETWORK_IMAGE_URL = "";
    public static final String NO_WIFI_IMAGE_URL = "";
    public static final String OPEN_APP_ICON_URL = "";
}
