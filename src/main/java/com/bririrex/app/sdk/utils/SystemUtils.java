/*
 * Static helpers for an Android app: running AsyncTasks on a shared pool, copying assets to disk,
 * dp/px conversion, MIME type lookup, IPv4 conversion, Wi-Fi, screen and permission queries,
 * opening files by intent, raising an activity's task, and formatting byte sizes as text. Most
 * methods stand alone and take what they need as arguments. The shared state is the executor, set
 * once when the class loads, and the extension-to-type map that getContentType fills on first use
 * and openFile reads through it. prepareSRSOFile loops over copyAssetsFile, and the two IPv4
 * conversions undo each other.
 */
package com.bririrex.app.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 系统工具类
 */
@SuppressLint("NewApi")
public class SystemUtils {

    private static final String			 TAG		  = "SystemUtils";
    /**
     * Extension-to-MIME cache; it starts empty and is filled in one pass by the first
     * getContentType call, then only read.
     */
    private static HashMap<String, String> contentType	= new HashMap<>();

    static {
        // Assigning by simple name before the field's declaration is allowed here, and the
        // declaration has no initializer, so this value stands.
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // The policy is set on the platform's shared AsyncTask pool, so it applies to every task
        // in the process that uses that pool. When all threads and the queue are full, the oldest
        // queued task is dropped silently instead of a RejectedExecutionException being thrown.
        if (SystemUtils.executor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) SystemUtils.executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    /**
     * AsyncTask allows a given task object to run only once; a second call on the same task throws
     * IllegalStateException.
     */
    @SuppressLint("NewApi")
    public static void asyncTaskExec(AsyncTask task) {
        task.executeOnExecutor(executor);
    }

    /**
     * Same as asyncTaskExec, but params are passed on to the task's doInBackground.
     */
    @SuppressLint("NewApi")
    public static void asyncTaskExecParam(AsyncTask task, Object... params) {
        task.executeOnExecutor(executor, params);
    }

    /**
     * 复制assets目录下的文件到指定目录
     * 
     * @param assetsPath
     *            assets子目录
     * @param dirPath
     *            指定的目录
     * @return 复制是否成功
     */
    public static boolean copyAssetsFile(Context context, String assetsPath, String dirPath) {
        if (context == null || TextUtils.isEmpty(assetsPath) || TextUtils.isEmpty(dirPath)) {
            return false;
        }
        // Only the last path segment is kept as the target name; for example, "so/libx.so" with
        // dirPath "/data/x" gives "/data/x/libx.so".
        String[] strs = assetsPath.split(File.separator);
        String fileName = dirPath + File.separator + (strs.length == 0 ? assetsPath : strs[strs.length - 1]);
        File file = new File(fileName);
        // An existing target counts as success without its content being compared to the asset, so
        // a stale copy is never refreshed.
        if (file.isFile() && file.exists())
            return true;
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(assetsPath);
            // FileOutputStream does not create parent directories, so a missing dirPath ends in
            // the catch block and returns false.
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // A partial copy is deleted on failure, so the existence check above does not keep it
            // and a later call copies it again.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            VLog.i(TAG, "copyAssetsFile exception ", e);
            // The stream is closed before the delete so the file is no longer held open; the
            // finally block then closes both streams again.
            IoUtils.closeSilently(myOutput);
            file.delete();
            return false;
        } finally {
            IoUtils.closeSilently(myInput);
            IoUtils.closeSilently(myOutput);
        }
    }

    /** 将dp转换为与之相等的px */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Assigned in the static initializer above; a caller can replace it, and later asyncTaskExec
     * calls then use the new executor.
     */
    public static Executor executor;

