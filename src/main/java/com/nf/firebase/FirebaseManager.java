/*
 * Sets up Firebase Analytics and, optionally, Remote Config, and logs events from direct calls or
 * from the notification bus. getInstance creates one shared instance, and initAnalytics must run
 * before anything is logged. That call subscribes to "Firebase_onEvent" and
 * "Firebase_setUserProperty", sets isFirebase, creates the FirebaseAnalytics object and sets
 * default user properties. Every logging path ends in logEventNoRun, which drops events while the
 * analytics object is missing. Remote Config values are read through the inherited getters.
 */
package com.nf.firebase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.cinterface.CallBack1;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.Util;

/**
 * Firebase第三方管理器
 *
 */
public class FirebaseManager extends FBRemoteConfig {

    /**
     * Preferences key for the stored favorite food; initAnalytics restores its value into the user
     * property of the same name.
     */
    private static final String KEY_FAVORITE_FOOD = "favorite_food";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by the first initAnalytics call only; later calls do not replace it.
     */
    private Activity appActivity;
    private String mFavoriteFood;

    /**
     * 是否已初始化，true 时才上报事件
     */
    private boolean isFirebase = false;
    /**
     * 开关，true 时事件在线程池中异步上报
     */
    public boolean isOpenRunSend = false;
    /**
     * 实例
     */

    private static FirebaseManager instance = null;

    //region Instance

