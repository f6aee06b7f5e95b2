// Stand-in for the ad SDK's resource class (not served; an ad service): its ids are the app's resources of the same name (0 when the app has none).
package com.qq.e;

import android.app.Application;

public final class R {
    private R() {
    }

    static int find(String type, String name) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static final class string {
        public static final int app_name = find("string", "app_name");
    }
}