    /**
     * 根据文件名来获得Content-type
     */
    public static String getContentType(String name) {
        // The dot is added so the result matches the map keys; for example, "a.pdf" looks up
        // ".pdf".
        String end = "." + FileUtils.getFileExtension(name);
        if (contentType.isEmpty()) {
            contentType.put(".3gp", "video/3gpp");
            contentType.put(".apk", "application/vnd.android.package-archive");
            contentType.put(".asf", "video/x-ms-asf");
            contentType.put(".avi", "video/x-msvideo");
            contentType.put(".bin", "application/octet-stream");
            contentType.put(".bmp", "image/bmp");
            contentType.put(".c", "text/plain");
            contentType.put(".class", "application/octet-stream");
            contentType.put(".conf", "text/plain");
            contentType.put(".cpp", "text/plain");
            contentType.put(".doc", "application/msword");
            contentType.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            contentType.put(".xls", "application/vnd.ms-excel");
            contentType.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            contentType.put(".exe", "application/octet-stream");
            contentType.put(".gif", "image/gif");
            contentType.put(".gtar", "application/x-gtar");
            contentType.put(".gz", "application/x-gzip");
            contentType.put(".h", "text/plain");
            contentType.put(".htm", "text/html");
            contentType.put(".html", "text/html");
            contentType.put(".jar", "application/java-archive");
            contentType.put(".java", "text/plain");
            contentType.put(".jpeg", "image/jpeg");
            contentType.put(".jpg", "image/jpeg");
            contentType.put(".js", "application/x-javascript");
            contentType.put(".log", "text/plain");
            contentType.put(".m3u", "audio/x-mpegurl");
            contentType.put(".m4a", "audio/mp4a-latm");
            contentType.put(".m4b", "audio/mp4a-latm");
            contentType.put(".m4p", "audio/mp4a-latm");
            contentType.put(".m4u", "video/vnd.mpegurl");
            contentType.put(".m4v", "video/x-m4v");
            contentType.put(".mov", "video/quicktime");
            contentType.put(".mp2", "audio/x-mpeg");
            contentType.put(".mp3", "audio/x-mpeg");
            contentType.put(".mp4", "video/mp4");
            contentType.put(".mpc", "application/vnd.mpohun.certificate");
            contentType.put(".mpe", "video/mpeg");
            contentType.put(".mpeg", "video/mpeg");
            contentType.put(".mpg", "video/mpeg");
            contentType.put(".mpg4", "video/mp4");
            contentType.put(".mpga", "audio/mpeg");
            contentType.put(".msg", "application/vnd.ms-outlook");
            contentType.put(".ogg", "audio/ogg");
            contentType.put(".pdf", "application/pdf");
            contentType.put(".png", "image/png");
            contentType.put(".pps", "application/vnd.ms-powerpoint");
            contentType.put(".ppt", "application/vnd.ms-powerpoint");
            contentType.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            contentType.put(".prop", "text/plain");
            contentType.put(".rc", "text/plain");
            contentType.put(".rmvb", "audio/x-pn-realaudio");
            contentType.put(".rtf", "application/rtf");
            contentType.put(".sh", "text/plain");
            contentType.put(".tar", "application/x-tar");
            contentType.put(".tgz", "application/x-compressed");
            contentType.put(".txt", "text/plain");
            contentType.put(".wav", "audio/x-wav");
            contentType.put(".wma", "audio/x-ms-wma");
            contentType.put(".wmv", "audio/x-ms-wmv");
            contentType.put(".wps", "application/vnd.ms-works");
            contentType.put(".xml", "text/plain");
            contentType.put(".z", "application/x-compress");
            contentType.put(".zip", "application/x-zip-compressed");
            contentType.put("", "*/*");
        }
        if (!contentType.containsKey(end)) {
            return "*/*";
        }
        return contentType.get(end);
    }

