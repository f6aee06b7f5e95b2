/*
 * Keeps two static lookup tables filled from XML resources: error codes to descriptions in the app
 * language, and mobile country codes to recommended-operator text. Each load method clears and
 * refills its table, and lookups find nothing until it has run; the error lookups fall back to the
 * KEY_COMM_UNKNOWN entry or a caller-given string. Codes are grouped by a head, code /
 * OFFSET_FACTOR, and the bits below WEIGHT_FACTOR give the per-head number used by the
 * two-argument getErrString. getAPNErrorType separately maps an APN test status to a string
 * resource.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.model.ApnTestStatus;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 错误码描述信息字典
 */
public class ErrCodeStr {

	public static final String TAG = "ErrCodeStr";
	/**
	 * Divisor that separates a code's head from its lower 20 bits, e.g. 0x10100000 / 0x00100000 =
	 * 0x101.
	 */
	public static final int OFFSET_FACTOR = 0x00100000;
	/**
	 * Modulus that keeps the low 12 bits, the per-head error number, and the amount removed from a
	 * flag when abandonHighBit is set.
	 */
	public static final int WEIGHT_FACTOR = 0x00001000;
	public static final int TYPE_KEY_HEAD_REPORT = 0x00000111;
	public static final int TYPE_KEY_HEAD_REPORT_CAR_SZ = 0x00000112;
	public static final int TYPE_KEY_HEAD_REPORT_CAR_NJ = 0x00000113;
	/**
	 * Key of the fallback description; lookups return null if the loaded XML has no entry for it.
	 */
	public static final int KEY_COMM_UNKNOWN = 0x10100000;
	private static final HashMap<Integer, String> errorDic = new HashMap<>(100);
	private static final HashMap<String,String> recommendedOperators = new HashMap<>(100);

	public static String getAPNErrorType(ApnTestStatus status) {
		String errorStr;
		Context context = AppLib.getInstance().appContext;
		// CODE_PING_FAILED and any code not listed share the generic connect-failed text.
		switch (status.code) {
			case ApnTestStatus.CODE_NO_MODULE:
			case ApnTestStatus.CODE_NO_DEVNODE:
				errorStr = context.getString(R.string.apn_msg_network_moduel_nofound);
				break;
			case ApnTestStatus.CODE_NO_APN:
				errorStr = context.getString(R.string.apn_msg_network_apn_nofound);
				break;
			case ApnTestStatus.CODE_NO_SIM:
				errorStr = context.getString(R.string.apn_msg_sim_nofound);
				break;
			case ApnTestStatus.CODE_OK:
				errorStr = context.getString(R.string.apn_msg_network_success);
				break;
			case ApnTestStatus.CODE_NO_IP:
				errorStr = context.getString(R.string.apn_msg_network_getip_failed);
				break;
			case ApnTestStatus.CODE_PIN_ERR:
				// With retries left the plain PIN-error text is used; at zero or below, the
				// variant without a retry count.
				if (status.getPinRetryCount() > 0) {
					errorStr = context.getString(R.string.apn_msg_sim_pin_error);
				} else {
					errorStr = context.getString(R.string.apn_msg_sim_pin_error_no_frequency);
				}
				break;
			case ApnTestStatus.CODE_PING_FAILED:
			default:
				errorStr = context.getString(R.string.device_network_conncet_failed);
				break;
		}
		return errorStr;
	}
	public static String getErrString(int errorCode) {
		String errorStr = errorDic.get(errorCode);
		// An empty description is treated like a missing one, so both fall back to the unknown
		// entry.
		if (!StringUtils.isEmpty(errorStr)) {
			return errorStr;
		} else {
			errorStr = errorDic.get(KEY_COMM_UNKNOWN);
			return errorStr;
		}
	}

	public static synchronized String getRecommendedOperatorsByMCC(String mcc) {
		if (mcc == null || mcc.isEmpty()) {
			return "";
		}
		// Synchronized on the class like loadRecommendedOperatorsInfo, so this scan never runs
		// while the map is being refilled.
		for (Map.Entry<String, String> entry : recommendedOperators.entrySet()) {
			if (entry.getKey().equals(mcc)) {
				return entry.getValue();
			}
		}
		return "";
	}

