package com.bririrex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieCompositionFactory;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.cloud.TokenMgr;
import com.bririrex.app.sdk.bz.sharemgr.service.ShareOnceMgr;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.ui.util.QuickClickUtils;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.widget.seekbar.MySingleMediaPlayer;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.vcameraclient.R;
import com.qiniu.conf.Conf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.Permission;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as its users do, with Robolectric as the host: the launcher intent of the manifest's
 * SplashActivity in the manifest's Application, the privacy agreement, the first-run guide, MainActivity.
 * Before that it points the app's cloud at this machine (the cloud stand-in of stubs/cloud, on the address
 * that the app's own server settings name) and keeps every other address off: a connection to any host but
 * loopback is sent to a closed loopback port and listed. Screens are named, not imported.
 */
final class StartHost {
    static final String SPLASH = "com.bririrex.app.ui.activity.SplashActivity";
    static final String INTRO = "com.bririrex.app.ui.activity.IntroActivity";
    static final String MAIN = "com.bririrex.app.ui.activity.MainActivity";
    private static final long STEP_TIMEOUT_MS = 90_000;

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> blocked = Collections.synchronizedList(new ArrayList<>());
    final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The opened screens that another one covers (paused and stopped), as the host's back stack keeps them. */
    private final Set<ActivityController<? extends Activity>> covered = new HashSet<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    /** The services that the program started and that run, by class name (the host records starts and stops only). */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    private ProxySelector savedSelector;
    private Process cloud;
    private File screenDir;
    private int screenNo;
    /** Set when the program ends its process (System.exit, as its restart does); the host refuses the exit. */
    volatile boolean exited;
    /** Set before prepare(): config.info's server_api_pre_abroad, the app's abroad server setting (as an abroad build). */
    boolean abroad;

    /** Saves a picture of each screen shown from now on (needs Robolectric's native graphics). */
    void saveScreensTo(File dir) {
        screenDir = dir;
        dir.mkdirs();
    }

