/*
 * Maps the model string a dash camera reports to a canonical series name and answers per-model
 * feature questions from that name. modeMatchMethod does the mapping, and most checks pass its
 * result to a static list or to FunctionUtils feature flags; a few compare the raw Device.model
 * instead, so the two kinds of list hold different forms of name. The Wi-Fi helpers strip a known
 * head from an SSID and record the stripped head in Device.filtedWifiHead so that saveWifiName can
 * rebuild it. Two static timestamps, set by callers through the setters, throttle H.265 and
 * image-quality switches to one per SWITCH_PREIOD.
 */
package com.bririrex.app.sdk.contast;

import android.text.TextUtils;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * 版本常量处理
 */
public class VerConstant {
    private static final String TAG = "VerConstant";

    /** 固件中的视频通过mp4封装  **/
    public static final String CAM_DDP_MP4 = "v3.0.3.8";
    /**
     * Lowest firmware version tested by isLowerDdpCamV3 through UpdateMgr.isLower, the same
     * comparison CAM_DDP_MP4 and CAM_MUTIL_DOWN go through.
     */
    public static final String CAM_DDP_V3_LOWEST = "v2.2.0.3";
    /**
     * Model constants are compared with String.equals, so case and spacing must match the device's
     * report exactly. Several pairs of names hold the same string, so either name matches the same
     * device.
     */
    public static final String CAM_MODEL_BELTETIX_DVR_D500_SINGLE = "BelteTix DVR_D500_single";

    public static final String CAM_MODEl_BELTETIX_M6PLus_4G = "BelteTix M6Plus_4G";
    public static final String CAM_MODEL_BELTETIX_MINI = "BelteTix Mini";
    public static final String CAM_MODEL_BELTETIX_MINI_series = "BelteTix Mini";
    public static final String CAM_MODEL_BELTETIX_MINIONE_series = "BelteTix miniONE";
    public static final String CAM_MODEL_BelteTix_DVR_VIVI = "BelteTix DVR_ViVi";
    private static final String CAM_MODEL_BelteTix_D230 = "BelteTix DVR_D230_ViVi";
    public static final String CAM_MODEL_BelteTix_DVR_D400_VIVI = "BelteTix DVR_D400_ViVi";
    public static final String CAM_MODEL_BELTETIX_S801_seriees = "BelteTix S801";
    public static final String CAM_MODEL_BELTETIX_S1000_series = "BelteTix S1000";
    public static final String CAM_MODEL_BELTETIX_S800_series = "BelteTix S800";
    public static final String CAM_MODEL_Q2S = "BelteTix Q2S";
    public static final String CAM_MODEL_BELTETIX_MINISE_series = "BelteTix MiniSE";
    public static final String CAM_MODEL_BELTETIX_MINIONE_BAOJUN = "BelteTix miniONE_BAOJUN";
    public static final String CAM_MODEL_BELTETIX_DVR_D500 = "BelteTix DVR_D500";

    public static final String CAM_MODEL_BELTETIX_MINIONE_CHERY = "BelteTix Chery";
    public static final String CAM_MODEL_BELTETIX_MINI3 = "BelteTix Mini3";
    public static final String CAM_MODEL_BELTETIX_MINI3_PRO = "BelteTix Mini3Pro";
    public static final String CAM_MODEL_BELTETIX_MINI3_PRO_V2 = "BelteTix Mini3Pro_V2";
    public static final String CAM_MODEL_BELTETIX_MINI3_PRO_V4 = "BelteTix Mini3Pro_V4";
    public static final String CAM_MODEL_BELTETIX_MINI3_PRO_V5 = "BelteTix Mini3Pro_V5";
    public static final String CAM_MODEL_BELTETIX_MINI3_V2 = "BelteTix Mini3_V2";
    public static final String CAM_MODEL_BELTETIX_MINI3_ULTRA = "BelteTix MINI3Ultra";
    public static final String CAM_MODEL_BELTETIX_MINISE = "BelteTix MiniSE";
    public static final String CAM_MODEL_BELTETIX_MINISE2 = "BelteTix MiniSE2";
    public static final String CAM_MODEL_BELTETIX_MOLA_N1_series = "BelteTix_mola N1";
    public static final String CAM_MODEL_BELTETIX_MOLA_Z5_series = "BelteTix_mola Z5";
    public static final String CAM_MODEL_BELTETIX_N3 = "BelteTix mola_N3";
    public static final String CAM_MODEL_BELTETIX_MINI2 = "BelteTix Mini2";
    public static final String CAM_MODEL_BELTETIX_MINI2_V2 = "BelteTix Mini2S_V2";
    public static final String CAM_MODEL_BELTETIX_MINI2_V3 = "BelteTix Mini2S_V3";
    public static final String CAM_MODEL_BELTETIX_M5 = "BelteTix M5";
    public static final String CAM_MODEL_BELTETIX_M5_series = "BelteTix M5";
    public static final String CAM_MODEL_BELTETIX_M6 = "BelteTix M6";
    public static final String CAM_MODEL_BELTETIX_M6C = "BelteTix M6C";
    public static final String CAM_MODEL_BELTETIX_M6_series = "BelteTix M6";
    public static final String CAM_MODEL_BELTETIX_M6PLUS = "BelteTix M6Plus";
    public static final String CAM_MODEL_BELTETIX_M6PLUS_series = "BelteTix M6Plus";
    public static final String CAM_MODEL_BELTETIX_X2 = "BelteTix X2";
    public static final String CAM_MODEL_BELTETIX_X2_series = "BelteTix X2";
    public static final String CAM_MODEL_BELTETIX_X2S = "BelteTix X2S";
    public static final String CAM_MODEL_BELTETIX_X2S_V2 = "BelteTix X2S_V2";
    public static final String CAM_MODEL_BELTETIX_X2S_V2_3881 = "BelteTix X2S_V2_3881";
    public static final String CAM_MODEL_BELTETIX_X2SP_V2__series = "BelteTix X2SPro_V2";
    public static final String CAM_MODEL_BELTETIX_X2P_series = "BelteTix X2Pro";
    public static final String CAM_MODEL_BELTETIX_X2P = "BelteTix X2Pro";
    public static final String CAM_MODEL_BELTETIX_X2P_LITE = "BelteTix X2Pro_lite";
    public static final String CAM_MODEL_BELTETIX_X2P_OVERSEAS = "BelteTix X2Pro_Overseas";
    public static final String CAM_MODEL_BELTETIX_X3P_series = "BelteTix X3 Pro";
    public static final String CAM_MODEL_BELTETIX_X3P_Overseas = "BelteTix X3 Pro_Overseas";
    public static final String CAM_MODEL_BELTETIX_X5 = "BelteTix X720";
    public static final String CAM_MODEL_BELTETIX_MINIONE_A6 = "BelteTix miniONE_A6";
    public static final String CAM_MODEL_BELTETIX_DX3_series = "BelteTix mix3";
    public static final String CAM_MODEL_BELTETIX_DVR_D600 = "BelteTix DVR_D600_K7";
    public static final String CAM_MODEL_BELTETIX_DVR_D610 = "BelteTix DVR_D610_K7";
    public static final String CAM_MODEL_BELTETIX_DVR_D610_PRO = "BelteTix DVR_D610_K7Pro";
    public static final String CAM_MODEL_BELTETIX_DVR_D600_DUAL = "BelteTix DVR_D600_K7Pro_Dual";
    public static final String CAM_MODEL_BELTETIX_D610_PRO = "BelteTix K7";

