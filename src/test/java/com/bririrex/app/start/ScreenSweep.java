/*
 * Reports rather than asserts. Once the main screen is reached, it can first call the static
 * inflate(LayoutInflater) of each top-level binding class. It then opens every manifest activity,
 * sorted by name, with a bare intent through Robolectric's ActivityController and prints one line
 * per screen. Each line carries the outcome, whether content was laid out, the first background
 * crash the host recorded while that screen ran, and any error from closing it.
 */
package com.bririrex.app.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens each activity of the manifest in the started app, with no extras, and prints what happens to each
 * ("[sweep] name OK|FINISHED|CRASH(laid-out|no-content) ..."); with -Dsweep.bindings=1 it first inflates every
 * view binding; -Dsweep.only=regex picks screens. Not a test of its own: {@code mvn -B test -Dtest=ScreenSweep}.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSweep {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void sweep() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        if (System.getProperty("sweep.bindings") != null) {
            java.io.File dir = new java.io.File("target/classes/com/bririrex/vcameraclient/databinding");
            String[] files = dir.list();
            Arrays.sort(files);
            for (String f : files) {
                // Skips files that are not classes, and nested or anonymous classes, whose names
                // contain '$'.
                if (!f.endsWith(".class") || f.contains("$")) continue;
                // Drops the 6 characters of ".class", so "FooBinding.class" gives the class name
                // "...databinding.FooBinding".
                String cn = "com.bririrex.vcameraclient.databinding." + f.substring(0, f.length() - 6);
                String r;
                try {
                    Class.forName(cn).getMethod("inflate", android.view.LayoutInflater.class)
                            .invoke(null, main.getLayoutInflater());
                    r = "OK";
                } catch (Throwable e) {
                    r = "FAIL " + StartHost.describe(e);
                }
                System.out.println("[binding] " + cn + " " + r);
            }
        }
        ActivityInfo[] infos = host.app.getPackageManager()
                .getPackageInfo(host.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        for (ActivityInfo i : infos) names.add(i.name);
        java.util.Collections.sort(names);
        // String.matches needs the whole name to match, so picking screens by part of a name takes
        // a pattern such as ".*Track.*".
        String only = System.getProperty("sweep.only");
        for (String name : names) {
            if (only != null && !name.matches(only)) continue;
            // Counting crashes beforehand means only crashes added while this screen runs are
            // reported, and of those only the first.
            int before = host.crashes.size();
            String result;
            // Stays null when the class lookup or buildActivity throws. laidOut then adds nothing
            // and no close is attempted.
            ActivityController<? extends Activity> c = null;
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                Intent intent = new Intent().setClassName(host.app.getPackageName(), name);
                c = Robolectric.buildActivity(type, intent);
                c.setup();
                host.settle(200);
                result = (c.get().isFinishing() ? "FINISHED" : "OK") + laidOut(c);
            } catch (Throwable e) {
                result = "CRASH" + laidOut(c) + " " + StartHost.describe(e);
            }
            if (host.crashes.size() > before) {
                result += " | BG " + StartHost.describe(host.crashes.get(before));
            }
            if (c != null) {
                // Takes the screen through pause, stop and destroy before the next one opens. A
                // failure here is appended to the line instead of ending the sweep.
                try { c.pause().stop().destroy(); } catch (Throwable e) { result += " | CLOSE " + StartHost.describe(e); }
            }
            System.out.println("[sweep] " + name + " " + result);
        }
    }

    /**
     * Gives "(laid-out)" when android.R.id.content has at least one child, "(no-content)" when it
     * is missing or empty, and "(?)" when reaching the window throws.
     */
    private static String laidOut(ActivityController<? extends Activity> c) {
        if (c == null) return "";
        try {
            android.view.ViewGroup content = c.get().getWindow().getDecorView().findViewById(android.R.id.content);
            return content != null && content.getChildCount() > 0 ? "(laid-out)" : "(no-content)";
        } catch (Throwable e) {
            return "(?)";
        }
    }

}
