package com.torsavik.cxwblelight.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocalizedUtils {

    private static LocalizedUtils instance;
    /**
     * Holds whatever context attachBaseContext was last given, which is often an activity's base
     * context.
     */
    private static Context mContext;
    public static final String USER_LANGUAGE = "user_language";


    private LocalizedUtils() {
    }

    public static synchronized LocalizedUtils getInstance() {
        if (instance == null) {
            instance = new LocalizedUtils();
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 获取全局的Context
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 设置应用语言并保存
     *
     * @param localeString
     */
    public static void setUserLanguage(String localeString) {
        // mContext must be set through init or attachBaseContext before this runs, or it fails
        // with a NullPointerException.
        Locale locale = createLocale(localeString);
        Configuration config = mContext.getResources().getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        Resources resources = mContext.getResources();
        // This changes the shared Resources in place, and the choice is then saved so it survives
        // a restart.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        putValue(mContext, USER_LANGUAGE, localeString);
    }

    /**
     * 获取当前应用的语言
     *
     * @return
     */
    public static String currentLanguage() {
        String lang = getValue(mContext, USER_LANGUAGE);
        // An empty saved value means the user never picked a language, so the system locale is
        // used, as "en" or "en_US".
        if (lang.length() == 0) {
            Locale sysLocale = getSysLocale();
            if (sysLocale.getCountry().length() == 0) {
                lang = sysLocale.getLanguage();
            } else {
                lang = String.format("%s_%s", sysLocale.getLanguage(), sysLocale.getCountry());
            }
        }
        return lang;
    }

    /**
     * 获取获取系统语言 get system language，different from android7.0
     *
     * @return Locale
     */
    public static Locale getSysLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 the first entry of the user's locale list is used instead of the
            // process default.
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
    /// ！！！！！！语言编码的理解！！！！！
    // "ar" -> "ar" . Arabic
    // "en-rIN" ->  "en_IN" .  English for India
    // "es-rUS" ->  "es_US"  . Spanish for US
    // "fr-rCA" ->  "fr_CA"  .  French for Canada
    // "my-rMM" ->  "my_MM"   .  Burmese for Myanmar
    // "ps-rAF" ->  "ps_AF"  .   Pashto for Afghanistan
    // "fa-rAF" ->  "fa_AF"  .  Farsi for Afghanistan
    // "uz-rAF" ->  "uz_AF"  .  Uzbek for Afghanistan
    // "da-rDK" ->  "da_DK"   . Danish for Denmark
    // "fil-rPH"->  "fil_PH "  . Filipino for Philippines
    // "zh-rTW" ->  "zh_TW"  . "Chinese" for Taiwan
    // "zh-rCN" ->  "zh_CN"   . "Chinese" for China
    // "es-rBZ" ->  "es_BZ"  . Spanish for Belize
    // "ja-rJP"  -> "ja_JP"  .  Japanese for Japan
    // "iu-rCA"  -> "iu_CA"   . Inuktitut for Canada

    /**
     * 创建String到Locale的转换
     *
     * @param str
     * @return
     */
    public static Locale createLocale(String str) {
        // An empty string maps to the system locale.
        if (str.length() == 0) {
            return getSysLocale();
        } else {
            // Only the first two parts after splitting on "_" are used: "zh_CN" gives language zh
            // and country CN, and "ar" gives language only.
            String[] strings = str.split("_");
            if (strings.length == 1) {
                return new Locale(strings[0]);
            } else {
                return new Locale(strings[0], strings[1]);
            }
        }
    }

    /**
     * Call from attachBaseContext so the saved language is applied before the activity loads
     * resources; the context is returned unchanged.
     */
    public static Context attachBaseContext(Context newBase) {
        LocalizedUtils util = LocalizedUtils.getInstance();
        util.init(newBase);
        String lang = currentLanguage();
        setUserLanguage(lang);
        return newBase;
    }

    /**
     * 按当前语言创建配置后的Context
     *
     * @param context
     * @return
     */
    private static Context createConfigurationResources(Context context) {
        Resources resources = context.getResources();
        String lang = currentLanguage();
        Configuration configuration = resources.getConfiguration();
        Locale locale = createLocale(lang);
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    // !-- SharedPreferences storage helpers
    private static String getValue(Context context, String name) {
        return getSharedPreference(context).getString(name, "");
    }

    /**
     * A null value is saved as an empty string, which reads back as "no choice made".
     */
    private static boolean putValue(Context context, String name, String value) {
        boolean result = true;
        if (null == value) {
            value = "";
        }
        SharedPreferences settings = getSharedPreference(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        // commit writes synchronously and reports failure by returning false.
        if (!editor.commit()) {
            result = false;
        }
        return result;
    }

    private static SharedPreferences getSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