    public static final String CAM_MODEL_BELTETIX_A2_series = "BelteTix A2";
    public static final String CAM_MODEL_BELTETIX_A2_Pro = "BelteTix A2Pro";
    public static final String CAM_MODEL_BELTETIX_A2_Overseas = "BelteTix A2_Overseas";
    public static final String CAM_MODEL_BELTETIX_A2_V3 = "BelteTix A2_V3";
    public static final String CAM_MODEL_BELTETIX_A2_V3_Wuling = "BelteTix A2_V3_wuling";
    public static final String CAM_MODEL_BELTETIX_MINI5_series = "BelteTix Mini5";
    public static final String CAM_MODEL_BELTETIX_MINI5_V2 = "BelteTix Mini5_V2";
    public static final String CAM_MODEL_BELTETIX_MINI5_V2_DDR = "BelteTix Mini5_V2_DDR";
    public static final String CAM_MODEL_BELTETIX_MINI5_V2_DDR_TRC = "BelteTix Mini5_V2_DDR_TRC";
    public static final String CAM_MODEL_MINIV5 = "BelteTix Mini_V5";
    public static final String CAM_MODEL_MINIV4 = "BelteTix MiniV4";
    public static final String CAM_MODEL_BELTETIX_X0 = "BelteTix X0";
    public static final String CAM_MODEL_BELTETIX_X0_Pro = "BelteTix X0Pro";
    public static final String CAM_MODEL_BELTETIX_T1 = "BelteTix T1";
    public static final String CAM_MODEL_BELTETIX_X5Race = "BelteTix X5Race";
    public static final String CAM_MODEL_BELTETIX_S601 = "BelteTix S601";
    public static final String CAM_MODEL_BELTETIX_BAOJUN = "BelteTix_BAOJUN";
    public static final String CAM_MODEL_Q2V2 = "BelteTix Q2V2";
    public static final String CAM_MODEL_Q2V2_1 = "BelteTix Q2V2_1";
    public static final String CAM_MODEL_Q2V4 = "BelteTix Q2V4";
    public static final String CAM_MODEL_Q2_V6 = "BelteTix Q2_V6";
    public static final String CAM_MODEL_Q2_V61 = "BelteTix Q2_V61";
    public static final String CAM_MODEL_S510 = "BelteTix S510";
    public static final String CAM_MODEL_BELTETIX_MINI7X = "BELTETIX DR1001";
    public static final String CAM_MODEL_S5 = "BelteTix S5";
    public static final String CAM_MODEL_S50 = "BELTETIX S50";
    public static final String CAM_MODEL_S500 = "BelteTix S500";
    public static final String CAM_MODEL_S500_Pro = "BELTETIX S500Pro";
    public static final String CAM_MODEL_S50Pro = "BELTETIX S50Pro";
    public static final String CAM_MODEL_BELTETIX_MINI2_series = "BelteTix Mini2";
    public static final String CAM_MODEL_BELTETIX_MINI3_series = "BelteTix Mini3";
    public static final String MINIONE_THUHU = "BelteTix miniONE_nightvision_DT7";
    public static final String DX3_THUHU = "BelteTix mix3_DT8";
    public static final String MINILITE_THUHU = "DDPMN0400";
    public static final String CAM_MODEL_BELTETIX_Q3_series = "BelteTix Q3";
    public static final String CAM_MODEL_BELTETIX_Q5_series = "BelteTix mola_Q5";
    public static final String CAM_MODEL_BELTETIX_Q5 = "BelteTix Q5";
    public static final String CAM_MODEL_BELTETIX_E5_series = "BelteTix mola_E5";
    public static final String CAM_MODEL_BELTETIX_E5 = "BelteTix E5";
    public static final String CAM_MODEL_BELTETIX_E3_series = "BelteTix mola_E3";
    public static final String CAM_MODEL_BELTETIX_E3 = "BelteTix E3";
    public static final String CAM_MODEL_C100 = "BelteTix C100";
    public static final String CAM_MODEL_Z40 = "BelteTix Z40";
    public static final String CAM_MODEL_Z40_OVERSEAS_DOUBLE = "BelteTix Z40_Overseas_double";
    public static final String CAM_MODEL_Z40_300Pro = "BelteTix Z40_300Pro";
    public static final String CAM_MODEL_N3V2 = "BelteTix mola_N3_V2";
    public static final String CAM_MODEL_N3V3 = "BelteTix mola N3_V3";
    public static final String CAM_MODEL_N3PV3 = "BelteTix N3Pro_V3";
    public static final String CAM_MODEL_E3V2 = "BelteTix mola_E3V2";
    public static final String CAM_MODEL_MOLA_E3V2LH = "BelteTix mola_E3V2LH";
    public static final String CAM_MODEL_Z50 = "BelteTix Z50";
    public static final String CAM_MODEL_BELTETIX_DE001_E3X = "BELTETIX DE001_E3X";
    public static final String CAM_MODEL_BELTETIX_DE001_E3X_OVERSEAS = "BELTETIX DE001_E3X_Overseas";

    public static final String CAM_MODEL_SW_COOPAI = "Skyworth Coopai";
    public static final String CAM_MODEL_X5PRO = "BelteTix X5Pro";
    public static final String CAM_MODEL_ROADEYES = "BelteTix M6Plus_Overseas";
    public static final String CAM_MODEL_9_EAGLES_A1P = "9Eagles_tianyu100Pro";
    public static final String CAM_MODEL_VOLVO_M6 = "VOLVO M6Plus";
    public static final String CAM_MODEL_EROAD = "Eroad M5";
    public static final String CAM_MODEL_PHILIPS_CVR100 = "CVR-100";
    public static final String CAM_MODEL_FQ01 = "FQ01";

    public static final String CAM_MODEL_BELTETIX_DE005_E3PRO = "BELTETIX DE005_E3Pro";
    public static final String CAM_MODEL_BELTETIX_DE005_E3PRO_OVERSEAS = "BELTETIX DE005_E3Pro_Overseas";
    public static final String CAM_MODEL_BELTETIX_DE005_Q5S = "BELTETIX DE005_Q5S";

    public static final String CONTAINS_CAM_ID_FLAG = "__";
    public static final String M6P_VERSION_UPDATE_THRESHOLD = "";
    public static final String MODEL_APP_HEAD = "camera_app_android";
    public static final String MODEL_EDOG_HEAD = "e-dog";
    public static final String NVT_API_DEV_IP = "192.168.1.254";

    /**
     * Checked only by isSuportOverlayPictrue, against the raw model with exact equality and no
     * normalization, so a model with an extra suffix is not found here.
     */
    private static String[] SUPORT_OVERLAY_PICTRUE_LIST = {
            CAM_MODEL_BELTETIX_X2P_series, CAM_MODEL_BELTETIX_X2SP_V2__series, CAM_MODEL_BELTETIX_Q3_series,
            CAM_MODEL_BELTETIX_E5_series, CAM_MODEL_BELTETIX_E3_series, CAM_MODEL_BELTETIX_X2P_OVERSEAS, CAM_MODEL_BELTETIX_T1,
            CAM_MODEL_BELTETIX_S801_seriees, CAM_MODEL_Q2V2, CAM_MODEL_Q2V4, CAM_MODEL_Q2_V6, CAM_MODEL_Q2_V61,
            CAM_MODEL_Q2V2_1, CAM_MODEL_BELTETIX_Q5_series, CAM_MODEL_BELTETIX_Q5, CAM_MODEL_BELTETIX_E5, CAM_MODEL_BELTETIX_E3};

