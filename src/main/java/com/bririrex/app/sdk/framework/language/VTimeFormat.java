/*
 * Loads date/time format sets from an asset file, one JSON object per line, and tracks which set
 * is current. init fills the static formatList, adds a built-in en_US set if nothing loaded, then
 * calls setDefault with the persisted choice. setDefault picks a set by app language when that
 * choice is empty, or by full pattern otherwise. It stores the result under the
 * time_format_current_tagstring parameter. getFulls and getFullsRu give the distinct full patterns
 * for selection lists.
 */
package com.bririrex.app.sdk.framework.language;

import android.content.Context;

import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class VTimeFormat {
    private static final String FILE_NAME = "custom_time_format";
    
    /**
     * Null until init or setDefault runs; after that, setDefault only ever assigns a non-null
     * entry.
     */
    private static VTimeFormat current;
    /**
     * Static and only appended to, so each init call adds the asset lines again.
     */
    public static final ArrayList<VTimeFormat> formatList = new ArrayList<VTimeFormat>();
    /**
     * Set to false when the constructor can't parse its input; init drops such entries.
     */
    private boolean isDataOk = true;
    
    public final String langStr;
    public final String full;//初始化时间格式
    public final String fullRu;
    public final String date;
    public final String time;
    public final String lessSecond;//文件列表的时间显示
    public final String lessYearSecond;//文件列表的时间显示
    public final String timeLessSecond;//lessSecond去掉日期
    public final String dayTime;
    
    /**
     * 解析失败时isDataOk为false
     * @param str json格式的时间格式描述
     */
    public VTimeFormat(String str) {
        super();
        JSONObject jsonObject;
        // On invalid JSON an empty object is used instead, so every optString below returns "" and
        // isDataOk is false.
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException ignored) {
            isDataOk = false;
            jsonObject = new JSONObject();
        }
        langStr = jsonObject.optString("langStr");
        full = jsonObject.optString("full");
        fullRu = jsonObject.optString("full_ru");
        date = jsonObject.optString("date");
        time = jsonObject.optString("time");
        lessSecond = jsonObject.optString("less_second");
        lessYearSecond = jsonObject.optString("less_year_second");
        timeLessSecond = jsonObject.optString("less_second_time");
        dayTime = jsonObject.optString("day");
    }
    
    public static VTimeFormat getCurrent() {
        return current;
    }

    public static ArrayList<String> getFulls() {
        // A HashSet removes patterns shared by several languages before sorting.
        HashSet<String> set = new HashSet<String>();
        for (VTimeFormat f : formatList) {
            set.add(f.full);
        }
        ArrayList<String> rst = new ArrayList<String>();
        rst.addAll(set);
        StringUtils.sort(rst, true);
        return rst;
    }

    /**
     * For each pattern from getFulls, adds the fullRu of the first format with that full. Empty
     * patterns are skipped, so this list can be shorter than getFulls.
     */
    public static ArrayList<String> getFullsRu() {
        ArrayList<String> rst = new ArrayList<String>();
        ArrayList<String> fulls = getFulls();
        for (String format : fulls) {
            for (VTimeFormat inner : formatList) {
                if (!StringUtils.isEmpty(format)
                        && format.equals(inner.full)) {
                    rst.add(inner.fullRu);
                    break;
                }
            }
        }
        return rst;
    }

    /**
     * An empty value means the format follows the app language; otherwise it holds the chosen full
     * pattern.
     */
    public static String getUserFull() {
        return (String) VParams.getParam("time_format_current_tagstring", "");
    }

    public static void init(Context context) {
        BufferedReader reader = null;
        try {
            // A missing or unreadable asset is logged and handled like an empty file.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_NAME)));
            String line;
            while ((line = reader.readLine()) != null) {
                VTimeFormat f = new VTimeFormat(line);
                if (f.isDataOk) {
                    formatList.add(f);
                }
            }
        } catch (IOException e) {
            VLog.e("VTimeFormat.init", e);
        } finally {
            IoUtils.closeSilently(reader);
        }
        // Ensures at least one entry, so after init setDefault's fallback to formatList.get(0) has
        // a value.
        if (formatList.isEmpty()) {
            formatList.add(new VTimeFormat("{" + 
                    "\"langStr\"=\"en_US\", " + 
                    "\"full\"=\"M/d/yyyy h:mm:ss a\", " + 
                    "\"date\"=\"M/d/yyyy\", " + 
                    "\"time\"=\"h:mm:ss a\", " + 
                    "\"less_second\"=\"M/d/yyyy h:mm a\", " + 
                    "\"less_year_second\"=\"M/d h:mm a\", " +
                    "\"less_second_time\"=\"h:mm a\"," +
                    "\"day\"=\"M/d\"" + 
                    "}"));
        }
        setDefault((String) VParams.getParam("time_format_current_tagstring", ""));
    }

    public static boolean setDefault(String userSelect) {
        // Automatic mode picks the first format whose langStr ends the app language string, so
        // "zh_CN" matches langStr "zh_CN". It stores "" so the choice stays automatic.
        if (StringUtils.isEmpty(userSelect)) {
            for (VTimeFormat f : formatList) {
                if (LanguageUtils.getAppLanStr().endsWith(f.langStr)) {
                    current = f;
                    VParams.putParam("time_format_current_tagstring", "");
                    VLog.i("VTimeFormat.setDefault()", "set auto success");
                    return true;
                }
            }
        } else {
            for (VTimeFormat f : formatList) {
                // Manual mode matches by full pattern and persists f.full, which getUserFull later
                // returns.
                if (userSelect.endsWith(f.full)) {
                    current = f;
                    VParams.putParam("time_format_current_tagstring",
                            f.full);
                    VLog.i("VTimeFormat.setDefault()", "set manual success");
                    return true;
                }
            }
        }
        // When nothing matches, an existing current is kept and the first entry becomes current
        // only if none exists. false is returned either way.
        if (current == null) {
            current = formatList.get(0);
        }
        VLog.i("VTimeFormat.setDefault()", userSelect + " set fail");
        return false;
    }

}