	public static HashMap<Integer, String> getTypeByKeyHead(int keyHead) {
		HashMap<Integer, String> dics = new HashMap<>();
		Set<Map.Entry<Integer, String>> set = errorDic.entrySet();
		Iterator<Map.Entry<Integer, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			// Integer division drops the lower 20 bits: key 0x11100005 gives head 0x111, which is
			// TYPE_KEY_HEAD_REPORT.
			if (entry.getKey() / OFFSET_FACTOR == keyHead) {
				dics.put(entry.getKey(), entry.getValue());
			}
		}
		return dics;
	}

	public static String getErrString(int keyHead, int errorCode) {
		String errorStr;
		HashMap<Integer, String> dics = getTypeByKeyHead(keyHead);
		Set<Map.Entry<Integer, String>> set = dics.entrySet();
		Iterator<Map.Entry<Integer, String>> it = set.iterator();
		// The head moved back into the high bits, e.g. 0x111 * 0x00100000 = 0x11100000.
		int offset = keyHead * OFFSET_FACTOR;
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			// For key 0x11100005: 0x11100005 % 0x11100000 = 5, then 5 % 0x1000 = 5, so errorCode 5
			// matches; key 0x11101005 also reduces to 5, and HashMap iteration order decides which
			// entry is returned.
			int errcode = entry.getKey() % offset % WEIGHT_FACTOR;
			if (errorCode == errcode) {
				return errorStr = entry.getValue();
			}
		}
		// No match, or a head with no entries, returns the unknown description.
		return errorStr = errorDic.get(KEY_COMM_UNKNOWN);
	}

	public static String getErrString(Context context, int errorCode, int unknowStrId) {
		String errorStr = errorDic.get(errorCode);
		if (!StringUtils.isEmpty(errorStr)) {
			return errorStr;
		} else {
			// Unlike the one-argument form, the fallback is the caller's string resource rather
			// than the KEY_COMM_UNKNOWN entry.
			errorStr = context.getResources().getString(unknowStrId);
			return errorStr;
		}
	}

	public static int getTrafficTypeHead(int flag, boolean abandonHighBit, int status) {
		// Removes one WEIGHT_FACTOR, e.g. 0x113B - 0x1000 = 0x13B.
		if (abandonHighBit) {
			flag = flag - WEIGHT_FACTOR;
		}
		// Only flag 0x13B lets status choose: status 0 gives TYPE_KEY_HEAD_REPORT_CAR_SZ and any
		// other status TYPE_KEY_HEAD_REPORT_CAR_NJ; every other flag gives the _SZ head.
		if (flag == 0x0000013B) {
			if (status == 0) {
				return TYPE_KEY_HEAD_REPORT_CAR_SZ;
			} else {
				return TYPE_KEY_HEAD_REPORT_CAR_NJ;
			}
		} else {
			return TYPE_KEY_HEAD_REPORT_CAR_SZ;
		}
	}
	
	/**
	 * 加载国际化错误信息
	 */
	public static synchronized void loadErrorInfo(Context context) {
		// Clearing first drops codes from a previously loaded language that the new file lacks.
		errorDic.clear();
		// English is used for any language string not listed below.
		int resId = R.xml.errcode_string_en_us;
		String language = LanguageUtils.getAppLanStr();
		switch (language) {
             case "zh_CN":
                 resId = R.xml.errcode_string_zh_cn;
                 break;
             case "zh_TW":
                 resId = R.xml.errcode_string_zh_tw;
                 break;
			 case "ko_KR":
                 resId = R.xml.errcode_string_ko_kr;
                 break;
			 case "th_TH":
				 resId = R.xml.errcode_string_th_th;
                 break;
			 case "ru_RU":
				 resId = R.xml.errcode_string_ru_ru;
                 break;
			 case "pt_PT":
				 resId = R.xml.errcode_string_pt_pt;
                 break;
			 case "es_ES":
				 resId = R.xml.errcode_string_es_es;
                 break;
			 case "de_DE":
				 resId = R.xml.errcode_string_de_de;
                 break;
			 case "it_IT":
				 resId = R.xml.errcode_string_it_it;
                 break;
			 case "fr_FR":
				 resId = R.xml.errcode_string_fr_fr;
                 break;
             default:
				 break;
		}
		XmlResourceParser parser = context.getResources().getXml(resId);
		try {
			String xmlTagName = "";
			String hexNum = "";
			String desc = "";
			// Walks the parser events, adding one entry per String element (name matched
			// case-insensitively); the attribute variables carry over between elements, so an
			// element missing name or desc reuses the previous element's value.
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG) {
					xmlTagName = parser.getName();
					if ("String".equalsIgnoreCase(xmlTagName)) {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if ("name".equals(parser.getAttributeName(i))) {
								// Drops the first two characters before hex parsing, so a name of
								// "0x10100000" becomes key 0x10100000.
								hexNum = parser.getAttributeValue(i).substring(2);
							} else if ("desc".equals(parser.getAttributeName(i))) {
								desc = parser.getAttributeValue(i);
							}
						}
						// A value that is not hex or exceeds the int range throws, and the catch
						// below ends the load with only the entries read so far.
						errorDic.put(Integer.parseInt(hexNum, 16), desc);
					}
				}
				parser.next();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}

	/**
	 * 加载推荐运营商信息
	 */
	public static synchronized void loadRecommendedOperatorsInfo(Context context) {
		recommendedOperators.clear();
		int resId = R.xml.recommended_operators;
		XmlResourceParser parser = context.getResources().getXml(resId);
		try {
			String xmlTagName = "";
			String mcc = "";
			String desc = "";
			// Same event loop as loadErrorInfo, keyed by the mcc attribute as a string; a later
			// element with the same mcc replaces the earlier text, and a parse error keeps the
			// entries read so far.
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG) {
					xmlTagName = parser.getName();
					if ("String".equalsIgnoreCase(xmlTagName)) {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if ("mcc".equals(parser.getAttributeName(i))) {
								mcc = parser.getAttributeValue(i);
							} else if ("desc".equals(parser.getAttributeName(i))) {
								desc = parser.getAttributeValue(i);
							}
						}
						recommendedOperators.put(mcc,desc);
					}
				}
				parser.next();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}
}
