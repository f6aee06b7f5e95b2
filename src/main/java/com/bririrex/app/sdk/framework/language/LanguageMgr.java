/*
 * Singleton service that lists the app's supported languages and applies a chosen one.
 * getSupportLanInfo turns the configured language strings into labelled locales. setCurLocal
 * applies a locale and resets the time format to the language default unless the user picked one.
 * It then broadcasts both changes through the AbsService message mechanism.
 */
package com.bririrex.app.sdk.framework.language;

import android.content.Context;

import com.hjq.language.MultiLanguages;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 语言管理器
 */
public class LanguageMgr extends AbsService {
    private static LanguageMgr instance;
    private static final String TAG = "LanguageMgr";

    private LanguageMgr(Context context) {
        super(context);
    }

    /**
     * Created lazily with the application context under a class lock, so every caller shares one
     * instance.
     */
    public static LanguageMgr getInstance() {
        synchronized (LanguageMgr.class) {
            if (instance == null) {
                instance = new LanguageMgr(AppLib.getInstance().appContext);
            }
        }
        return instance;
    }

    /**
     * 获取程序支持语言
     * @param customerNames 语言字符串到自定义显示名的映射，可为null
     */
    public static ArrayList<LocaleInfo> getSupportLanInfo(HashMap<String, String> customerNames) {
        String[] lanzs = GlobalConfig.appMode.languageList;
        ArrayList<LocaleInfo> sortedList = new ArrayList<LanguageMgr.LocaleInfo>();
        for (String lanstr : lanzs) {
            // Only five-character entries such as "zh_CN" are used: characters 0-1 give the
            // language and 3-4 the country. Entries of any other length are skipped.
            if (lanstr.length() == 5) {
                Locale local = new Locale(lanstr.substring(0, 2), lanstr.substring(3, 5));
                if (customerNames != null && customerNames.containsKey(lanstr)) {
                    sortedList.add(new LocaleInfo(customerNames.get(lanstr), local));
                } else {
                    // Without a custom name, the label is the locale's name in its own language.
                    sortedList.add(new LocaleInfo(local.getDisplayName(local), local));
                }

            }
        }
        // The order follows GlobalConfig.appMode.languageList; LocaleInfo's Comparable ordering is
        // not applied here.
        return sortedList;
    }

    /**
     * 设置当前语言
     */
    public static boolean setCurLocal(Context context, Locale loc) {
        
        MultiLanguages.setAppLanguage(context, loc);
        
        // 同步更新时间格式为系统当前语言，但自定义时间除外
        if (StringUtils.isEmpty(VTimeFormat.getUserFull())) {
            VTimeFormat.setDefault("");
        }
        
        // LANGUAGE_CHANGE carries the locale and LANGUAGE_TIME_FORMAT_CHANGE the resulting current
        // VTimeFormat. Through the two-argument notifyMessage, each stops at the first observer
        // that returns true.
        getInstance().notifyMessage(GlobalMsgID.LANGUAGE_CHANGE, loc);
        getInstance().notifyMessage(GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE, VTimeFormat.getCurrent());

        return true;
    }

    public static class LocaleInfo implements Comparable<LocaleInfo> {
        static final Collator sCollator = Collator.getInstance();

        String label;
        Locale locale;

        public LocaleInfo(String label, Locale locale) {
            // Upper-cases the first character, so "français" becomes "Français". An empty label is
            // kept as is, and a null label throws NullPointerException.
            if (label.length() > 0) {
                this.label = Character.toUpperCase(label.charAt(0)) + label.substring(1);
            } else {
                this.label = label;
            }
            this.locale = locale;
        }

        public String getLabel() {
            return label;
        }

        public Locale getLocale() {
            return locale;
        }

        @Override
        public String toString() {
            return this.label;
        }

        @Override
        public int compareTo(LocaleInfo another) {
            // Labels are compared with the default-locale collator, so sorting follows that
            // locale's alphabet rather than raw char codes.
            return sCollator.compare(this.label, another.label);
        }
    }

    @Override
    public void preInit() {
        
    }

    @Override
    public void init() {
        
    }

    @Override
    public void initData() {

    }
    
    @Override
    public void destroy() {
        super.destroy();
    }
}