    /**
     * The JVM lets one class loader hold a native library (by its file's real path), and each Robolectric sandbox (one
     * a graphics mode) has its own: the native stand-ins' names on the library path link to this sandbox's own copy of
     * them, so that the app's loadLibrary in any sandbox, in any test order, gets one.
     */
    private static void ownNativeStandIns() throws IOException {
        String own = Integer.toHexString(System.identityHashCode(StartHost.class.getClassLoader()));
        for (String name : new String[] {"sranalysis", "vvediojni"}) {
            Path link = Paths.get(System.getProperty("java.library.path"), System.mapLibraryName(name));
            Path built = link.resolveSibling(link.getFileName() + ".built");
            if (Files.exists(link) && !Files.isSymbolicLink(link)) {
                Files.move(link, built, StandardCopyOption.REPLACE_EXISTING);
            }
            Path copy = link.resolveSibling(name + "-" + own + ".so");
            if (!Files.exists(copy)) {
                Files.copy(built, copy);
            }
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, copy.getFileName());
        }
    }

    /** Cloud stand-in up, other addresses off, the app's server settings on this machine. */
    void prepare() throws Exception {
        // Robolectric's native runtime looks its NIO and FileDescriptor classes up (JniConstants) at their first use,
        // racily between threads (two at once abort the JVM: "Class not found: java/nio/ShortBuffer"): this thread goes first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        ownNativeStandIns();
        // The app's crash handler ends the process; here a crash is printed and fails the start instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            crashes.add(e);
            System.out.println("[start] crash on " + t.getName() + ": " + e);
            e.printStackTrace(System.out);
        });
        guardNamedAddresses();
        // The JVM is the whole test run: the program's exit is noted and refused (restartAfterExit starts it again).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited = true;
                throw new SecurityException("the program ended its process (" + status + ")");
            }
        });
        URI api = URI.create(app.getString(R.string.vyou_server_api_pre_release_https));
        if (!isLoopback(api.getHost())) {
            throw new AssertionError("the app's server setting is not on this machine: " + api);
        }
        startCloud(api.getPort());
        writeServerSettings();
        // The storage root first, as on a phone: the FileProvider that manifestProviders attaches finds its
        // external folders under it.
        phoneStorage();
        manifestProviders();
    }

    /**
     * The manifest's content providers made and attached to this app before its first screen, as a phone attaches
     * them before Application.onCreate. Robolectric makes each only on its first use, attached to the application
     * that RuntimeEnvironment holds at that moment: a thread that the previous test's program left running could make
     * it between two tests, with no application (VYProvider's database then has no context) or the previous one.
     */
    private void manifestProviders() throws Exception {
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    /**
     * The phone's shared storage as Android lays it out: its public folders (DCIM) under the storage root, and the
     * media store keeping an item's file under its relative path and display name, where the app then finds it
     * (the host's own store names its files at random).
     */
    private static void phoneStorage() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external"));
        ContentProvider atNames = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                Cursor listed = store.query(uri, columns, where, args, order);
                return listed.getCount() > 0 ? listed : scanned(uri, columns, where, args, listed);
            }

            @Override
            public Cursor query(Uri uri, String[] columns, Bundle args, CancellationSignal signal) {
                Cursor listed = store.query(uri, columns, args, signal);
                return listed.getCount() > 0 || args == null ? listed : scanned(uri, columns,
                        args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                        args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), listed);
            }

            @Override
            public String getType(Uri uri) {
                return store.getType(uri);
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return store.insert(uri, values);
            }

            @Override
            public int delete(Uri uri, String where, String[] args) {
                return store.delete(uri, where, args);
            }

            @Override
            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return store.update(uri, values, where, args);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                try (Cursor c = store.query(uri, new String[] {MediaStore.MediaColumns.RELATIVE_PATH,
                        MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                    if (c == null || !c.moveToFirst()) {
                        throw new FileNotFoundException(uri.toString());
                    }
                    File file = new File(new File(Environment.getExternalStorageDirectory(), c.getString(0)), c.getString(1));
                    file.getParentFile().mkdirs();
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
                }
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        atNames.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, atNames);
    }

    /**
     * As the phone's media store knows a video that appears in its shared folders (it scans a file written there):
     * asked for by its path, it answers with the video's size and length, as the phone's decoder reads them. The
     * apps' own folders (Android/) and a folder with .nomedia stay out, as on a phone.
     */
    private static Cursor scanned(Uri uri, String[] columns, String where, String[] args, Cursor none) {
        String root = Environment.getExternalStorageDirectory().getPath() + "/";
        File file = args != null && args.length == 1 ? new File(args[0]) : null;
        if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri) || !(MediaStore.MediaColumns.DATA + "=?").equals(where)
                || file == null || !file.isFile() || !file.getPath().startsWith(root) || file.getPath().startsWith(root + "Android/")
                || new File(file.getParentFile(), ".nomedia").exists()) {
            return none;
        }
        Map<String, Object> video = new HashMap<>();
        try (MediaMetadataRetriever decoder = new MediaMetadataRetriever()) {
            decoder.setDataSource(file.getPath());
            String width = decoder.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = decoder.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                return none;
            }
            video.put(MediaStore.MediaColumns.WIDTH, width);
            video.put(MediaStore.MediaColumns.HEIGHT, height);
            video.put(MediaStore.MediaColumns.RESOLUTION, width + "x" + height);
            video.put(MediaStore.MediaColumns.DURATION, decoder.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IOException | RuntimeException unreadable) {
            return none;
        }
        video.put(MediaStore.MediaColumns.DATA, file.getPath());
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        String[] names = columns != null ? columns : video.keySet().toArray(new String[0]);
        Object[] values = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = video.get(names[i]);
        }
        MatrixCursor row = new MatrixCursor(names);
        row.addRow(values);
        none.close();
        return row;
    }

    void close() {
        System.setSecurityManager(null);
        // A screen or service that fails as it ends (the app's pool refusing its task) fails the test after the rest
        // is undone: a cloud stand-in left on its port would hold up the next test.
        RuntimeException ending = null;
        try {
            endScreens();
            new ArrayList<>(services.keySet()).forEach(this::endService);
        } catch (RuntimeException e) {
            ending = e;
        }
        if (cloud != null) {
            cloud.destroy();
        }
        if (savedSelector != null) {
            ProxySelector.setDefault(savedSelector);
        }
        // Tests share one JVM, where AppLib keeps the started services in statics: the next test's app starts
        // without them, as a new process would (destroy drops the instance; the next start builds it again).
        AppLib.getInstance().destroy();
        // VThreadPool keeps this run's threads, some still looping for the app that ended: they stop, and the next app
        // gets an empty pool (reset: of the sizes that the app's start gave) as a new process would, so its requests
        // aren't dropped as a full pool's.
        VThreadPool.getInstance().getThreadPool().shutdownNow();
        VThreadPool.getInstance().reset();
        // HttpHelper keeps its count of failed requests in a row (five mark the internet down, and then requests are
        // dropped while the pool looks full): the next app's count starts at 0, as a new process's does.
        HttpHelper.getInstance().postNetworkErrorCount = 0;
        // DevApiTypeMgr keeps the message handlers it made, which hold the services of the app that they were made in.
        DevApiTypeMgr.getInstance().handlerMap.clear();
        // ShareOnceMgr keeps the pictures of this run's share; the next app's share starts without them.
        ShareOnceMgr.destroy();
        // Lottie keeps the animations it parsed, sized for the screen's density, in one cache a JVM: the next test's
        // screen, of another density perhaps, parses them again, as a new process would.
        LottieCompositionFactory.clearCache(app);
        // The phone's shared camera folder (DCIM) holds this run's videos and pictures; the next test's phone starts without them.
        FileUtils.deleteFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // VParams keeps the preferences file of the first app it was given; a new process opens its app's own.
        try {
            Field params = VParams.class.getDeclaredField("params");
            params.setAccessible(true);
            params.set(null, null);
            // QuickClickUtils keeps the last tap's SystemClock time, which the next test's clock starts below.
            Field lastTap = QuickClickUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.set(null, 0L);
            // TokenMgr keeps the upload tokens of this run's cloud, which the next test's stand-in never gave.
            for (String name : new String[] {"qiniuVideo", "qiniuOther"}) {
                Field token = TokenMgr.class.getDeclaredField(name);
                token.setAccessible(true);
                token.set(null, null);
            }
            // MySingleMediaPlayer keeps the music player that this run's editor made; the next app makes its own.
            Field music = MySingleMediaPlayer.class.getDeclaredField("mediaPlayer");
            music.setAccessible(true);
            music.set(MySingleMediaPlayer.getInstance(), null);
            // VideoOperateMgr keeps the network video player that it made with this run's app.
            Field videos = VideoOperateMgr.class.getDeclaredField("mgr");
            videos.setAccessible(true);
            videos.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!blocked.isEmpty()) {
            System.out.println("[start] addresses the program tried and was kept from (" + blocked.size() + "):");
            for (String u : new ArrayList<>(blocked)) {
                System.out.println("[start]   " + u);
            }
        }
        if (ending != null) {
            throw ending;
        }
    }

    /** The user taps the app's icon. */
    Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), SPLASH);
        return open(launcher);
    }

    /**
     * From the launcher to the main screen, as a first-time user goes: agree to the privacy terms, page
     * through the guide and tap its start button, start the app again if a screen closes without opening
     * the next. Returns the main screen.
     */
    Activity reachMain(boolean show) throws Exception {
        Activity a = launch();
        if (show) show("launcher", a);
        for (int step = 0; step < 8; step++) {
            if (MAIN.equals(a.getClass().getName())) {
                return a;
            }
            if (SPLASH.equals(a.getClass().getName())) {
                Activity cur = a;
                View agree = waitForText(cur, app.getString(R.string.agree), 15_000);
                if (agree != null) {
                    if (show) show("privacy agreement", cur);
                    JobSteps.touch(agree);
                }
            } else if (INTRO.equals(a.getClass().getName())) {
                pageThroughGuide(a, show);
            }
            Intent next = waitForNext(a);
            if (next == null) {
                if (!a.isFinishing()) {
                    if (show) show("stuck", a);
                    throw new AssertionError("no next screen after " + a.getClass().getName());
                }
                System.out.println("[start] " + a.getClass().getSimpleName() + " closed; the user starts the app again");
                a = launch();
                if (show) show("launcher again", a);
            } else {
                a = open(next);
                if (show) show("opened", a);
            }
        }
        throw new AssertionError("the main screen was not reached; last screen " + a.getClass().getName());
    }

    /**
     * After the program ended its process to restart: as Android does, its screens are gone and the launcher screen
     * that it asked for starts; the way to the main screen follows. Returns the main screen.
     */
    Activity restartAfterExit() throws Exception {
        Intent asked = shadowOf(app).getNextStartedActivity();
        if (!exited || asked == null || !SPLASH.equals(asked.getComponent().getClassName())) {
            throw new AssertionError("the program did not end its process to start again: " + asked);
        }
        endScreens();
        exited = false;
        return reachMain(false);
    }

    /** Ends the program's screens, the top one first. */
    private void endScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            end(opened.get(i));
        }
        opened.clear();
        covered.clear();
    }

    /** Taps each tab of the main screen's tab row in turn and shows what it brings up. */
    void walkTabs(Activity main) throws Exception {
        View row = main.findViewById(R.id.mi_main_tabs);
        List<View> tabs = new ArrayList<>();
        collectClickable(row, tabs);
        System.out.println("[start] main screen tabs: " + tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            String name = String.join(" ", texts(tab, false));
            JobSteps.touch(tab);
            settle(2_000);
            Intent started = nextStarted(main);
            if (started != null) {
                Activity other = open(started);
                show("tab " + (i + 1) + " (" + name + ") opened", other);
                other.finish();
                end(opened.remove(opened.size() - 1));
                settle(500);
            }
            show("tab " + (i + 1) + " (" + name + ")", main);
        }
    }

    private void pageThroughGuide(Activity intro, boolean show) {
        ViewPager pager = intro.findViewById(R.id.welcome_pager);
        int pages = pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        for (int p = 0; p < pages; p++) {
            pager.setCurrentItem(p, false);
            settle(300);
            if (show) show("guide page " + (p + 1) + "/" + pages, intro);
        }
        View start = intro.findViewById(R.id.start_button);
        if (start != null && start.isShown()) {
            JobSteps.touch(start);
        }
    }

    Activity open(Intent intent) throws Exception {
        // Screens that finished are destroyed, as the host would do before the next one shows; the one on top
        // goes to the back.
        endFinished();
        if (!opened.isEmpty() && covered.add(opened.get(opened.size() - 1))) {
            opened.get(opened.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle(300);
        return c.get();
    }

    /** As the phone does when it is turned: the screen on top is made again from its saved state. */
    Activity recreateTop() {
        ActivityController<? extends Activity> top = opened.get(opened.size() - 1);
        top.recreate();
        settle(300);
        return top.get();
    }

    /** Waits until the activity opens another screen (returned) or closes itself (null). */
    private Intent waitForNext(Activity from) {
        Intent[] next = new Intent[1];
        boolean done = waitUntil(STEP_TIMEOUT_MS, () -> (next[0] = nextStarted(from)) != null || from.isFinishing());
        if (next[0] == null && done) {
            settle(500);
            next[0] = nextStarted(from);
        }
        return next[0];
    }

    Intent nextStarted(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }

    /** Waits for a shown view with this text, unless the activity leaves first (opens another screen or closes). */
    private View waitForText(Activity a, String text, long timeoutMs) {
        View[] found = new View[1];
        waitUntil(timeoutMs, () -> (found[0] = JobSteps.shownText(a.getWindow().getDecorView(), text)) != null
                || a.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
        return found[0];
    }

    /** Destroys the screens that finished. */
    private void endFinished() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                end(opened.remove(i));
            }
        }
    }

    /**
     * As Android does when the screen on top finishes: it is destroyed and the one below comes back to the
     * front (unless a screen that was asked for is still to be opened over it).
     */
    private void backToTop() {
        endFinished();
        // The system's permission dialog, which the host records as a started screen, is not one that it opens:
        // the request stays with the screen that made it, and the screen below comes back as it would.
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        if (!opened.isEmpty() && covered.contains(opened.get(opened.size() - 1))
                && shadowOf(app).peekNextStartedActivity() == null) {
            ActivityController<? extends Activity> top = opened.get(opened.size() - 1);
            covered.remove(top);
            top.restart().resume().topActivityResumed(true);
        }
    }

    /**
     * As the phone's system does when the user allows it: a screen's permission request is granted and the answer
     * handed back as the result of the system's request screen, so the screen ends its request and asks the next.
     */
    private void answerPermissionRequests() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(opened)) {
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            if (r != null && answered.add(r)) {
                shadowOf(app).grantPermissions(r.requestedPermissions);
                Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                                new int[r.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
                // Activity's own mark for the system's permission screen (REQUEST_PERMISSIONS_WHO_PREFIX).
                shadowOf(c.get()).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode,
                        Activity.RESULT_OK, answer);
            }
        }
    }

    /**
     * As Android runs the services that the program starts and stops: a stop ends the running one, a start creates
     * it if it doesn't run and hands it the intent; a service that stopped itself is ended.
     */
    private void runServices() {
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            endService(stop.getComponent().getClassName());
        }
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            String name = start.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.get(name).withIntent(start).startCommand(0, ++serviceStarts);
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                endService(name);
            }
        }
    }

    private void endService(String name) {
        ServiceController<? extends Service> c = services.remove(name);
        if (c != null) {
            c.destroy();
        }
    }

    boolean waitUntil(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException e) {
                if (!exited) throw e;
            }
            backToTop();
            answerPermissionRequests();
            runServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(25);
        }
        return false;
    }

    void settle(long ms) {
        waitUntil(ms, () -> false);
    }

    /** Prints the screen's name, title and the texts a person sees on it; saves its picture, with a shown dialog at its place, when asked. */
    void show(String label, Activity a) {
        View decor = a.getWindow().getDecorView();
        System.out.println("[start] ==== " + label + ": " + a.getClass().getSimpleName() + " | title: " + a.getTitle());
        for (String t : texts(decor, true)) {
            System.out.println("[start]      " + t);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        boolean dialog = d != null && d.isShowing() && d.getWindow() != null;
        if (dialog) {
            System.out.println("[start]      [dialog]");
            for (String t : texts(d.getWindow().getDecorView(), true)) {
                System.out.println("[start]      " + t);
            }
        }
        if (screenDir != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            File png = new File(screenDir, String.format("%02d-%s.png", ++screenNo,
                    label.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "")));
            Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            decor.draw(c);
            if (dialog) {
                int[] at = new int[2];
                d.getWindow().getDecorView().getLocationOnScreen(at);
                c.translate(at[0], at[1]);
                d.getWindow().getDecorView().draw(c);
            }
            try (OutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("[start]      screenshot: " + png.getPath());
            } catch (IOException e) {
                System.out.println("[start]      screenshot failed: " + e);
            }
        }
    }

    private static List<String> texts(View root, boolean onScreenOnly) {
        List<String> out = new ArrayList<>();
        collectTexts(root, onScreenOnly, out);
        return out;
    }

    private static void collectTexts(View v, boolean onScreenOnly, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.toString().trim().length() > 0 && (!onScreenOnly || v.getGlobalVisibleRect(new Rect()))) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), onScreenOnly, out);
            }
        }
    }

    static void collectClickable(View v, List<View> out) {
        if (v == null) {
            return;
        }
        if (v.hasOnClickListeners()) {
            out.add(v);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectClickable(g.getChildAt(i), out);
            }
        }
    }

    private void end(ActivityController<? extends Activity> c) {
        try {
            if (!covered.remove(c)) {
                c.pause().stop();
            }
            c.destroy();
        } catch (RuntimeException e) {
            System.out.println("[start] closing " + c.get().getClass().getSimpleName() + ": " + e);
        }
    }

    /** The app's override file (StorageMgr reads cacheRoot/config.info): servers from the app's own settings, camera on loopback. */
    private void writeServerSettings() throws IOException {
        File file = new File(app.getExternalFilesDir(null), "cacheRoot/config.info");
        file.getParentFile().mkdirs();
        Properties p = new Properties();
        p.setProperty("server_api_pre_http", app.getString(R.string.vyou_server_api_pre_release_http));
        p.setProperty("server_api_pre_https", app.getString(R.string.vyou_server_api_pre_release_https));
        p.setProperty("server_mic_api_pre_http", app.getString(R.string.server_micor_api_pre_release_http));
        p.setProperty("server_mic_api_pre_https", app.getString(R.string.server_micor_api_pre_release_https));
        p.setProperty("server_api_share_http", app.getString(R.string.vyou_server_api_share_release_https));
        p.setProperty("server_api_shopping_http", app.getString(R.string.vyou_server_api_shopping_release_http));
        p.setProperty("server_update_pre", app.getString(R.string.vyou_server_update_pre_release));
        // The internet check (StorageMgr reads net_check_url): the cloud stand-in's home page.
        p.setProperty("net_check_url", app.getString(R.string.vyou_server_api_pre_release_https) + "/");
        // The camera's address (StorageMgr reads dev_ip_addr): this machine, where no camera answers.
        p.setProperty("dev_ip_addr", InetAddress.getLoopbackAddress().getHostAddress());
        p.setProperty("server_api_pre_abroad", String.valueOf(abroad));
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "server addresses of this run: the cloud stand-in on this machine");
        }
        // The old upload SDK's own setting, its upload host: the same stand-in (stubs/cloud/qiniu_upload.py).
        Conf.UP_HOST = app.getString(R.string.vyou_server_api_pre_release_https);
    }

    /** Uses a stand-in already listening on the port (started by hand), else starts stubs/cloud/cloud_stand_in.py. */
    private void startCloud(int port) throws Exception {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            System.out.println("[start] cloud stand-in already listening on port " + port);
            return;
        } catch (IOException notYet) {
            // not running: start it below
        }
        cloud = new ProcessBuilder("python3", "stubs/cloud/cloud_stand_in.py", "--port", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(cloud.getInputStream(), StandardCharsets.UTF_8));
        String first = r.readLine();
        if (first == null || !first.contains("listening")) {
            throw new AssertionError("cloud stand-in did not start: " + first);
        }
        System.out.println("[start] " + first);
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = r.readLine()) != null; ) {
                    System.out.println("[start] " + line);
                }
            } catch (IOException ignored) {
                // the stand-in ended
            }
        }, "cloud-stand-in-output");
        pump.setDaemon(true);
        pump.start();
    }

    /** Every connection to a host other than loopback goes to a closed loopback port (refused at once). */
    private void guardNamedAddresses() throws IOException {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        InetSocketAddress nowhere = new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort);
        savedSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host == null || isLoopback(host)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                blocked.add(uri.toString());
                boolean socket = "socket".equalsIgnoreCase(uri.getScheme());
                return Collections.singletonList(new Proxy(socket ? Proxy.Type.SOCKS : Proxy.Type.HTTP, nowhere));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    /** The root cause of a failure and the app's frame where it arose, in one line. */
    static String describe(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        String at = "";
        for (StackTraceElement s : root.getStackTrace()) {
            if (s.getClassName().startsWith("com.bririrex")) {
                at = " @ " + s;
                break;
            }
        }
        return root.getClass().getSimpleName() + ": " + String.valueOf(root.getMessage()).replace('\n', ' ') + at;
    }

    static boolean isLoopback(String host) {
        String h = host.replace("[", "").replace("]", "");
        return h.equals("localhost") || h.startsWith("127.") || h.equals("::1");
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