    /**
     * Canonical series names for modeMatchMethod. An exact match stops the scan; otherwise the
     * longest entry the model starts with is chosen, so adding a shorter entry never displaces a
     * longer one already listed.
     */
    private static String[] ALL_CAM_series = {
			CAM_MODEL_BELTETIX_M5_series, CAM_MODEL_BELTETIX_M6_series,CAM_MODEL_BELTETIX_MINI_series , CAM_MODEL_BELTETIX_MINI2_series,
			CAM_MODEL_BELTETIX_MINI3_series,CAM_MODEL_BELTETIX_MINI5_series,CAM_MODEL_BELTETIX_MINI5_V2_DDR, CAM_MODEL_BELTETIX_M6PLUS_series,
			CAM_MODEL_BELTETIX_X2_series, CAM_MODEL_BELTETIX_X2P_series, CAM_MODEL_BELTETIX_MINISE_series, CAM_MODEL_BELTETIX_S801_seriees,
			CAM_MODEL_BELTETIX_X3P_series, CAM_MODEL_BELTETIX_S1000_series, CAM_MODEL_BELTETIX_DX3_series, CAM_MODEL_BELTETIX_MINIONE_series,
			CAM_MODEL_BELTETIX_A2_series, CAM_MODEL_BELTETIX_S601, CAM_MODEL_BELTETIX_MINIONE_A6, CAM_MODEL_BELTETIX_X2SP_V2__series, CAM_MODEL_BELTETIX_Q3_series,
			CAM_MODEL_BELTETIX_E5_series, CAM_MODEL_BELTETIX_E3_series, CAM_MODEL_BELTETIX_MOLA_Z5_series, CAM_MODEL_BELTETIX_MOLA_N1_series,
            CAM_MODEL_BelteTix_DVR_D400_VIVI, CAM_MODEL_BelteTix_DVR_VIVI, CAM_MODEL_BelteTix_D230, CAM_MODEL_BELTETIX_DVR_D500,
            CAM_MODEL_BELTETIX_DVR_D500_SINGLE, CAM_MODEL_Q2S, CAM_MODEL_N3V2, CAM_MODEL_MINIV4, CAM_MODEL_X5PRO, CAM_MODEL_S5,
            CAM_MODEL_S50, CAM_MODEL_BELTETIX_X2S_V2, CAM_MODEL_MINIV5, CAM_MODEL_BELTETIX_X0, CAM_MODEL_Q2V2, CAM_MODEL_Q2V2_1,
            CAM_MODEL_9_EAGLES_A1P, CAM_MODEL_BELTETIX_A2_Pro, CAM_MODEL_BELTETIX_X5Race, CAM_MODEL_BELTETIX_MINI2_V3,
            CAM_MODEL_BELTETIX_Q5_series, CAM_MODEL_BELTETIX_Q5, CAM_MODEL_BELTETIX_E5, CAM_MODEL_BELTETIX_E3, CAM_MODEL_BELTETIX_DVR_D600,
            CAM_MODEL_BELTETIX_DVR_D600_DUAL, CAM_MODEL_N3PV3, CAM_MODEL_MOLA_E3V2LH, CAM_MODEL_S50Pro, CAM_MODEL_Z40,
            CAM_MODEL_BELTETIX_DVR_D610, CAM_MODEL_BELTETIX_DVR_D610_PRO
	};
	
	/**
	 * Names modeMatchMethod accepts only by exact equality, checked before ALL_CAM_series so
	 * prefix matching cannot map them onto a series.
	 */
	private static String[] ALL_CAM_special = {
		CAM_MODEL_ROADEYES, CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, 
		CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD, CAM_MODEL_FQ01,
		CAM_MODEL_VOLVO_M6, CAM_MODEL_BELTETIX_MINISE2, CAM_MODEL_BELTETIX_MINI3_PRO_V5, CAM_MODEL_BELTETIX_A2_V3, CAM_MODEL_BELTETIX_A2_V3_Wuling};
	
	/**
	 * Fragments matched by isLowWifi as case-insensitive substrings anywhere in the SSID, not as
	 * prefixes, so "xxmix3yy" also counts.
	 */
	private static String[] LOW_WIFI_SERIES = { "Mini3", "mix3", "miniONE", "BELTETIX Z1", "BELTETIX Chery" , MINILITE_THUHU, "BELTETIX A2"};

    /** 两次切换H265/画质之间的最小间隔（毫秒） **/
    private static final long SWITCH_PREIOD = 5 * 1000;
	/**
	 * Epoch milliseconds of the last switch; 0 until a setter is called, which makes the first
	 * switch always allowed. These are static, so every device and caller in the process shares
	 * them.
	 */
	private static long lastSwitchH265 = 0;
	private static long lastSwitchImageQuality = 0;
	
	/**
	 * These series arrays are matched by getDeviceSeriesType against the raw model with exact
	 * equality.
	 */
	private static String[] R_SERIES = {CAM_MODEL_BELTETIX_S800_series};
	private static String[] S_SERIES = {CAM_MODEL_BELTETIX_S801_seriees, CAM_MODEL_BELTETIX_S1000_series};
	private static String[] MIX_SERIES = {CAM_MODEL_BELTETIX_DX3_series,CAM_MODEL_BELTETIX_MOLA_Z5_series};
	private static String[] MINI_SERIES = {CAM_MODEL_BELTETIX_MINI_series, CAM_MODEL_BELTETIX_MINI2_series, CAM_MODEL_BELTETIX_MINI3_series,
		CAM_MODEL_BELTETIX_MINISE_series, CAM_MODEL_BELTETIX_MINISE2, CAM_MODEL_BELTETIX_MINIONE_series, CAM_MODEL_BELTETIX_MINI5_series, CAM_MODEL_BELTETIX_MINI5_V2,
        CAM_MODEL_BELTETIX_MINI5_V2_DDR, CAM_MODEL_BELTETIX_MINI5_V2_DDR_TRC, CAM_MODEL_BELTETIX_MINI3_PRO_V5};
	private static String[] X_SERIES = {CAM_MODEL_BELTETIX_X2_series, CAM_MODEL_BELTETIX_X2S, CAM_MODEL_BELTETIX_X2S_V2, CAM_MODEL_BELTETIX_X2P_series,
        CAM_MODEL_BELTETIX_X2SP_V2__series, CAM_MODEL_BELTETIX_Q3_series, CAM_MODEL_BELTETIX_X2P_LITE,
        CAM_MODEL_BELTETIX_X2P_OVERSEAS,  CAM_MODEL_BELTETIX_X3P_series, CAM_MODEL_BELTETIX_X2SP_V2__series,CAM_MODEL_BELTETIX_X2S_V2_3881 };
    private static String[] M_SERIES = {CAM_MODEL_BELTETIX_M5_series, CAM_MODEL_BELTETIX_M6_series, CAM_MODEL_BELTETIX_M6C, CAM_MODEL_BELTETIX_M6PLUS_series,CAM_MODEl_BELTETIX_M6PLus_4G, CAM_MODEL_ROADEYES};
    private static String[] EAGLES_A_SERIES = {CAM_MODEL_BELTETIX_A2_series, CAM_MODEL_BELTETIX_X0,CAM_MODEL_BELTETIX_X0_Pro, CAM_MODEL_BELTETIX_A2_V3, CAM_MODEL_BELTETIX_A2_V3_Wuling};

    /**
     * Parallel to SERIES_TYPE: SERIES[i] maps to SERIES_TYPE[i], so both arrays must keep the same
     * length and order. Groups are tried in this order and the first match wins.
     */
    private static String[][] SERIES = {R_SERIES, S_SERIES, MIX_SERIES, MINI_SERIES, X_SERIES, M_SERIES, EAGLES_A_SERIES};
	private static int[] SERIES_TYPE = {2, 3, 4, 5, 6, 7, 8};
	
	/**缩略图**/
	public static String[] un_support_thumb = new String[] {CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD};
	/**快传**/
	public static String[] un_support_quickTransport = new String[] {CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD, CAM_MODEL_BELTETIX_M5_series, 
		CAM_MODEL_FQ01};
	/**
	 * Compared with modeMatchMethod's result, so it holds canonical names.
	 */
	public static String[] support_git_tar_gz = new String[] {CAM_MODEL_BELTETIX_MINI3, CAM_MODEL_BELTETIX_S801_seriees};
	/**格式化重启**/
	public static String[] support_format_reboot = new String[] {CAM_MODEL_BELTETIX_MINI3, CAM_MODEL_BELTETIX_MINIONE_series,
	    CAM_MODEL_BELTETIX_DX3_series, CAM_MODEL_BELTETIX_S801_seriees, CAM_MODEL_BELTETIX_MINIONE_CHERY, CAM_MODEL_BELTETIX_A2_series,
        CAM_MODEL_BELTETIX_X3P_series, CAM_MODEL_BELTETIX_MINI5_series, CAM_MODEL_X5PRO, CAM_MODEL_BELTETIX_X0, CAM_MODEL_BELTETIX_MINI3_PRO_V5,
        CAM_MODEL_BELTETIX_A2_V3,CAM_MODEL_BELTETIX_A2_V3_Wuling, CAM_MODEL_BELTETIX_X5Race};
	/**支持预览改成RTSP**/
	public static String[] support_live_rtsp = new String[] {CAM_MODEL_N3V2, CAM_MODEL_MINIV4, CAM_MODEL_Q2S, CAM_MODEL_MINIV5, CAM_MODEL_BELTETIX_A2_V3, CAM_MODEL_BELTETIX_A2_V3_Wuling, CAM_MODEL_BELTETIX_MINI3_PRO_V5, CAM_MODEL_BELTETIX_X0, CAM_MODEL_BELTETIX_MINI5_V2,CAM_MODEL_BELTETIX_MINI5_V2_DDR,CAM_MODEL_BELTETIX_MINI5_V2_DDR_TRC,CAM_MODEL_BELTETIX_S601, CAM_MODEL_9_EAGLES_A1P, CAM_MODEL_BELTETIX_X5Race, CAM_MODEL_BELTETIX_Q5, CAM_MODEL_BELTETIX_E5, CAM_MODEL_BELTETIX_E3};

