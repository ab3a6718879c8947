/*
 * Application base that registers itself as a process-wide instance at startup and then passes
 * analytics the key from GetUmengAppkey and the static AppType. The static helpers read
 * preferences and display metrics through that instance, so they only work once onCreate has run.
 */
package com.obvara.kechengbiao.yimilan;

import android.app.Application;
import android.preference.PreferenceManager;

import analytics.Analytics;

/**
 * des:应用基类; 子类在 super.onCreate() 之前设置 AppType, 并给出统计的 appkey
 */
public abstract class App extends Application {

    public static int AppType;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.init(this, GetUmengAppkey(), AppType);
    }

    public abstract String GetUmengAppkey();

    public boolean isTest() {
        return com.student.kedaibiao.yimilan.BuildConfig.DEBUG;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 已登录学生的 id, 未登录时为 ""
     */
    public static String getUserId_2() {
        // Reads the default shared preferences on every call, so a login or logout is picked up at
        // once without caching.
        return PreferenceManager.getDefaultSharedPreferences(instance).getString("userId", "");
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }
}
