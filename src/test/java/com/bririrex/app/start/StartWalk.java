package com.bririrex.app.start;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program as a first-time user does and shows each screen reached (name, title, the texts on it,
 * a picture in target/start-screens): the launcher, the privacy agreement, the guide, the main screen and
 * each of its tabs. Not a test of its own; run it with
 * {@code mvn -B test -Dtest=StartWalk}.
 * Native graphics is on for this class only, so that the pictures can be drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalk {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void walk() throws Exception {
        host.saveScreensTo(new File("target/start-screens"));
        host.prepare();
        Activity main = host.reachMain(true);
        host.show("main screen", main);
        host.walkTabs(main);
    }
}
