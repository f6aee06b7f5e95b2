// Stand-in for the SMS code service's GUI resource class (not served): its ids are the app's resources of the same name (0 when the app has none).
package cn.smssdk.gui;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int tv_title = cn.smssdk.R.find("id", "tv_title");
    }
}
