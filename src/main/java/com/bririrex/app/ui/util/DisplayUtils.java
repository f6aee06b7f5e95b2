/*
 * Converts between dp, sp, pt and pixels, reads screen, status-bar and navigation-bar sizes, and
 * toggles window flags for fullscreen, immersive and keep-screen-on modes. It also renders views
 * and film-style bitmaps. The device-logo path is the one with shared state: loadDeviceImage fills
 * the synchronized arrayMap with logo paths keyed by model and connection state, and
 * setDeviceImage reads the same keys. On a miss, setDeviceImage falls back to a ProductInfo lookup
 * and stores the result back in the map, and both paths end in loadImage, which hands the path to
 * Glide. Conversions that take a Context fall back to the application context when it is null.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.resmgr.model.ProductInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.vcameraclient.R;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

/**
 * 屏幕相关处理
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    public static final float ONROAD_PIC_ITEM_SCALE_SIZE = 0.8f;
    public static final float ONROAD_PIC_SINGLE_SCALE_SIZE = 0.5f;

    /**
     * Returns the live map rather than a copy, so entries put through it are the same ones
     * setDeviceImage reads.
     */
    static Map getArrayMap() {
        return arrayMap;
    }

    /**
     * Package-level entry to loadImage, used by the deferred doPost step of setDeviceImage.
     */
    static void loadImageUrl(String url, ImageView to) {
        loadImage(url, to);
    }

    /**
     * Maps a key of the form model + " isUseSmallImage " + flag + " device.isConnectedWifiOrBle()
     * " + flag to a logo path, or to "error" when no ProductInfo was found; it is wrapped with
     * Collections.synchronizedMap because loadDeviceImage writes it from a VRunnable while
     * setDeviceImage reads and writes it.
     */
    private static Map<String, String> arrayMap = Collections.synchronizedMap(new ArrayMap<String, String>());
    /**
     * 把任意视图绘制出一个视图实例图。
     * @param view
     * @return
     */
    public static Bitmap createViewBitmap(View view) {
        // The view must already have a non-zero laid-out size; a width or height of 0 makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap localBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        view.draw(localCanvas);
        return localBitmap;
    }

    public static int dip2px(Context ctx, float dipValue) {
        if (ctx == null)
            ctx = VApplication.getContext();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static float dip2pxReturnFloat(Context ctx, float dipValue) {
        if (ctx == null)
            ctx = VApplication.getContext();
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Keeps the fraction, so 10 dp at density 2.75 stays 27.5.
        return dipValue * scale;
    }

    public static void disableTitleBar(Activity activity, boolean disable) {
        // Each branch adds one flag and clears the opposite one, so the window never carries
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN together.
        if (disable) {
            // 设置全屏是状态的
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 取消当前状态标志
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        } else {
            // 取消全屏是状态的
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // 取消当前状态标志
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }

    public static Rect getAppWindowRect(Activity activity) {
        Rect rect = new Rect();
        // Any exception is logged and the rect is returned with all edges still 0.
        try {
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
        } catch (Exception e) {
            Log.d("TAG", "get app window height");
        }

        return rect;
    }

    public static int getBottomKeyboardHeight(Activity activity){
        int screenHeight = getScreenHeight(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Real screen height minus the usable height from getMetrics, which leaves out system
        // decorations such as the navigation bar; for example 2340 − 2210 = 130 pixels.
        return screenHeight - dm.heightPixels;
    }

    @SuppressLint("NewApi")
    public static DisplayMetrics getDisplaySize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // From Android 4.2 on, getRealSize gives the full physical size including system bars;
        // only widthPixels and heightPixels are filled, and every other field of the new
        // DisplayMetrics keeps its zero default.
        if (Util.isJelly_Bean_Mr1OrLater()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            dm.widthPixels = point.x;
            dm.heightPixels = point.y;
        } else {
            // Older versions return the resources' metrics, which describe the usable area, so the
            // height there can be smaller than the physical screen.
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }


    public static int getScreenHeight(Context mContext){
        return getDisplaySize(mContext).heightPixels;
    }
    public static int getScreenWidth(Context mContext){
        return getDisplaySize(mContext).widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The identifier is looked up by name in the framework package; if it is 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int[] getViewdSize(View mianView){
        try{
            // UNSPECIFIED lets the view report the size it wants with no parent limit, so the
            // result can differ from its laid-out size.
            int  width_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int  height_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mianView.measure(width_spec, height_spec);
            int width = mianView.getMeasuredWidth();
            int height =mianView.getMeasuredHeight();
            return new int[] {width, height,};
        }catch (Exception e){
        }
        // Reached only after measure throws; returns the current laid-out size, which is 0×0
        // before layout.
        return new int[] {mianView.getWidth(), mianView.getHeight(),};
    }

    public static int getVirtualBarHeight(Context context, boolean isPort) {
        if( !hasSoftKey() ) {
            return 0;
        }
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is called through reflection; any failure is printed and the method
            // returns 0.
            Method mGetRawH = Display.class.getMethod("getRealMetrics",
                    DisplayMetrics.class);
            mGetRawH.invoke(display, realDisplayMetrics);
            int realHeight;
            int displayHeight;
            // When isPort is true the difference is taken over widths, otherwise over heights; for
            // example a real height of 2340 against a display height of 2210 gives 130.
            if(isPort) {
                realHeight = realDisplayMetrics.widthPixels;
                displayHeight = windowManager.getDefaultDisplay().getWidth();
            } else {
                realHeight = realDisplayMetrics.heightPixels;
                displayHeight = windowManager.getDefaultDisplay().getHeight();
            }

            return  realHeight-displayHeight ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float getWidthDp(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metric = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metric);

        // Width in dp: 1080 pixels at density 2.75 gives about 392.7.
        return 	(float) metric.widthPixels / metric.density;
    }

    public static boolean hasCombBar(){
        // Both branches return false, while isPhone is still queried.
        if( isPhone() ) {
            return false;
        }
        return false;
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    public static boolean hasSoftKey() {
        // The framework flag is read first, the system property below overrides it, and the
        // menu-key check is used only when the reflective call fails.
        Resources resources = VApplication.getApplication().getResources();
        int id = resources.getIdentifier("config_showNavigationBar",
                "bool", "android");
        boolean reuslt = false;
        if (id > 0) {
            reuslt = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarKey = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A value of "1" forces false and "0" forces true; any other value, including an empty
            // one, leaves the resource result in place.
            if ("1".equals(navBarKey)) {
                reuslt = false;
            } else if ("0".equals(navBarKey)) {
                reuslt = true; // -- navBar exist
            }
        } catch (Exception e) {
            VLog.e("displayutils.hasSoftKey", e);
            // Fallback from Android 4.0 on: a device without a permanent menu key is treated as
            // having soft keys.
            if (LibVlcUtil.isICSOrLater()) {
                boolean hasMenuKey = ViewConfiguration.get(VApplication.getApplication()).hasPermanentMenuKey();
                reuslt = !hasMenuKey;
            }
        }
        return reuslt;
  	}


    @SuppressLint({ "NewApi", "InlinedApi" })
	private static void hideSystemUI(View v) {
        // Hides both bars with sticky immersive mode; the LAYOUT_* flags keep content laid out as
        // if the bars were hidden, so showing them again does not resize it.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static boolean isLandscape(Context mContext){
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPhone(){
        TelephonyManager telephonyManager = (TelephonyManager) VApplication.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // True for any radio type other than PHONE_TYPE_NONE, so GSM, CDMA and SIP all count.
        int phoneType = telephonyManager.getPhoneType();
        return phoneType != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isRtl() {
        // Decided by the default locale, not by any view's resolved layout direction.
        return View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @SuppressLint("NewApi")
    public static void keepFullScreen(Activity activity, View activityContentView, boolean fullscreen) {
        // Passes checkNavBar as false, so this overload returns without changing system UI flags.
        keepFullScreen(activity, activityContentView, fullscreen, false);
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    public static void keepFullScreen(Activity activity, View activityContentView, boolean fullscreen,
                                      boolean checkNavBar) {
        // Stops unless the platform is Honeycomb or later, a navigation bar exists and hasCombBar
        // is false.
        if (!Util.isHoneycombOrLater() || !Util.hasNavBar() || hasCombBar()) {
            return;
        }
        // System UI flags change only on Jelly Bean or later and only when checkNavBar is true;
        // fullscreen picks hideSystemUI, otherwise showSystemUI.
        if (Util.isJellyBeanOrLater() && checkNavBar) {
            if (fullscreen) {
                hideSystemUI(activityContentView);
                return;
            }
            showSystemUI(activityContentView);
        }
    }

    public static void keepScreenOn(Activity activity, boolean stayon) {
        if (activity == null) {
            return;
        }
        // The flag is set when stayon is true and cleared otherwise.
        if (stayon) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 加载设备logo图片
     * @param context
     */
    public static void loadDeviceImage(final Context context){
        // The whole loop runs inside a VRunnable named "loadDeviceImage"; each device with a model
        // gets its ProductInfo looked up and up to two cache entries written.
        new VRunnable("loadDeviceImage") {
            @Override
            public void vrun() {
                for (Device dev : AppLib.getInstance().devMgr.getDevs()) {
                    String model = dev.model;
                    if (model == null || StringUtils.isEmpty(model)){
                        VLog.e(TAG, "model == null");
                        // An empty model or an already cached model skips only this device, so
                        // later devices are still loaded.
                        continue;
                    }
                    // The key with both flags false; if it is already cached the device is
                    // skipped.
                    String tag = " isUseSmallImage " + false + " device.isConnectedWifiOrBle() " + false;
                    String keyTag = model + tag;
                    if (getArrayMap().get(keyTag) != null){
                        continue;
                    }
                    ProductInfo productInfo = null;
                    String urlConnect = null;
                    productInfo = AppLib.getInstance().productService.getProductInfo(model);
                    // The key is switched to the connected form before the null check, so a
                    // missing ProductInfo writes nothing for either key.
                    tag = " isUseSmallImage " + false + " device.isConnectedWifiOrBle() " + true;
                    keyTag = model + tag;
                    if(productInfo == null){
                        continue;
                    }
                    urlConnect = productInfo.getConnectedMiniLogoCachePath(context);
                    String urlUnConnect = productInfo.getConnectedBigLogoLocalPath(context);
                    // The disconnected key gets the mini logo path, and the connected key gets the
                    // connected mini logo, or the mini logo when that is empty; model "A1" yields
                    // one key ending in "false" and one ending in "true".
                    getArrayMap().put(model + " isUseSmallImage false device.isConnectedWifiOrBle() false", productInfo.getMiniLogoCachePath(context));
                    getArrayMap().put(keyTag, StringUtils.isEmpty(urlConnect)?productInfo.getMiniLogoCachePath(context):urlConnect);
                }
                VLog.v(TAG, "loadDeviceImage:" + AppLib.getInstance().devMgr.getDevs() + "   arrayMap:" + getArrayMap());
            }
        }.start();
    }

    public static void setDeviceImage(ImageView iv, String model, boolean isUseSmallImage) {
        setDeviceImage(null, iv, model, isUseSmallImage);
    }

    public static void setDeviceImage(final Device device, final ImageView iv, final String model, final boolean isUseSmallImage) {
        // A null model, or one StringUtils reports as empty, leaves the ImageView unchanged.
        if (model == null || StringUtils.isEmpty(model)){
            VLog.e(TAG, "model == null");
            return;
        }
        // With a device the key ends in "true" or "false"; with a null device it ends right after
        // the label, a form loadDeviceImage never writes, so such a call finds no preloaded entry.
        String tag = " isUseSmallImage " + isUseSmallImage + " device.isConnectedWifiOrBle() ";
        tag += device != null? device.isConnectedWifiOrBle():"";
        final String keyTag = model + tag;
        final String url = arrayMap.get(keyTag);
        if (!StringUtils.isEmpty(url)) {
            // "error" is the marker stored when no ProductInfo was found; it maps straight to the
            // default drawable without calling Glide.
            if(url.equals("error")){
                iv.setImageResource(R.drawable.ic_device_default);
            }else{
                loadImage(url,iv);
            }
            VLog.v(TAG, "setDeviceImage，从内存里面取，url = " + url);
        }else {
            // On a cache miss the path is resolved in doBackground, then loaded and cached in
            // doPost.
            new VTask<Object, String>() {
                @Override
                protected String doBackground(Object dataValue) {
                    // The current Activity held by VApplication is the Context passed to every
                    // path lookup below.
                    ProductInfo productInfo = AppLib.getInstance().productService.getProductInfo(model);
                    Activity activity = VApplication.getApplication().curActivity;
                    if (productInfo != null) {
                        // Requests with isUseSmallImage false use the mini logo and those with it
                        // true use the big logo, each preferring the connected variant only when
                        // the device is connected and that variant is non-empty.
                        if (!isUseSmallImage) {
                            String urlConnect = productInfo.getConnectedMiniLogoCachePath(activity);
                            if(device != null && device.isConnectedWifiOrBle() && !StringUtils.isEmpty(urlConnect)) {
                                return urlConnect;
                            }
                            return productInfo.getMiniLogoCachePath(activity);
                        }

                        String urlConnect = productInfo.getConnectedBigLogoLocalPath(activity);
                        if(device != null && device.isConnectedWifiOrBle() && !StringUtils.isEmpty(urlConnect)) {
                            return urlConnect;
                        }
                        return productInfo.getBigLogoLocalPath(activity);
                    }
                    return "error";
                }

                @Override
                protected void doPost(String url2) {
                    loadImageUrl(url2,iv);
                    // Caches whatever was resolved, "error" included, so later calls for the same
                    // key skip the lookup.
                    arrayMap.put(keyTag, url2);
                    VLog.v(VTask.class.getSimpleName(), "setDeviceImage，从数据库里面取，url = " + url2);
                }
            };
        }
    }


    private static void loadImage(String url,ImageView iv){
        // Glide.with rejects a destroyed Activity, so the load is skipped in that case.
        if (iv.getContext() instanceof Activity) {
            Activity activity = (Activity) (iv.getContext());
            if (activity.isDestroyed()) {
                return;
            }
        }
        // SIZE_ORIGINAL decodes at the image's own pixel size; on failure Glide shows
        // ic_device_default.
        Glide.with(iv.getContext()).load(url).error(R.drawable.ic_device_default)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(iv);
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    private static void showSystemUI(View view) {
        // Bars become visible again while the LAYOUT_* flags stay set, so content remains laid out
        // behind them.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置view下linearlayout的layoutparams
     * */
    public static void setViewLinearLayoutLayoutParams(View v, float times){
        // Throws ClassCastException unless the view carries LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)v.getLayoutParams();
        // Each value is multiplied and truncated, so a margin of 15 times 1.5 gives 22; special
        // sizes are multiplied too, so MATCH_PARENT (-1) times 2 becomes -2, the value of
        // WRAP_CONTENT.
        layoutParams.leftMargin=(int)(layoutParams.leftMargin*times);
        layoutParams.rightMargin=(int)(layoutParams.rightMargin*times);
        layoutParams.topMargin= (int) (layoutParams.topMargin*times);
        layoutParams.bottomMargin=(int)(layoutParams.bottomMargin*times);
        layoutParams.width=(int)(layoutParams.width*times);
        layoutParams.height=(int)(layoutParams.height*times);
        v.setLayoutParams(layoutParams);
    }

    /**
     * 设置view下RelativeLayout的RelativeLayoutParams
     * */
    public static void setViewRelativeLayoutParams(View v,float times) {
        // Same scaling as the LinearLayout variant, but requires RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParams.leftMargin * times);
        layoutParams.rightMargin = (int) (layoutParams.rightMargin * times);
        layoutParams.topMargin = (int) (layoutParams.topMargin * times);
        layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * times);
        layoutParams.width = (int) (layoutParams.width * times);
        layoutParams.height = (int) (layoutParams.height * times);
        v.setLayoutParams(layoutParams);
    }

    /**
     * 将点转换为像素
     * @param pt
     * @return
     */
    public static int pt2px(float pt){
        //像素px = pt * dpi / 72
        //dpi = 96
        //px = pt * 4 /3
        return (int) (pt * 4 / 3);
    }

    /**
     * 将点转换为DP
     * @param ctx
     * @param pt
     * @return
     */
    public static int pt2dp(Context ctx,float pt){
        if (ctx == null)
            ctx = VApplication.getContext();
        float scale= ctx.getResources().getDisplayMetrics().density;
        // Computes 72 × pt ÷ density, truncated: 2 pt at density 2 gives 72.
        return (int) (72 * pt / scale);
    }

    public static int px2dip(Context ctx, float pxValue) {
        if (ctx == null) {
            ctx = VApplication.getContext();
        }
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Divides by density and rounds: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context ctx, float pxValue) {
        if (ctx == null)
            ctx = VApplication.getContext();
        // scaledDensity includes the user's font-size setting, so the same pixels give fewer sp
        // when fonts are enlarged.
        float f = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / f + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp的单位 转成为 px(像素)
     */

    public static int sp2px(Context ctx, float spValue) {
        if (ctx == null)
            ctx = VApplication.getContext();
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // 14 sp at scaledDensity 3 gives 42 + 0.5, truncated to 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String turnTwoHalfString(TextView txv, String str){
        // A null TextView or null text returns an empty string.
        if (txv == null || str == null) {
            return "";
        }
        StringBuilder sb;
        String nameStart = "";
        String nameEnd;
        String subName = str;
        // 计算字符串的显示宽度
        double length = Math.ceil(txv.getPaint().measureText(subName));
        // A TextView that has not been laid out has width 0, so any text with a positive measured
        // width counts as too wide.
        int live_name_width = txv.getWidth();
        if (live_name_width < length) {
            int beginIndex = 0;
            int endIndex = subName.length();
            // Texts of two characters or fewer are returned unsplit; longer ones break at length /
            // 2, so "ABCDE" becomes "AB\nCDE".
            if (endIndex > 2) {
                nameStart = subName.substring(beginIndex, endIndex / 2);
                nameEnd = subName.substring(endIndex / 2);
                sb = new StringBuilder(nameStart).append("\n").append(nameEnd);
                subName = sb.toString();
            }
        }
        return subName;
    }

    /**
     *
     * @param img 用于绘制胶片的Bitmap，按短边像素范围放大
     * @param imgMarkView
     * @param viewHeight 使用底片的高度的dip的象素值，合并计算算出绘制时边框高度
     *
     */
    public static Bitmap makeBitmapFromFilmView(Context ctx, View imgMarkView, Bitmap img,
                                                 int widthPixels, int viewHeight, boolean isDrawBorder) {
        // The film is enlarged only for narrow widths; below 213 or from 640 up the scale stays 1,
        // while a 360-pixel width with a 100×50 image gives scale 3 and a 300×150 bitmap.
        float scale = 1f;
        // 取限制范围为[213, 320)
        if (widthPixels < 320 && widthPixels >= 213) {
            scale = 4f;
        }
        // 取限制范围为[320, 480)
        else if (widthPixels >= 320 && widthPixels < 480) {
            scale = 3;
        }
        // 取限制范围为[480, 640)
        else if ((widthPixels >= 480) && (widthPixels < 640)) {
            scale = 2;
        }
        int width = (int) (img.getWidth() * scale);
        int height = (int) (img.getHeight() * scale);

        // 新建一个Bitmap，这个底片要显示的Bitmap。
        Bitmap show = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(show);
        int borderHeight = 0;
        // 在这个底片上绘制这个等比例拉伸的Bitmap
        c.drawBitmap(img, null, new Rect(0, 0, width, height), null);
        //绘制边框
        if(isDrawBorder){
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Border height is the dimension scaled by height ÷ viewHeight in integer arithmetic,
            // so 12 × 300 ÷ 150 = 24; a viewHeight of 0 throws ArithmeticException.
            borderHeight = ctx.getResources().getDimensionPixelOffset(R.dimen.img_film_border)* height / viewHeight;
            c.translate(0, 0);
            c.drawRect(0, 0, (float)width, (float)borderHeight, paint);
            // Black bars of that height are drawn over the top and bottom edges of the image.
            c.drawRect(0, height-borderHeight, (float)width, (float)height, paint);
        }
        if (imgMarkView != null) {
            // The mark view is scaled to the film width and translated so its bottom sits just
            // above the bottom border.
            float wScale = width/(float) imgMarkView.getWidth();
            float hspace = height-(int)(imgMarkView.getHeight() * wScale)-borderHeight;
            c.translate((width-imgMarkView.getWidth()*wScale)/2, hspace-5); // 起始坐标
            c.scale(wScale, wScale); // 缩放比例相同
            imgMarkView.draw(c);
        }
        return show;
    }
    
    public static Bitmap makeBitmapFromFilmView(Context ctx, View imgMarkView, Bitmap img,
                                                int widthPixels, int height, boolean isDrawBorder, RectF cropType) {
        // Cropping happens after the border and mark are drawn, so they are cut along with the
        // image.
        Bitmap show = makeBitmapFromFilmView(ctx, imgMarkView, img, widthPixels, height, isDrawBorder);
        // 根据比例裁剪图片
        if(cropType != null){
            int targetWidth = show.getWidth();
            int targetHeight = show.getHeight();
            // cropType holds fractions of the full bitmap: RectF(0, 0.25, 1, 0.75) on 300×150
            // copies rows 37 to 112 into a 300×75 bitmap.
            int cropWidth = (int) (targetWidth * cropType.width());
            int cropHeight = (int) (targetHeight * cropType.height());
            Rect dst = new Rect(0, 0, cropWidth, cropHeight);
            Rect src = new Rect((int) (targetWidth * cropType.left), (int) (targetHeight * cropType.top),
                    (int) (targetWidth * cropType.right), (int) (targetHeight * cropType.bottom));
            Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(show, src, dst, null);
            show = bitmap;
        }
        return show;
    }



}