    /** 休眠cgi行为区分  **/
    public static String[] support_sleep_cgi = new String[] {CAM_MODEL_MINIV4, CAM_MODEL_MINIV5};
	/**
	 * Checked by isEpboly against the normalized name.
	 */
	private static String[] is_epboly = new String[] {CAM_MODEL_Q2S};
    /**不支持预览**/
    private static String[] un_support_live = new String[] {CAM_MODEL_Q2S, CAM_MODEL_BELTETIX_S601};
	/**
	 * Compared with the raw Device.model in supportCropPhoto, not the normalized name.
	 */
	private static String[] un_support_crop_photo = new String[] {CAM_MODEL_BELTETIX_DVR_D500, CAM_MODEL_BELTETIX_DVR_D500_SINGLE, CAM_MODEL_MINIV4, CAM_MODEL_MINIV5};
	/**测速功能**/
	private static String[] support_measure_speed = new String[] {CAM_MODEL_X5PRO};
	/**车机**/
	private static String[] support_hi_car_device = new String[] {CAM_MODEL_S5, CAM_MODEL_S50, CAM_MODEL_S50Pro, CAM_MODEL_C100, CAM_MODEL_S500, CAM_MODEL_S510};
	/**车机内置相机**/
	private static String[] support_camera_inner = new String[] {CAM_MODEL_S50, CAM_MODEL_S50Pro};
	/**双存储器**/
	private static String[] support_double_storage = new String[] {CAM_MODEL_X5PRO,CAM_MODEL_S50, CAM_MODEL_S50Pro, CAM_MODEL_BELTETIX_X5Race};

    /**倒车**/
    private static String[] support_back_car_up = new String[] {CAM_MODEL_S50};
    /**不支持多人操作相机**/
    private static final String[] nonsupport_concurrent_operate = new String[]{
        CAM_MODEL_9_EAGLES_A1P
    };

    /**关闭APP自动下载相机视频开关**/
    private static final String[] nonsupport_auto_download_video = new String[]{
        CAM_MODEL_9_EAGLES_A1P
    };

    /**
     * isPreview25Frame accepts a match on either the normalized name or the raw model.
     */
    private static final String[] preview_25_frame = new String[] {CAM_MODEL_X5PRO, CAM_MODEL_Z40_300Pro};

    /**
     * Checked by isPreview15Frame against the normalized name only.
     */
    private static final String[] preview_15_frame = new String[] {CAM_MODEL_BELTETIX_DE001_E3X, CAM_MODEL_BELTETIX_DE001_E3X_OVERSEAS,
        CAM_MODEL_BELTETIX_DE005_E3PRO, CAM_MODEL_BELTETIX_DE005_E3PRO_OVERSEAS, CAM_MODEL_BELTETIX_DE005_Q5S};

    /**
     * An empty list, so isPreviewDropFrame3 returns false until a model is added here.
     */
    private static final String[] preview_drop_frame3 = new String[0];

    /**
     * Checked by isNoRecording against the normalized name.
     */
    private static final String[] preview_no_record = new String[] {CAM_MODEL_BELTETIX_DE001_E3X, CAM_MODEL_BELTETIX_DE001_E3X_OVERSEAS,
        CAM_MODEL_BELTETIX_DE005_E3PRO, CAM_MODEL_BELTETIX_DE005_E3PRO_OVERSEAS, CAM_MODEL_BELTETIX_DE005_Q5S, CAM_MODEL_X5PRO};

    /**PI存储**/
    private static final String[] support_pi_store = new String[] {CAM_MODEL_BELTETIX_MINI5_V2_DDR_TRC};

    /**使用新的音量设置范围**/
    private static final String[] use_new_speaker_setting_range = new String[] {CAM_MODEL_Z40, CAM_MODEL_S5, CAM_MODEL_S50, CAM_MODEL_S50Pro};


	public static long getLastSwitchH265() {
		return lastSwitchH265;
	}

	/**
	 * Callers store System.currentTimeMillis() here after a switch; isAllowSwitchH265Now measures
	 * the interval from this value.
	 */
	public static void setLastSwitchH265(long lastSwitchH265) {
		VerConstant.lastSwitchH265 = lastSwitchH265;
	}
	public static long getLastSwitchImageQuality() {
		return lastSwitchImageQuality;
	}

	public static void setLastSwitchImageQuality(long lastSwitchImageQuality) {
		VerConstant.lastSwitchImageQuality = lastSwitchImageQuality;
	}
	
	/**
	 * Matches the raw model exactly against each group, without modeMatchMethod. When nothing
	 * matches it returns 1. Example: a model listed only in X_SERIES, which is SERIES[4], returns
	 * SERIES_TYPE[4], which is 6.
	 */
	public static int getDeviceSeriesType(String devModle) {
		int seriesType = 1;
		for(int i = 0; i < SERIES.length; i++) {
			if(isModelMatch(SERIES[i], devModle)) {
				seriesType = SERIES_TYPE[i];
				break;
			}
		}
        VLog.v(TAG, "seriesType = " + seriesType);
		return seriesType;
	}
	
	/**
	 * Exact, case-sensitive comparison. A null devModle yields false, because equals(null) is
	 * false for every entry.
	 */
	private static boolean isModelMatch(String[] seriseModles, String devModle) {
		for(String seriseModle : seriseModles) {
			if(seriseModle.equals(devModle)) {
				return true;
			}
		}
    	return false;
    }
	/**
	 * 判断设备的机型是否属于给定机型之一
	 * @param dev
	 * @param mdoels
	 * @return
	 */
	public static boolean isModelsMatch(Device dev, String ... mdoels) {
    	// The device's model is first normalized, so callers pass canonical series names. A null
    	// device normalizes to "" and matches only when "" is among the arguments.
    	String modle = VerConstant.modeMatchMethod(dev);
    	return Arrays.asList(mdoels).contains(modle);
	}

	public static String modeMatchMethod(Device dev) {
		// A null device gives "" rather than throwing, and every list lookup built on this
		// overload then finds no match.
		if(dev == null) {
			return "";
		}
		return modeMatchMethod(dev.model);
	}

	/** 先精确匹配特殊机型，再取最长前缀匹配的系列名 */
	public static String modeMatchMethod(String devModle) {
		if(devModle == null) {
			return "";
		}
		// Removes every "_Overseas" occurrence, not only a trailing one, so overseas variants map
		// to the same series as their base models.
		if(devModle.contains("_Overseas")) {
			devModle = devModle.replace("_Overseas", "");
		}
		// Special models must match exactly and win before any prefix test, so a name like "BelteTix
		// M6Plus_Overseas", already stripped to "BelteTix M6Plus", is checked here before the series
		// list is tried.
		for(String seriseModle : ALL_CAM_special) {
			if(devModle.equals(seriseModle)) {
				return devModle;
			}
		}
		// Longest-prefix rule: "BelteTix M6Plus_4G" starts with both "BelteTix M6" (8 chars) and "BelteTix
		// M6Plus" (12 chars), so the 12-char entry wins. An exact match stops the scan at once. A
		// model that matches nothing is returned unchanged.
		int startLen = 0;
		// The scan starts with result set to the input and startLen at 0, so any matching prefix
		// replaces it. When lengths tie, the earlier entry is kept because the test is strictly
		// greater.
		String result = devModle;
		for(String seriseModle : ALL_CAM_series) {
			if(devModle.equals(seriseModle)) {
				result = seriseModle;
				break;
			}
			if(devModle.startsWith(seriseModle)) {
				if(seriseModle.length() > startLen) {
					startLen = seriseModle.length();
					result = seriseModle;
				}
			}
			
		}
    	return result;
    }