    /**
     * 获取实例
     */
    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
            // Passes the new instance to setDelegate from FBBase before returning it.
            instance.setDelegate(instance);
        }
        return instance;
    }
    //endregion

    public static void InitAnalytics(Activity activity) {
        // These overloads default to defaultsResId 0 (no remote config), no callback, no token
        // fetch and a 60-second fetch timeout.
        getInstance().initAnalytics(activity, 0, null, false, 60);
    }

    public static void InitAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1) {
        getInstance().initAnalytics(activity, defaultsResId, callBack1, false, 60);
    }

    public static void InitAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1, boolean isOnScreen) {
        getInstance().initAnalytics(activity, defaultsResId, callBack1, isOnScreen, 60);
    }

    public static void InitAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1, int delay) {
        getInstance().initAnalytics(activity, defaultsResId, callBack1, false, delay);
    }

    public static void InitAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1, boolean isOnScreen, int delay) {
        getInstance().initAnalytics(activity, defaultsResId, callBack1, isOnScreen, delay);
    }

    /**
     * 初始化Firebase
     *
     * @param activity 上下文
     */
    public void initAnalytics(Activity activity) {
        initAnalytics(activity, 0, null, false, 60);
    }
    public void initAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1) {
        initAnalytics(activity, defaultsResId, callBack1, false, 60);
    }

    protected void initAnalytics(Activity activity, int defaultsResId, CallBack1 callBack1, boolean isOnScreen, int delay) {
        // Only the first activity is kept; later calls still use their own activity for the
        // meta-data lookup below, but the SDK objects use appActivity.
        if(appActivity == null) {
            appActivity = activity;
        }

        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        NFNotification.Subscribe("Firebase_setUserProperty", this, "setUserProperty");

        isFirebase = true;
        mCallBack = callBack1;
        // When this meta-data value is false, FirebaseApp is initialized explicitly before
        // FirebaseAnalytics.getInstance is called.
        boolean autoInitEnabled = AppInfoUtil.getMetaData(activity, "google_analytics_ssaid_collection_enabled");
        NFDebug.LogI("firebase auto init " + autoInitEnabled);
        if(!autoInitEnabled) {
            NFDebug.LogI("firebase auto init false set init");
            FirebaseApp.initializeApp(appActivity);
        }
        // Must come before setUserFavoriteFood below, which calls setUserProperty on this object.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appActivity);
        mFirebaseAnalytics.setUserProperty("Channel", AppInfoUtil.getChannelId(appActivity));
        //disable(关闭)/enable(启用)数据收集
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        //数字广告个性化
        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");

        // Get the favorite food we might have saved before
        String favoriteFood = getUserFavoriteFood();
        // The stored value is written back unchanged, so each start restores the user property;
        // nothing else in this class stores a new value.
        if (favoriteFood != null) {
            // Restore the user property based on the stored value
            setUserFavoriteFood(favoriteFood);
        }

        // defaultsResId 0 skips remote config entirely, which leaves getLongValue on its fixed
        // fallbacks.
        if(defaultsResId != 0) {
            // 初始化Firebase配置参数
            initFirebaseRemoteConfig(appActivity, defaultsResId, isOnScreen, delay);
        }
    }

    /**
     * 页面开始
     *
     * @param tag 页面Tag
     */
    public void onPageStart(String tag) {
        if (mFirebaseAnalytics != null && isFirebase) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, tag);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    /**
     * 关卡事件
     *
     * @param event 事件内容
     */
    public void onLevel(String event) {
        if (mFirebaseAnalytics != null && isFirebase) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, event);
            // setDefaultEventParameters attaches the level name to every event logged afterwards
            // instead of logging an event itself.
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
        }
    }

    //region 事件监听

    private void onEvent(NFEvent ev) {
        if (ev == null) {
            return;
        }

        // Both notification shapes put the event name at index 0. Index 1 holds an NFBundle for
        // "LogEvent_NFBundle" and a Bundle for every other type, and a mismatch throws
        // ClassCastException.
        if(ev.mType.equals("LogEvent_NFBundle")){
            NFBundle nfBundle = (NFBundle)ev.getObject(1);
            onEvent(ev.getString(0), nfBundle.bundle());
        }else {
            onEvent(ev.getString(0), (Bundle) ev.getObject(1));
        }
    }

    private void setUserProperty(NFEvent ev) {
        if (ev == null) {
            return;
        }
        // Ignored before initAnalytics; index 0 is the property name and index 1 its value.
        if (mFirebaseAnalytics != null && isFirebase) {
            mFirebaseAnalytics.setUserProperty(ev.getString(0), ev.getString(1));
        }

    }
    //endregion

    /**
     * 事件
     *
     * @param event 事件
     */
    @Override
    public void onEvent(String event, Bundle bundle) {
        // When Util.isNumeric accepts the name, it gets an "e_" prefix, e.g. "42" becomes "e_42";
        // either branch applies this, synchronously or on the pool.
        if (isOpenRunSend) {
            // event is reassigned in the else branch, so it is not effectively final, and the
            // Runnable needs this copy.
            String finalEvent = event;
            NFThreadPool.Submit("FBLogEvent", new Runnable() {
                @Override
                public void run() {
                    String mainEvent = finalEvent;
                    if (Util.isNumeric(finalEvent)) {
                        mainEvent = "e_" + finalEvent;
                    }
                    logEventNoRun(mainEvent, bundle);
                }
            }, event);
        } else {
            if (Util.isNumeric(event)) {
                event = "e_" + event;
            }
            logEventNoRun(event, bundle);
        }
    }

    /**
     * Always queues the event on the pool and, unlike onEvent, applies no "e_" prefix.
     */
    public void LogEvent(String event, Bundle bundle) {
        NFThreadPool.Submit("FBLogEvent", new Runnable() {
            @Override
            public void run() {
                logEventNoRun(event, bundle);
            }
        }, event);
    }

    private void logEventNoRun(String eventCustom, Bundle bundle) {
        // Every event name is also printed to standard output, even when the event is then
        // dropped.
        System.out.println("CallBreak-Firebase：" + eventCustom);
        if (mFirebaseAnalytics != null && isFirebase) {
            mFirebaseAnalytics.logEvent(eventCustom, bundle);
        }
    }


    //region 工具

    /**
     * 获取对象喜好食物
     *
     * @return 喜好食物
     */
    private String getUserFavoriteFood() {
        // Returns null before initAnalytics has set appActivity, or when no value was stored.
        if (appActivity != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appActivity);

            return sharedPreferences.getString(KEY_FAVORITE_FOOD, null);
        }
        return null;
    }

    /**
     * 设置对象喜好食物
     *
     * @param food 喜好食物
     */
    private void setUserFavoriteFood(String food) {
        // apply writes the preference to disk asynchronously; the value is also mirrored into the
        // analytics user property.
        mFavoriteFood = food;
        if (appActivity != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appActivity);
            sharedPreferences.edit().putString(KEY_FAVORITE_FOOD, mFavoriteFood).apply();

            mFirebaseAnalytics.setUserProperty("favorite_food", mFavoriteFood);
        }
    }

}
