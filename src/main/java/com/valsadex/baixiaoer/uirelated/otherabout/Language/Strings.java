/*
 * Keeps the in-app language and resolves strings for it: getLanguage caches the saved choice,
 * setLanguage saves a new one and drops the cached Resources, and getString rebuilds those
 * Resources lazily through wrap with the locale of the current language.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import java.util.Locale;

/**
 * 应用内语言：与系统语言无关，选择后保存在配置中。
 * "schinese" 简体中文（values-zh-rCN），"english" 英文（values）。
 */
public class Strings {

    public static final String LANGUAGE_TAG = "APP_LANGUAGE_TAG";
    public static final String SCHINESE = "schinese";
    public static final String ENGLISH = "english";
    public static final String[] LANGUAGES = {SCHINESE, ENGLISH};

    private static String mLanguage;
    private static Resources mResources;

    /**
     * 当前语言；未选择过时跟随系统语言
     */
    public static synchronized String getLanguage() {
        if (mLanguage == null) {
            // The system locale only supplies the default used while nothing is saved: a system
            // language of "zh" gives schinese, anything else english.
            String systemLanguage = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? SCHINESE : ENGLISH;
            mLanguage = new SpUtils(WDApplication.getInstance()).getString(LANGUAGE_TAG, systemLanguage);
        }
        return mLanguage;
    }

    public static synchronized void setLanguage(String language) {
        new SpUtils(WDApplication.getInstance()).putString(LANGUAGE_TAG, language);
        mLanguage = language;
        // Clearing the cache makes the next getString build Resources for the new locale.
        mResources = null;
    }

    /**
     * 按应用内语言取字符串
     */
    public static String getString(int resId, Context context) {
        return getResources(context).getString(resId);
    }

    private static synchronized Resources getResources(Context context) {
        if (mResources == null) {
            // Uses the application context so the cache holds no activity; a null context falls
            // back to the application instance.
            mResources = wrap(context == null ? WDApplication.getInstance() : context.getApplicationContext()).getResources();
        }
        return mResources;
    }

    /**
     * 带上应用内语言的 Context：界面以它为 base context，布局里的 @string 文字也随之切换；
     * 只改语言，横竖屏等其余配置仍跟随系统
     */
    public static Context wrap(Context context) {
        Configuration configuration = new Configuration();
        configuration.setLocale(SCHINESE.equals(getLanguage()) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        return context.createConfigurationContext(configuration);
    }
}
