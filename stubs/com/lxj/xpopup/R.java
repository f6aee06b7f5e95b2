// Stand-in for XPopup's resource class (not served): its ids are the app's resources of the same name, looked up when first used (0 when the app has none).
package com.lxj.xpopup;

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

    public static final class layout {
        /** A one-text row; without it the list popups build their rows themselves. */
        public static final int _xpopup_adapter_text_match = find("layout", "_xpopup_adapter_text_match");
    }
}
