// Stand-in for the SMS code service's resource class (not served): its ids are the app's resources of the same name, looked up when first used (0 when the app has none).
package cn.smssdk;

import android.app.Application;

public final class R {
    private R() {
    }

    public static int find(String type, String name) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static final class id {
        public static final int title = find("id", "title");
    }
}