	 /** 验证是否支持多路径下载 */
	public static boolean isSupportMultiTreadDownload(Device device) {
		// The order of checks matters. Any API type other than 0 is rejected first, then firmware
		// older than CAM_MUTIL_DOWN. The device is read without a null check, so it must be
		// non-null.
		if(device.devApiType != 0) {
			return false;
		}
		
		if(UpdateMgr.isLower(device.version, CAM_MUTIL_DOWN)) {
			return false;
		}
		// A feature flag not reported as unsupported enables multi-download at once and skips the
		// raw-model exclusions below.
		if(!FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(device.model), "function_support_multidownload")) {
			return true;
		}
		// Fallback when the flag says unsupported: every model is allowed except five, compared
		// case-insensitively against the raw model.
		return !device.model.equalsIgnoreCase(CAM_MODEL_SW_COOPAI) && !device.model.equalsIgnoreCase(CAM_MODEL_BELTETIX_X5)
				&& !device.model.equalsIgnoreCase(CAM_MODEL_PHILIPS_CVR100) && !device.model.equalsIgnoreCase(CAM_MODEL_EROAD)
				&& !device.model.equalsIgnoreCase(CAM_MODEL_FQ01);
	}
	

	public static boolean isSuportOverlayPictrue(String model) {
		boolean isSurpport = false;
		// Null or empty models are rejected before the loop. The loop exits on the first exact
		// match.
		if(StringUtils.isEmpty(model)) {
			return isSurpport;
		}
		for(String modelInSet: SUPORT_OVERLAY_PICTRUE_LIST) {
			if(modelInSet.equals(model)) {
				isSurpport = true;
				break;
			}
		}
		return isSurpport;
	}

	
	
	/**
	 * The 2K, 1296P and 2K-plus checks all hand the normalized name to FunctionUtils, so support
	 * is set by feature configuration rather than by a list here.
	 */
	public static boolean isSuport2K(String model) {
		return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_2k");
	}

	public static boolean isSuport1296P(String model) {
		// Each log line calls modeMatchMethod again, so a call runs normalization twice.
		if(!FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_1296p")) {
			VLog.i(TAG, "isSuport1296P devModle = " + model + ", modeMatchMethod(devModle) = " + modeMatchMethod(model) + ", true");
			return true;
		}
		VLog.i(TAG, "isSuport1296P devModle = " + model + ", modeMatchMethod(devModle) = " + modeMatchMethod(model) + ", false");
		return false;
	}
	
	public static boolean isSuport2KPlus(String model) {
		return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_2kplus");
	}

	/** 
	 * 判断是否是已知车机
	 * @param device
	 * @return
	 */
	public static boolean isCarDevice(Device device) {
		// Exact raw-model comparison against four constants; constant.equals is used, so a null
		// model yields false, but a null device throws.
		return CAM_MODEL_C100.equals(device.model) 
				|| CAM_MODEL_S500.equals(device.model)
				|| CAM_MODEL_S510.equals(device.model)
				|| CAM_MODEL_S500_Pro.equals(device.model);
	}

	public static boolean isHiCarDevice(Device device) {
		if(device == null) {
			return false;
		}
		// This model is rejected on its raw name before normalization, so it cannot reach the list
		// check below.
		if(CAM_MODEL_S500_Pro.equals(device.model)) {
			return false;
		}
		// The normalized name is compared with support_hi_car_device, so the list holds canonical
		// names.
		String model = VerConstant.modeMatchMethod(device);
		for(String preModel : support_hi_car_device) {
			if(preModel.equals(model)) {
				return true;
			}
		}
		return false;
	}
	
	public static String getShowWifiName(String wifiName) {
		// Empty input returns "" here and never reaches the two-argument overload, which repeats
		// the same check.
		if(StringUtils.isEmpty(wifiName)) {
			return "";
		}
		return getShowWifiName(wifiName, null);
	}
	
	public static String getShowWifiName(String wifiName, Device device) {
		if(StringUtils.isEmpty(wifiName)) {
			return "";
		}
		// In Custom_DOD mode the SSID is returned unchanged and filtedWifiHead is left as it was.
		switch (GlobalConfig.appMode) {
		case Custom_DOD:
			//不提取wifi开头
			break;
		default:
			// Heads are tried in order and only the first match is stripped. A "*" head ends the
			// scan and leaves the name whole, so heads listed after it are never tried.
			for(String head : GlobalConfig.appMode.wifiHeads) {
				if(head.equals("*")) {
					break;
				}
				// Only the SSID is lowercased; the head is used as stored, so a head containing
				// capitals never matches here.
				if(wifiName.toLowerCase(Locale.ENGLISH).startsWith(head)) {
					if(device != null) {
						// Keeps the head in the SSID's original case. Example: head "dv_" and SSID
						// "DV_Car1" store "DV_" and return "Car1".
						device.filtedWifiHead = wifiName.substring(0, head.length());
					}
					wifiName = wifiName.substring(head.length());
					break;
				}
			}
			break;
		}
		return wifiName;
	}
	
	public static String getVyouWifi(String wifiName, Device device) {
		GlobalConfig.APP_MODE appMode = GlobalConfig.appMode;
		
		// SSIDs rejected by isNeedToFilterWifi give null in every app mode, including Custom_DOD.
		if(VerConstant.isNeedToFilterWifi(wifiName)) {
			return null;
		}
		switch (appMode) {
		case Custom_DOD:
			//不提取wifi开头;
			break;
		default:
			boolean isVyouWifi = false;
			for(String head : appMode.wifiHeads) {
				// Unlike getShowWifiName, "*" here marks the SSID as accepted and returns it
				// unstripped.
				if(head.equals("*")) {
					isVyouWifi =  true;
					break;
				}
				// Here the head is lowercased too, so matching ignores case on both sides.
				if(wifiName.toLowerCase(Locale.ENGLISH).startsWith(head.toLowerCase())) {
					if(device != null) {
						device.filtedWifiHead = wifiName.substring(0, head.length());
					}
					wifiName = wifiName.substring(head.length());
					isVyouWifi = true;
					break;
				}
			}
			// No head matched and no "*" was seen, so the SSID is not a camera network and null is
			// returned.
			if(!isVyouWifi) {
				wifiName = null;
			}
			break;
		}
		return wifiName;
	}

	public static boolean isVyApiDevApp() {
	    switch (GlobalConfig.appMode) {
        case Custom_DOD:
            // Only Custom_DOD consults configuration, with the fixed key "app"; every other mode
            // returns true.
            return !FunctionUtils.isNotSupprotFunction("app", "function_isVyApiDevApp");
        default:
            return true;
        }
    }
	
	/**
	 * Case-insensitive. An SSID beginning "beltetix_ranger_" is filtered unless it is
	 * "beltetix_ranger_m1_". The extra heads in the test list apply only when CloudService.isTest is
	 * set, and those heads are compared as stored against the lowercased SSID.
	 */
	public static boolean isNeedToFilterWifi(String ssid) {
		// Quotes are removed and the name lowercased before the prefix tests. Both literals are
		// lowercased in place, so a mixed-case SSID still matches.
		ssid = StringUtils.removeDoubleQue(ssid);
		ssid = ssid.toLowerCase();
		// Example: "Beltetix_Ranger_X" is filtered, but "beltetix_ranger_m1_a" passes this test
		// because of the second prefix.
		if(ssid.startsWith("BELTETIX_RANGER_".toLowerCase()) && !ssid.startsWith("BELTETIX_RANGER_M1_".toLowerCase())) {
			return true;
		}
		// The extra heads apply only in test mode. They are compared as stored against the
		// lowercased SSID, so they must already be lowercase to match.
		if(CloudService.isTest) {
			for(String head : GlobalConfig.NEED_TO_FILTER_WIFI_HEAD_TEST) {
				if(ssid.startsWith(head)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isLowWifi(String ssid) {
		if(StringUtils.isEmpty(ssid)) {
			return false;
		}
		String lowerSsid = ssid.toLowerCase();
		for(String series : LOW_WIFI_SERIES) {
			// Both sides are lowercased, so letter case in LOW_WIFI_SERIES does not matter.
			if(lowerSsid.contains(series.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
	
	public static String saveWifiName(String wifiName, Device device) {
		// Inverse of the stripping in getShowWifiName and getVyouWifi: the stored head is put back
		// in front of the short name.
		return device.filtedWifiHead + wifiName;
	}
	
	public static boolean isModelMatch(String seriseModle, Device device) {
		// Compares a canonical series name with the device's normalized model, so passing a raw
		// model string as seriseModle matches only when the two coincide.
		if (seriseModle.equals(modeMatchMethod(device))) {
			return true;
		}
		return false;
	}
	public static boolean isModelMatch(String seriseModle, String devModle) {
		if (seriseModle.equals(modeMatchMethod(devModle))) {
			return true;
		}
		return false;
	}
	
	public static boolean isSupportQuickTransport(String modle) {
		if(modle == null) {
			return false;
		}
		// A supported flag wins outright; otherwise the raw model is checked against the exclusion
		// list, and any model not listed is treated as supported.
		if(FunctionUtils.isSupprotFunction(VerConstant.modeMatchMethod(modle), "function_support_quicktransport")) {
			return true;
		}
		
		for(String preModel : un_support_quickTransport) {
			if(preModel.equals(modle)) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean supportLiveRtsp(Device device) {
		if(device == null) {
			return false;
		}
		// Preview modes 1 and 5 return true for any model. A model list is consulted only in mode
		// -1, and every other mode returns false.
		if(device.previewMode == 1 || device.previewMode == 5) {
			return true;
		}
		String devModel = VerConstant.modeMatchMethod(device.model);
		for(String preModel : support_live_rtsp) {
			// In mode -1 a listed name counts whether it equals the normalized name or the raw
			// model.
			if(device.previewMode == -1 && preModel.equals(devModel)) {
				return true;
			}
			if(device.previewMode == -1 && preModel.equals(device.model)) {
				return true;
			}
		}
		return false;
	}

    /**
     * 不支持快照
     * @param device
     * @return
     */
    public static boolean isNotSupportSnap(Device device) {
        // Two raw model names are rejected before the capability field is read, whatever the
        // device reports.
        if(device.model.equals("BELTETIX DR2008_Overseas") || device.model.equals("BELTETIX DR2008")){
            return true;
        }

        // Only appSnapSupport 0 means snapshots are supported; any other value, including negative
        // ones, returns true.
        if(device.appSnapSupport == 0){//快照支持,for cgi
            return false;
        } else { //not support
            return true;
        }
    }

    public static boolean isSuportDataNet(String model) {
    	if(StringUtils.isEmpty(model)) {
    		return false;
    	}
        // Empty models and any app build where GlobalConfig's custom check fails return false
        // before the feature flag is read.
        if(!GlobalConfig.isBeltetixCustom()) {
        	return false;
        }
        return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_sim_card");
    }
    
    public static boolean isSuportAwaken(Device dev) {
    	if (dev == null || StringUtils.isEmpty(dev.model)) {
            return false;
        }
        return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(dev.model), "function_support_4g_awaken");
    }

    /**
     * 设备是否支持文件格式为MP4
     * @param dev
     * @return
     */
    public static boolean isVyouAndSupportMP4(Device dev) {
        // All conditions must hold: API type 0, none of four raw models (case-insensitive), the
        // mp4 feature flag, and firmware not older than CAM_DDP_MP4.
        if (dev.devApiType == 0
        		&& !CAM_MODEL_SW_COOPAI.equalsIgnoreCase(dev.model) 
        		&& !CAM_MODEL_BELTETIX_X5.equalsIgnoreCase(dev.model)
        		&& !CAM_MODEL_PHILIPS_CVR100.equalsIgnoreCase(dev.model)
        		&& !CAM_MODEL_EROAD.equalsIgnoreCase(dev.model)
        		&& FunctionUtils.isSupprotFunction(VerConstant.modeMatchMethod(dev.model), "function_support_mp4")
        		&& !UpdateMgr.isLower(dev.version, CAM_DDP_MP4)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCameraWifi(String ssid) {
        ssid = StringUtils.removeDoubleQue(ssid);
        // When ALL_KNOW_WIFI_HEAD is empty the loop never runs and the result is false without
        // consulting the filter.
        for(String head : GlobalConfig.ALL_KNOW_WIFI_HEAD) {
        	// The filter check is repeated for each head, but its answer does not change, so a
        	// filtered SSID returns false on the first pass.
        	if(isNeedToFilterWifi(ssid)) {
        		return false;
        	}
            // A "*" head is skipped here, so only a real prefix match makes an SSID a camera
            // network.
            if(head.equals("*")) {
                continue;
            }
            if (ssid.toLowerCase().startsWith(head)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isvYouApiMfr(String ssid,String ipAddrString) {
        // The fixed camera IP is enough on its own; the SSID is examined only when the address
        // differs.
        if (ipAddrString.equalsIgnoreCase(VY_API_DEV_IP)) {
            return true;
        }
        return isCameraWifi(ssid);
    }
    public static  boolean supportCropPhoto(Device device) {
        if (device == null) {
            // A null device counts as supporting crop; only the raw models in
            // un_support_crop_photo return false.
            return true;
        }
        for (String preModel : un_support_crop_photo) {
            if (preModel.equals(device.model)) {
                return false;
            }
        }
        return true;
    }

    public static boolean supportFormatReboot(Device device) {
        if (device == null) {
            return false;
        }
        for (String preModel : support_format_reboot) {
            // The model is normalized once per list entry; the result is the same each time.
            if (preModel.equals(VerConstant.modeMatchMethod(device.model))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEpboly(Device device) {
        if (device == null) {
            return false;
        }
        for (String preModel : is_epboly) {
            // Uses the Device overload, so a null model normalizes to "" instead of throwing.
            if (preModel.equals(VerConstant.modeMatchMethod(device))) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportGitTargz(String device) {
        // A null argument normalizes to "" and matches no entry, so it returns false.
        for (String preModel : support_git_tar_gz) {
            if (preModel.equals(VerConstant.modeMatchMethod(device))) {
                return true;
            }
        }
        return false;
    }
    public static boolean isDeviceNeedDownloadOneByOne(Device devie) {
        // Any of three conditions forces one-at-a-time download. For a null device the first
        // normalizes to "", preview defaults to supported, and sleep-CGI is false, so the result
        // is false.
        if(isLiteOsPlatform(devie) || !isSupportPreview(devie)) {
            return true;
        }
        if(isSleepCgiSend(devie)){
            return true;
        }
        return false;
    }
    public static boolean supportMeasureSpeed(Device devie) {
        if (devie == null) {
            return false;
        }
        for (String preModel : support_measure_speed) {
            // Exact match on the raw model, not the normalized name.
            if (preModel.equals(devie.model)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isSupportCameraInner(String device) {
        String model = VerConstant.modeMatchMethod(device);
        for (String preModel : support_camera_inner) {
            if (preModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportDoubleStorage(Device device) {
        if (device == null) {
            return false;
        }
        // The normalized name is matched, so model variants that reduce to X5Pro, S50, S50Pro or
        // X5Race qualify.
        String model = VerConstant.modeMatchMethod(device.model);
        for (String preModel : support_double_storage) {
            if (preModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHiLinkDevice(Device device) {
       if(device == null) {
           return false;
       }
       // The check reads deviceName, the hotspot name, not the model.
       String ssid = device.deviceName;
       if(TextUtils.isEmpty(ssid)) {
           return false;
       }
       ssid = ssid.toLowerCase();
        // Both prefixes are lowercased before comparison, so matching ignores case.
        if (ssid.startsWith("Hi- BELTETIX-".toLowerCase())) {
            return true;
        }
        if (ssid.startsWith("HiLink-BELTETIX-".toLowerCase())) {
            return true;
        }
       return false;
    }
    
    public static boolean isNeedForceModifyPwd(Device device) {
        if (device == null) {
            return false;
        }
        String ssid = device.deviceName;
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        ssid = ssid.toLowerCase();
        // Only the first prefix forces a password change, and the exact version string compared
        // here exempts a device.
        if (ssid.startsWith("Hi- BELTETIX-".toLowerCase()) && !"v9.9.9.9".equals(device.version)) {
            return true;
        }
       return false;
    }
    
    public static boolean isLowerDdpCamV3(Device device) {
		return UpdateMgr.isLower(device.version, CAM_DDP_V3_LOWEST);
	}
	
	public static boolean isNotShowModifyPwdDialog(Device device) {
		if(device == null) {
			return false;
		}
        String ssid = device.deviceName;
        if(TextUtils.isEmpty(ssid)) {
            return false;
        }
		ssid = ssid.toLowerCase();
        // Uses only the second hotspot prefix from isHiLinkDevice; the first one is handled by
        // isNeedForceModifyPwd.
        if (ssid.startsWith("HiLink-BELTETIX-".toLowerCase())) {
            return true;
        }
       return false;
    }
	
    public static boolean isPublicWifi(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        ssid = ssid.toLowerCase();
        // Shares the first prefix with isNeedForceModifyPwd, but works on a bare SSID, not a
        // Device.
        if (ssid.startsWith("Hi- BELTETIX-".toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 支持独立存储
     * @return
     */
    public static boolean isSupportPiStore(Device device) {
        if (device == null) {
            return false;
        }
        // The device's own flag is tried first; the raw-model list is only a fallback.
        if (device.isSupportPiStore()) {
            return true;
        }
        String devModle = device.model;
        for(String seriseModel : support_pi_store) {
            if(seriseModel.equals(devModle)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMStarDevice(Device device) {
        if(device == null) {
            return false;
        }
        // Decided only by the devApiType field, never by the model.
        return device.devApiType == 2;
    }

    public static boolean isSuporNewAlbum() {
        // Depends only on the app mode; no device is involved.
        return GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix;
    }

    public static boolean isSupportThumb(String model) {
        if (model == null) {
            return false;
        }
        // Same pattern as isSupportQuickTransport: a positive flag wins, then the raw model is
        // checked against un_support_thumb, and any other model is supported.
        if(FunctionUtils.isSupprotFunction(VerConstant.modeMatchMethod(model), "function_thumb")) {
            return true;
        }
        for(String preModel : un_support_thumb) {
            if (preModel.equals(model)) {
                return false;
            }
        }

        return true;
    }
    
    public static boolean isNoRecording(Device device) {
        if (device == null) {
            return false;
        }
        String devModle = VerConstant.modeMatchMethod(device);
        for(String preModel : preview_no_record) {
            if(preModel.equals(devModle)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPreview15Frame(Device device) {
        if (device == null) {
            return false;
        }
        String devModle = VerConstant.modeMatchMethod(device);
        for(String preModel : preview_15_frame) {
            if(preModel.equals(devModle)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPreview25Frame(Device device) {
        if (device == null) {
            return false;
        }
        String devModle = VerConstant.modeMatchMethod(device);
        for(String preModel : preview_25_frame) {
            // A listed model matches whether it is compared as normalized or raw, so raw names
            // outside ALL_CAM_series still count.
            if(preModel.equals(devModle) || preModel.equals(device.model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPreviewDropFrame3(Device device) {
        if (device == null) {
            return false;
        }
        String devModle = VerConstant.modeMatchMethod(device);
        // The list is empty, so this loop never runs and the method returns false for every
        // device.
        for(String preModel : preview_drop_frame3) {
            if(preModel.equals(devModle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minimum firmware version for multi-thread download in isSupportMultiTreadDownload; older
     * firmware is refused before any model check.
     */
    public static final String CAM_MUTIL_DOWN = "v3.0.6.3";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final int FREE_DATA_LITEOS = 5 * 1024 * 1024;

    /**
     * Taken from NetworkContast and compared case-insensitively in isvYouApiMfr.
     */
    public static final String VY_API_DEV_IP = NetworkContast.VYOU_DFT_IPADDR;
    /** 相机wifi名称后缀带有的双摄像头标志 */
    public static final String REAR_CAM_FLAG = "_ddp_rear";
    /**
     * Versions are compared as strings through UpdateMgr.isLower elsewhere, so the leading "v" is
     * part of the format.
     */
    public static final String CAM_M6_FORCE_UPDATE_VERSION = "v3.1.5.1";

    public static final long CAM_M6_FORCE_UDPATE_EQUIP_TIME =1459440000000l;

    public static boolean isSuportUnlimitBrandWidth(String model) {
    		// Returns true regardless of the model passed.
    		return true;
    }

	public static boolean isSupportThirdSdk() {
		// Only the one mode named in the switch returns false; all other modes fall through to
		// true.
		switch (GlobalConfig.appMode) {
			case BelteTix_Car: {
				return false;
			}
			default:
				break;
		}
		return true;
	}

    //不支持多路冲突操作
    public static boolean isSupportConcurrentDevice(Device device){
        if(device == null){
            return false;
        }
        String model = VerConstant.modeMatchMethod(device);
        // A listed model blocks concurrent operation; any other non-null device returns true,
        // while a null device returns false.
        for (String item: nonsupport_concurrent_operate){
            if(item.equals(model)){
                return false;
            }
        }
        return true;
    }

    // 关闭APP自动下载相机视频开关
    public static boolean isSupportAutoDownloadVideo(Device device){
        if(device == null){
            return false;
        }
        String model = VerConstant.modeMatchMethod(device);
        for (String item: nonsupport_auto_download_video){
            if(item.equals(model)){
                return false;
            }
        }
        return true;
    }

    public static boolean isNotSupportPictureInPicture(Device device){
        if(device == null ) {
        	return false;
        }
        // The order sets priority. A networked device is always treated as lacking
        // picture-in-picture, then a positive device parameter decides, and only then the model
        // list.
        if(device.isNetworking()) {
    		return true;
        }
        // When rearPictureInPicture is positive it decides alone: 2 means not supported, and any
        // other positive value means supported.
        if(device.params.rearPictureInPicture > 0) {
        	return device.params.rearPictureInPicture == 2;
        }
        if(device == null || StringUtils.isEmpty(device.model)) {
            return false;
        }
        // The normalized model is looked up in a fixed list built on every call; listed models
        // report no picture-in-picture support.
        return Arrays.asList(new String[]{CAM_MODEL_BELTETIX_X2P_series, CAM_MODEL_BELTETIX_X3P_series, CAM_MODEL_BELTETIX_T1,
                CAM_MODEL_BELTETIX_S601, CAM_MODEL_BELTETIX_S801_seriees, CAM_MODEL_BELTETIX_X2SP_V2__series, CAM_MODEL_BELTETIX_Q3_series,
                CAM_MODEL_BELTETIX_E5_series, CAM_MODEL_BELTETIX_E3_series, CAM_MODEL_Q2V2, CAM_MODEL_Q2V2_1, CAM_MODEL_Q2V4,
                CAM_MODEL_Q2_V6, CAM_MODEL_Q2_V61, CAM_MODEL_BelteTix_DVR_D400_VIVI, CAM_MODEL_Q2S, CAM_MODEL_BELTETIX_DVR_D500,
                CAM_MODEL_X5PRO, CAM_MODEL_S5, CAM_MODEL_S50, CAM_MODEL_S50Pro, CAM_MODEL_9_EAGLES_A1P, CAM_MODEL_Z40_300Pro,
                CAM_MODEL_BELTETIX_A2_Pro, CAM_MODEL_BELTETIX_X5Race, CAM_MODEL_BELTETIX_Q5_series, CAM_MODEL_BELTETIX_Q5,
                CAM_MODEL_BELTETIX_E5, CAM_MODEL_BELTETIX_E3, CAM_MODEL_N3PV3, CAM_MODEL_MOLA_E3V2LH, CAM_MODEL_Z50,
                CAM_MODEL_Z40, CAM_MODEL_Z40_OVERSEAS_DOUBLE})
                .contains(VerConstant.modeMatchMethod(device.model));
    }

    public static boolean isSupportPostCamDisplayModeChange(Device device){
        if(device == null || StringUtils.isEmpty(device.model)) {
            return false;
        }
        // Unlike isSupportPostCam, this depends only on the feature flag for the normalized model.
        return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(device.model), "function_support_postcam_diaplay_mode_change");

    }

    public static boolean isSupportPostCam(Device device){
        if(device == null || StringUtils.isEmpty(device.model)) {
            return false;
        }
        String devModle = VerConstant.modeMatchMethod(device.model);
        VLog.v(TAG, "mode match = " + devModle );
        // Some series are tested with startsWith on the normalized name and others with equals, T1
        // uses the raw model, and any device reporting two or more sensors or an SSID ending in
        // REAR_CAM_FLAG qualifies regardless of model.
        if(devModle.startsWith(CAM_MODEL_BELTETIX_X2P_series) || devModle.startsWith(CAM_MODEL_BELTETIX_S1000_series)||devModle.startsWith(CAM_MODEL_BELTETIX_X3P_series) || devModle.startsWith(CAM_MODEL_BELTETIX_X2SP_V2__series)||devModle.startsWith(CAM_MODEL_BELTETIX_Q3_series)
                || devModle.startsWith(CAM_MODEL_BELTETIX_S801_seriees) || devModle.startsWith(CAM_MODEL_BELTETIX_S601)||devModle.equals(CAM_MODEL_BELTETIX_E3_series)
                || devModle.equals(CAM_MODEL_BELTETIX_E5_series) || devModle.equals(CAM_MODEL_Q2V2)|| devModle.equals(CAM_MODEL_Q2V2_1)
            || devModle.equals(CAM_MODEL_Q2_V6) || devModle.equals(CAM_MODEL_Q2_V61)|| devModle.equals(CAM_MODEL_BelteTix_DVR_D400_VIVI)|| devModle.equals(CAM_MODEL_Q2V4) || devModle.equals(CAM_MODEL_Q2S)
            || devModle.equals(CAM_MODEL_BELTETIX_DVR_D500) || devModle.equals(CAM_MODEL_X5PRO) || devModle.equals(CAM_MODEL_S5) || devModle.equals(CAM_MODEL_S50)
            || device.model.startsWith(CAM_MODEL_BELTETIX_T1) || devModle.equals(CAM_MODEL_Z40_300Pro) || devModle.equals(CAM_MODEL_9_EAGLES_A1P)|| devModle.equals(CAM_MODEL_S50Pro)
            || devModle.startsWith(CAM_MODEL_BELTETIX_A2_Pro) ||devModle.equals(CAM_MODEL_BELTETIX_X5Race) || devModle.equals(CAM_MODEL_BELTETIX_Q5_series) || devModle.equals(CAM_MODEL_BELTETIX_Q5)
                || devModle.equals(CAM_MODEL_BELTETIX_E5) || devModle.equals(CAM_MODEL_BELTETIX_E3) || devModle.equals(CAM_MODEL_BELTETIX_DVR_D610_PRO)
                || devModle.equals(CAM_MODEL_N3PV3) || devModle.equals(CAM_MODEL_Z40)
                || device.params.sensorCnt >= 2 || (device.ssid != null && device.ssid.endsWith(REAR_CAM_FLAG))){
            return true;
        }
        return false;
    }

    public static boolean isSupportPreview(Device device){
        if(device == null){
            // A null device counts as supporting preview, which keeps isDeviceNeedDownloadOneByOne
            // false for null.
            return true;
        }
        String model = VerConstant.modeMatchMethod(device.model);
        for (String item: un_support_live){
            // Case-insensitive match against the normalized name.
            if(item.equalsIgnoreCase(model)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isUnSupportSwitchH265(Device device){
        // Both switch checks reduce to the platform check, so H.265 and image quality are
        // unsupported on exactly the same models.
        if(isLiteOsPlatform(device)) {
            return true;
        }
        return false;
    }

    //不支持动态调整画质
    public static boolean isUnSupportSwitchImageQuality(Device device){
        if(isLiteOsPlatform(device)) {
            return true;
        }
        return false;
    }

    public static boolean isLiteOsPlatform(Device device){
    	String model = VerConstant.modeMatchMethod(device);
        // A null device or null model normalizes to "", which the emptiness test rejects before
        // any comparison.
        return !StringUtils.isEmpty(model) && (CAM_MODEL_BELTETIX_MINIONE_series.equals(model) 
        		|| CAM_MODEL_BELTETIX_DX3_series.equals(model) 
        		|| CAM_MODEL_BELTETIX_MINIONE_CHERY.equals(model) || CAM_MODEL_BELTETIX_A2_series.equals(model)
        		|| CAM_MODEL_BELTETIX_A2_V3.equals(model) || CAM_MODEL_BELTETIX_A2_V3_Wuling.equals(model)
        		|| CAM_MODEL_BELTETIX_X0.equals(model));
    }

    public static boolean isAllowSwitchH265Now(Device device){
        // Throttles only platform devices. Example: last switch at 10000 ms and now 13000 ms gives
        // 3000 < 5000, so the switch is refused; every other device is always allowed.
        if(isUnSupportSwitchH265(device) && (System.currentTimeMillis() - getLastSwitchH265()) < SWITCH_PREIOD){
            VLog.v(TAG,  "isAllowSwitchH265Now System.currentTimeMillis() - getLastSwitchH265() = " + (System.currentTimeMillis() - getLastSwitchH265()) );
            return false;
        }

        return true;
    }

    public static boolean isAllowSwitchImageQualityNow(Device device){
        // This throttle ignores the device and applies to all callers; it measures from the
        // timestamp stored by setLastSwitchImageQuality.
        if ((System.currentTimeMillis() - getLastSwitchImageQuality()) < SWITCH_PREIOD){
            VLog.v(TAG, "isAllowSwitchImageQualityNow System.currentTimeMillis() - getLastSwitchImageQuality() = " + (System.currentTimeMillis() - getLastSwitchImageQuality()));
            return false;
        }
        return true;
    }
    public static boolean isSleepCgiSend(Device device) {
        if(device == null){
            return false;
        }
        // The normalized name is matched, so variants that reduce to MiniV4 or Mini_V5 get the
        // sleep-CGI behaviour.
        String modle = modeMatchMethod(device.model);
        for (String preModel: support_sleep_cgi){
            if(preModel.equals(modle)){
                return true;
            }
        }
        return false;
    }
    public static boolean isSupportBackCarUp(Device device) {
        if(device == null){
            return false;
        }
        String modle = modeMatchMethod(device.model);
        for (String preModel: support_back_car_up){
            if(preModel.equals(modle)){
                return true;
            }
        }
        return false;
    }

    public static boolean isNotSupportPasswordChange(Device device) {
        // Case-insensitive equality with the normalized name; a null device normalizes to "" and
        // returns false.
        if (CAM_MODEL_BELTETIX_MINIONE_CHERY.equalsIgnoreCase(modeMatchMethod(device))) {
            return true;
        } else {
            return false;
        }
    }

    //使用新的音量设置范围
    public static boolean isNewSpeakerSettingRange(Device device){
        if(device == null){
            return false;
        }
        // Normalized through the Device overload and matched exactly against
        // use_new_speaker_setting_range.
        String modle = modeMatchMethod(device);
        for(String item:use_new_speaker_setting_range){
            if(item.equals(modle)){
                return true;
            }
        }
        return false;
    }
}