    /**
     * 获取广播地址，解析失败时退回到255.255.255.255
     */
    public static InetAddress getCurBroadcastMask(int netType) {
        try {
            // Both addresses are numeric literals, so getByName parses them without a name lookup.
            // The method returns the multicast address, not a broadcast address derived from
            // netType; the fallback and null are reached only if parsing fails.
            return InetAddress.getByName("238.238.238.238");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            try {
                return InetAddress.getByName("255.255.255.255");
            } catch (UnknownHostException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    public static String getCurWifi(Context context) {
        String ssid = "";
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMan.getConnectionInfo();
        if (null != info) {
            // The result stays empty when the Wi-Fi service has no connection info.
            ssid = StringUtils.removeDoubleQue(info.getSSID());
        }
        return ssid;
    }

    /**
     * Transform Ipv4 address into an integer
     * 
     * @param addr
     *            An Ipv4 address
     * @return The IP address as an integer in network byte order
     */
    public static int inetAddressToInt(InetAddress addr) throws IllegalArgumentException {
        byte[] addrBytes;
        int addr0;
        addrBytes = addr.getAddress();
        if (addrBytes.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address");
        }
        addr0 = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8) | (addrBytes[0] & 0xff);
        return addr0;
    }

    /**
     * Convert a IPv4 address from an integer to an InetAddress.
     * 
     * @param addr
     *            An integer representation of an IPv4 address
     * @return An InetAddress corresponding to the IPv4 address
     */
    public static InetAddress intToInetAddress(int addr) {
        byte[] addrBytes;
        addrBytes = new byte[4];
        // Mirrors inetAddressToInt: the lowest byte becomes the first octet, so 0x0A01A8C0 gives
        // back 192.168.1.10.
        addrBytes[0] = (byte) (addr & 0xff);
        addrBytes[1] = (byte) ((addr >> 8) & 0xff);
        addrBytes[2] = (byte) ((addr >> 16) & 0xff);
        addrBytes[3] = (byte) ((addr >> 24) & 0xff);
        try {
            return InetAddress.getByAddress(addrBytes);
        } catch (UnknownHostException e) {
            // This only happens if addrBytes is of the wrong length.
            throw new AssertionError();
        }
    }

    /**
     * 检测是否有此权限
     */
    public static boolean isHasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // The check is made against this app's own package, not the calling process.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isInMainThread() {
        // myLooper() is null on a thread without a looper, which also yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * 手机屏幕是否熄灭
     */
    public static boolean isScreenOff(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean off = !power.isScreenOn();
        VLog.v(TAG, "is screen off?" + off);
        return off;
    }

    /**
     * 手机屏幕是否熄灭或者当前处于锁屏状态
     */
    public static boolean isScreenOffOrLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Each state is logged on its own, and either one alone makes the result true.
        boolean lock = km.inKeyguardRestrictedInputMode();
        VLog.v(TAG, "is screen lock?" + lock);
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean off = !power.isScreenOn();
        VLog.v(TAG, "is screen off?" + off);
        return off || lock;
    }

    /**
     * 是否是平板设备
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The size bits are compared as an ordered value, so both LARGE and XLARGE screens count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 打开指定文件
     */
    public static void openFile(Activity a, String filename) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start in its own task; startActivity throws
        // ActivityNotFoundException when no app handles the type, and nothing here catches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getContentType(filename);
        // The file name is parsed as a URI directly; a plain path with no scheme is turned into a
        // file URI.
        Uri uri = Uri.parse(filename);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(filename));
        }
        intent.setDataAndType(uri, type);
        a.startActivity(intent);
    }

    /**
     * 将一组assets文件复制到指定目录
     * 
     * @param context
     * @param addrList
     *            assets文件路径列表
     * @param recedFilePath
     *            目标目录
     */
    public static void prepareSRSOFile(Context context, String[] addrList, String recedFilePath) {
        // Each path is copied on its own: a failed copy does not stop the rest, and the results
        // are discarded.
        for (String addr : addrList) {
            copyAssetsFile(context, addr, recedFilePath);
        }
    }

    /** 将px值转换为dip或dp值，保证尺寸大小不变 */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void removeAllChilds(View v) {
        if (v == null)
            return;
        if (v instanceof ViewGroup) {
            // Depth-first: nested groups are emptied before their parent clears them, and v itself
            // stays attached to its own parent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                removeAllChilds(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    /**
     * 将指定的activity带到前台
     */
    @SuppressLint("NewApi")
    public static boolean showSpecifyActivity(Activity a) {
        boolean isSucc = false;
        ActivityManager activityManager = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 50 tasks are scanned, starting with the foreground task at index 0.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(50);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topName = runningTaskInfos.get(0).topActivity;
            // Returns false without a search when the activity is already on top, or when no
            // scanned task has it on top.
            if (!a.getComponentName().equals(topName)) {
                for (int i = 0; i < runningTaskInfos.size(); i++) {
                    ActivityManager.RunningTaskInfo rti = runningTaskInfos.get(i);
                    if (rti.topActivity.equals(a.getComponentName())) {
                        // moveTaskToFront requires the REORDER_TASKS permission.
                        activityManager.moveTaskToFront(rti.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                        isSucc = true;
                        break;
                    }
                }
            }
        }
        return isSucc;
    }

    /** 转换为KB单位 */
    public static String storageSize2Kb(long size) {
        // Integer division drops the remainder, and only one comma is added, before the last three
        // digits; for example, 2,500,000 bytes gives 2441, so "2,441KB".
        String flow = String.valueOf(size / 1024);
        // 千位自动加逗号
        if (flow.length() > 3) {
            flow = flow.substring(0, flow.length() - 3) + "," + flow.substring(flow.length() - 3, flow.length());
        }
        return flow + "KB";
    }

    /** 转换为Mb单位 */
    public static String storageSize2Mb(long size) {
        // For example, 1,572,864 bytes gives f = 1.5: the whole part "1" has length 1, and the
        // text "1.5000" cut after it gives ".5000", trimmed to ".50", so the result is "1.50Mb".
        float f = size / 1024.0f / 1024.0f;
        StringBuilder mb = new StringBuilder( String.valueOf((long) f));

        String firstStr = String.valueOf(mb);
        int firstSize = firstStr.length();
        // The appended zeros make sure at least three characters follow the whole part, so the two
        // substrings below cannot run past the end.
        String se = String.valueOf(f) + "000";
        se = se.substring(firstSize);
        se = se.substring(0, 3);

        // A comma is inserted before every group of three digits, counting from the right. When
        // the length is a multiple of three, the last insert lands at index 0 and is removed
        // below; for example, 1234 becomes "1,234" and 500 becomes ",500", then "500".
        for (int i = 0; i < firstSize / 3; i++) {
            mb.insert(firstSize - (i + 1) * 3, ",");
        }
        if (firstSize % 3 == 0) {
            mb.delete(0, 1);
        }
        mb.append(se).append("Mb");
        return mb.toString();
    }

    public static boolean supportsOpenGLES2(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x20000 means 2.0 and, for example, 0x30001 (3.1) also passes.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    public List<WifiConfiguration> getMatchWifiConf(Context mContext, String SSIDPrefix) {
        List<WifiConfiguration> listRet = new ArrayList<WifiConfiguration>();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getAllNetworkInfo();
        // The configured list is fetched again on every use in the loop. WifiConfiguration.SSID is
        // normally stored wrapped in double quotes, so the prefix is compared against that quoted
        // form.
        for (int i = 0; i < wifiManager.getConfiguredNetworks().size(); i++) {
            VLog.v(TAG, "SSID Name = " + wifiManager.getConfiguredNetworks().get(i).SSID);
            WifiConfiguration wi = wifiManager.getConfiguredNetworks().get(i);
            if (wi.SSID.startsWith(SSIDPrefix)) {
                listRet.add(wi);
            }
        }
        return listRet;
    }

    public void connect2Wifi(WifiConfiguration config) {

    }
}
