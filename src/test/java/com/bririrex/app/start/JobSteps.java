package com.bririrex.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.Toast;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.bririrex.vcameraclient.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Finding and tapping the views a user sees, for the job tests. */
final class JobSteps {
    private JobSteps() {
    }

    /**
     * The phone's media player turns down a call that its state doesn't allow, as Android's does (the video editors
     * replay their music player, which has no music): the host's would only skip it, then fail on its own seek.
     */
    static void mediaPlayerAsAndroids() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * The app's album folder of this kind ("image" or "video"), which the app scans when it starts:
     * DCIM/<name>/<kind>/<kind>.<name>.other/, where <name> ends the app's external files path; made, with
     * the storage permissions granted as the user grants them.
     */
    static File albumFolder(StartHost host, String kind) {
        allowMedia(host);
        String ext = host.app.getExternalFilesDir(null).getAbsolutePath().replace("/files", "");
        String name = ext.substring(ext.lastIndexOf('.') + 1);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                name + "/" + kind + "/" + kind + "." + name + ".other");
        if (!folder.mkdirs() && !folder.isDirectory()) {
            throw new AssertionError("no album folder " + folder);
        }
        return folder;
    }

    /** The cameras tab's local album on this tab (videos or pictures), waited for until a file shows. */
    static void openAlbum(StartHost host, Activity main, int tab) {
        touch(CloudSteps.tab(main, R.string.main_fragment_cameras));
        host.settle(1_000);
        closeGuides(host, main);
        for (int label : new int[]{R.string.local_album, tab}) {
            tap(waitForShownText(host, root(main), host.app.getString(label)));
            host.settle(1_000);
        }
        if (!host.waitUntil(30_000, () -> !shownWithId(root(main), R.id.file_cover_img).isEmpty())) {
            throw new AssertionError("the album shows no file");
        }
    }

    /**
     * The cameras tab's first-use guides (the album entrance's, then adding a camera's), which lie over the screen
     * one after the other: each is closed by a touch on its "Got it" (btn_guide_known) while one comes within 2 s (the clock on).
     */
    static void closeGuides(StartHost host, Activity main) {
        String known = main.getString(R.string.btn_guide_known);
        while (waitWithClock(host, 2_000, () -> shownText(root(main), known) != null)) {
            touch(shownText(root(main), known));
        }
    }

    /** The user has let the app read and write the phone's pictures and videos. */
    static void allowMedia(StartHost host) {
        Shadows.shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first shown view with this text, or null. */
    static TextView shownText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = shownText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first shown view with this text under root, waited for up to 15 s; fails the test if none shows. */
    static View waitForShownText(StartHost host, View root, String text) {
        View[] v = new View[1];
        host.waitUntil(15_000, () -> (v[0] = shownText(root, text)) != null);
        assertNotNull("no \"" + text + "\" shown", v[0]);
        return v[0];
    }

    /** The first view with this text, shown or not (a list may hold it below the fold), or null. */
    static TextView anyText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = anyText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first view of this class under v, shown or not, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Every shown view with this id under root. */
    static List<View> shownWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Whether the view lies whole on the screen (a page's list may end above its bottom bar). */
    static boolean onScreen(View v) {
        Rect r = new Rect();
        return v != null && v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    /** The shown views that the code listens on (a click or long-click listener) and that measure 0 px: no finger reaches them. */
    private static void deadControls(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((v.hasOnClickListeners() || longClickListener(v)) && (v.getWidth() == 0 || v.getHeight() == 0)) {
            int id = v.getId();
            out.add((id != View.NO_ID && (id >>> 24) != 0 ? v.getResources().getResourceEntryName(id) : v.getClass().getSimpleName()) + " " + v.getWidth() + "x" + v.getHeight());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                deadControls(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean longClickListener(View v) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object i = info.get(v);
            if (i == null) {
                return false;
            }
            java.lang.reflect.Field l = i.getClass().getDeclaredField("mOnLongClickListener");
            l.setAccessible(true);
            return l.get(i) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls the view's scrolling parents to it, as a finger would, and tells whether it then lies on the screen. */
    static boolean reachable(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** Each view shows on the screen and none lies over another. */
    static void liesApart(Activity a, int... ids) {
        Rect[] r = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String name = a.getResources().getResourceEntryName(ids[i]);
            View v = a.findViewById(ids[i]);
            r[i] = new Rect();
            assertTrue(name + " shows", v.isShown() && v.getGlobalVisibleRect(r[i]));
            for (int j = 0; j < i; j++) {
                assertFalse(name + " " + r[i] + " over " + a.getResources().getResourceEntryName(ids[j]) + " " + r[j],
                        Rect.intersects(r[i], r[j]));
            }
        }
    }

    /** The text's colour stands out 4.5:1 against the background drawn under it (its own, or the nearest parent's). */
    static void readable(TextView t) {
        View v = t;
        while (v.getBackground() == null) {
            v = (View) v.getParent();
        }
        double c = ColorUtils.calculateContrast(t.getCurrentTextColor(), ((ColorDrawable) v.getBackground()).getColor());
        assertTrue("\"" + t.getText() + "\" stands out " + c + ":1 on " + v, c >= 4.5);
    }

    /** On the drawn screen, the text's ink stands out 4.5:1 against the colour that most of its place shows. */
    static void readsOnScreen(TextView t) {
        Rect r = new Rect();
        assertTrue(t.getGlobalVisibleRect(r));
        inkReads("\"" + t.getText() + "\"", drawn(t), r);
    }

    /** The screen that holds v, drawn as it shows. */
    static Bitmap drawn(View v) {
        View screen = v.getRootView();
        Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(b));
        return b;
    }

    /** In the drawn rect, some ink stands out 4.5:1 against the colour that most of it shows. */
    static void inkReads(String what, Bitmap b, Rect r) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                counts.merge(b.getPixel(x, y) | 0xFF000000, 1, Integer::sum);
            }
        }
        int under = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        double c = counts.keySet().stream().mapToDouble(ink -> ColorUtils.calculateContrast(ink, under)).max().getAsDouble();
        assertTrue(what + " reads " + c + ":1 on " + Integer.toHexString(under), c >= 4.5);
    }

    /** Taps the view as a finger does: one touch at the middle of its place on the screen (touch). */
    static void tap(View v) {
        touch(v);
    }

    /**
     * A finger's touch at the middle of the view's place, handed to its window as the screen hands it on: a view
     * of 0 px, or off the screen, gets none. Fails the test then.
     */
    static void touch(View v) {
        press(v, 0);
    }

    /** The same finger held this long before it is lifted (1 s: a long press). */
    static void press(View v, long holdMs) {
        frames(v);
        List<String> dead = new ArrayList<>();
        deadControls(v.getRootView(), dead);
        assertTrue("shown controls of 0 px on " + v.getContext().getClass().getSimpleName() + ", which no finger reaches: " + dead, dead.isEmpty());
        if (!reachable(v) || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("a finger can't reach " + v + " (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
            if (action == MotionEvent.ACTION_DOWN && holdMs > 0) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMs));
            }
        }
        // a list's row answers once its pressed state has shown
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * The screen's frames until a finger comes down (the host draws none by itself): a scroll under way comes to rest.
     * Then what fell due meanwhile runs, as the phone runs it before the touch: data that came in while the screen
     * was drawn (a list rebuilt after the touch would drop the row's click).
     */
    static void frames(View v) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View screen = v.getRootView();
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A finger put down on the view at (fromX, fromY), pixels from its top-left corner, moved in equal steps of stepMs
     * to (toX, toY) and lifted there, handed to its window as the screen hands it on. Then the main looper runs what is
     * due.
     */
    static void dragPixels(View v, float fromX, float fromY, float toX, float toY, int moves, long stepMs) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, moves) / (float) moves;
            MotionEvent e = MotionEvent.obtain(t, t + stepMs * i, action, at[0] + fromX + (toX - fromX) * f, at[1] + fromY + (toY - fromY) * f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The same, with the places as fractions of the view's width and height (also where only part of it shows). */
    static void drag(View v, float fromX, float fromY, float toX, float toY, int moves, long stepMs) {
        int w = v.getWidth(), h = v.getHeight();
        dragPixels(v, w * fromX, h * fromY, w * toX, h * toY, moves, stepMs);
    }

    /**
     * A first start asks about notifications over the main screen: the user answers "I know" (the app then
     * requests the permission, which the user allows). Returns the tapped button, or null once the permission is
     * had (nothing asked: answered before).
     */
    static View answerNotificationExplanation(StartHost host, Activity main) {
        if (main.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String iKnow = main.getString(R.string.common_i_know);
        View[] button = new View[1];
        if (!host.waitUntil(15_000, () -> (button[0] = shownText(root(main), iKnow)) != null)) {
            throw new AssertionError("no notification explanation on the main screen");
        }
        tap(button[0]);
        host.settle(1_000);
        return button[0];
    }

    /** Forgets the screens started so far (the host's list is one for the whole app), so that the next one read is the step's. */
    static void forgetStarted(Activity a) {
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Waits up to ms for the condition while the phone's clock goes on (the app posts some steps with a delay). */
    static boolean waitWithClock(StartHost host, long ms, BooleanSupplier condition) {
        return host.waitUntil(ms, () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next screen that a starts, waited for up to ms while the phone's clock goes on. */
    static Intent waitForStarted(StartHost host, Activity a, long ms) {
        Intent[] next = new Intent[1];
        waitWithClock(host, ms, () -> (next[0] = host.nextStarted(a)) != null);
        return next[0];
    }

    /** The text of the toast shown last (the app's toast view or a plain toast), or null. */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            TextView v = firstText(t.getView());
            return v == null ? null : v.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits up to 15 s for a toast with this text and returns the last toast's text; the main looper's clock is
     * moved on meanwhile, since the app shows its toasts a moment after it asks (a delayed post).
     */
    static String waitForToast(StartHost host, String text) {
        host.waitUntil(15_000, () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return text.equals(lastToast());
        });
        return lastToast();
    }

    /**
     * A 2 s MP4, with its sound only (16-bit PCM, 8 kHz mono, "sowt"): the host has no
     * video decoder, and raw PCM plays without one.
     */
    static byte[] pcmMp4() throws Exception {
        int rate = 8000;
        int samples = 2 * rate;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.ISO_8859_1), ints(0x200),
                "isommp41".getBytes(StandardCharsets.ISO_8859_1));
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] sowt = box("sowt", new byte[6], shorts(1, 0, 0), ints(0), shorts(1, 16, 0, 0), ints(rate << 16));
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), sowt),
                box("stts", ints(0, 1, samples, 1)),
                box("stsc", ints(0, 1, 1, samples, 1)),
                box("stsz", ints(0, 2, samples)),
                box("stco", ints(0, 1, 0)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, rate, samples), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.ISO_8859_1), new byte[12],
                        "SoundHandler\0".getBytes(StandardCharsets.ISO_8859_1)), minf);
        byte[] trak = box("trak", box("tkhd", ints(7, 0, 0, 1, 0, 2000, 0, 0, 0), shorts(0x100, 0), matrix, ints(0, 0)), mdia);
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, 2000, 0x10000), shorts(0x100, 0), new byte[8], matrix,
                new byte[24], ints(2)), trak);
        // The one chunk's offset: after ftyp, moov and the media data box's header (stco's last field).
        ByteBuffer.wrap(moov).putInt(moov.length - 4, ftyp.length + moov.length + 8);
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(moov);
        out.write(box("mdat", pcm));
        return out.toByteArray();
    }

    /** A video of this many seconds that Debian's ffmpeg makes: a moving test pattern (H.264, 320x240) with a tone. */
    static File ffmpegVideo(File file, int seconds) throws Exception {
        return ffmpegVideo(file, seconds, "320x240");
    }

    /** The same, of this size (as "720x1280"). */
    static File ffmpegVideo(File file, int seconds, String size) throws Exception {
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440", "-t", String.valueOf(seconds), "-c:v", "libx264", "-c:a", "aac", "-y", file.getPath());
        return file;
    }

    /**
     * A camera's recording of 2 s made by ffmpeg: a picture (its first frame is its thumbnail) and raw PCM sound, which
     * the player here plays without a decoder, in a QuickTime file.
     */
    static File pcmVideo(File file) throws Exception {
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440:sample_rate=8000", "-t", "2", "-c:v", "libx264", "-c:a", "pcm_s16le", "-f", "mov", "-y", file.getPath());
        return file;
    }

    /** What ffprobe reads from a video: its length (s), then its picture's width and height. */
    static double[] probe(File file) throws Exception {
        String[] v = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "format=duration:stream=width,height",
                "-of", "csv=p=0", file.getPath()).trim().split("[,\\s]+");
        return new double[]{Double.parseDouble(v[2]), Double.parseDouble(v[0]), Double.parseDouble(v[1])};
    }

    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new AssertionError(String.join(" ", command) + ": " + out);
        }
        return out;
    }

    private static byte[] box(String type, byte[]... parts) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body.toByteArray()).array();
    }

    private static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(4 * v.length);
        for (int i : v) {
            b.putInt(i);
        }
        return b.array();
    }

    private static byte[] shorts(int... v) {
        ByteBuffer b = ByteBuffer.allocate(2 * v.length);
        for (int i : v) {
            b.putShort((short) i);
        }
        return b.array();
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
