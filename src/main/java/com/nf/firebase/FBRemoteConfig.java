/*
 * Wraps Firebase Remote Config. initFirebaseRemoteConfig applies fetch settings and defaults,
 * starts fetchWelcome, and can also fetch an installation token for logging. The getters read from
 * the shared FirebaseRemoteConfig once it is set and return fixed fallbacks before that. The
 * static mCallBack, set by the subclass, is notified after each fetch attempt completes.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nf.base.FBBase;
import com.nf.cinterface.CallBack1;
import com.nf.util.NFDebug;

/**
 * 配置参数
 */
public class FBRemoteConfig extends FBBase {

    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";

    private static final String LOADING_PHRASE_CONFIG_KEY = "loading_phrase";

    /**
     * Stays null until initFirebaseRemoteConfig runs, and FirebaseManager calls that only with a
     * non-zero defaults id, so until then the getters use their fallback branches.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    /**
     * Static, so the callback set through FirebaseManager.initAnalytics is shared; a later
     * initAnalytics call replaces it, including with null.
     */
    protected static CallBack1 mCallBack;

    /**
     * 初始化Firebase配置参数
     *
     * @param activity 上下文
     */
    protected void initFirebaseRemoteConfig(Activity activity, int defaultsResId, boolean isOnScreen, int delay) {
        // delay is the fetch timeout in seconds (FirebaseManager passes 60 by default), and
        // defaultsResId is the defaults resource id. Settings and defaults apply asynchronously
        // while the fetch starts right away. Any throwable is logged and swallowed.
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(delay)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(defaultsResId);

            fetchWelcome(activity);

            // 获取Firebase安装身份验证令牌
            if (isOnScreen) {
                getTestToken();
            }
        } catch (Throwable e) {
            NFDebug.LogE("mFirebaseRemoteConfig==" + mFirebaseRemoteConfig);
            e.printStackTrace();
        }
    }

    protected void fetchWelcome(Activity activity) {
        if (mFirebaseRemoteConfig != null) {
            // fetchAndActivate fetches and then activates values in one task; the listener is
            // bound to activity, so it is removed if the activity stops before completion.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                NFDebug.LogD("FBRemoteConfig Config params updated: " + task.getResult().booleanValue());
                            } else {
                                // A failed attempt starts another fetch straight away, and this
                                // repeats until one succeeds.
                                fetchWelcome(activity);
                                NFDebug.LogD("FBRemoteConfig Config params updated: Fetch failed");
                            }

                            // Runs after every completed attempt, failed or not, and always passes
                            // null, so it signals completion; receivers read values through the
                            // getters.
                            if(mCallBack != null) {
                                mFirebaseRemoteConfig.getAll();
                                mCallBack.onCallBack(null);
                            }
                        }
                    });
        }
    }

    /**
     * 读取欢迎语配置，并输出调试值
     */
    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null) {
            mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);
            mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);
            NFDebug.LogD("FBRemoteConfig=" + getLongValue("arcade_value"));
        }
    }

    @Override
    public long getLongValue(String key) {
        // Once remote config exists, every key comes from it. Before that, "InterstitialCd" gets
        // 300, "BackToMainAd" gets 1, and every other key gets 0.
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getLong(key);
        } else if (key.equals("InterstitialCd")) {
            return 300;
        } else if (key.equals("BackToMainAd")) {
            return 1;
        }

        return 0;
    }

    public double getDouble(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getDouble(key);
        }

        return 0f;
    }

    @Override
    public String getStrValue(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString(key);
        }
        return "";
    }

    /**
     * 获取Firebase安装身份验证令牌
     */
    public void getTestToken() {
        // getToken(true) forces a fresh token instead of a cached one, and the result is only
        // logged.
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (!task.isSuccessful() || task.getResult() == null) {
                            NFDebug.LogD("FBRemoteConfig Unable to get Installation auth token");
                            return;
                        }

                        String authToken = task.getResult().getToken();
                        NFDebug.LogD("FBRemoteConfig Installation auth token: " + authToken);
                    }
                });
    }

}
