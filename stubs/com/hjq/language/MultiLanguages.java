// Stand-in for the MultiLanguages library (not served): keeps the app's chosen locale and applies it to the app and to each activity's context.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";
    private static Application application;

    private MultiLanguages() {
    }

    /** Applies the saved locale to the app, again after each configuration change. */
    public static void init(Application app) {
        application = app;
        applyTo(app.getResources(), getAppLanguage(app));
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale locale = getAppLanguage(app);
                if (!locale.equals(localeOf(newConfig))) applyTo(app.getResources(), locale);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /** The context for an activity, in the app's locale. */
    public static Context attach(Context context) {
        if (context == null) return null;
        Locale locale = getAppLanguage(context);
        if (locale.equals(localeOf(context.getResources().getConfiguration()))) return context;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, locale);
        return context.createConfigurationContext(config);
    }

    /** The locale the user chose, else the system's. */
    public static Locale getAppLanguage(Context context) {
        SharedPreferences sp = prefs(context);
        String language = sp.getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) return getSystemLanguage(context);
        return new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    public static Locale getSystemLanguage(Context context) {
        return localeOf(Resources.getSystem().getConfiguration());
    }

    /** Saves and applies the locale; true when it differs from the one in use. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.getLanguage()).putString(KEY_COUNTRY, locale.getCountry()).apply();
        boolean changed = !locale.equals(localeOf(context.getResources().getConfiguration()));
        applyTo(context.getResources(), locale);
        if (application != null && application.getResources() != context.getResources()) applyTo(application.getResources(), locale);
        return changed;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Resources resources, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void setLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.setLocales(new LocaleList(locale));
        else config.setLocale(locale);
    }

    @SuppressWarnings("deprecation")
    private static Locale localeOf(Configuration config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }
}
