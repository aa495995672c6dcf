/*
 * Caches the running app's package details in static fields and answers queries about its channel,
 * package name, debug flag, version, install times and running tasks. setMyApplicationInfo loads
 * the application info with its meta-data bundle and copies out the flags, channel string and
 * package name. getChannelId and getPackageName trigger that load lazily while the cache is null.
 * isApkInDebug and isCheckChannel read the cached fields directly, so they see defaults (flags 0,
 * empty channel) until a load has run. Version fields are filled by setVersionCode, which their
 * getters call on demand, while install times are queried afresh on each call.
 */
package com.nf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nf.notification.NFNotification;

import java.util.List;

public class AppInfoUtil {
    public static String mPackageName;
    /**
     * Null until a load succeeds; the lazy getters treat null as "not loaded yet".
     */
    private static ApplicationInfo mAppInfo = null;
    /**
     * Copy of the manifest flags; stays 0 before a load, so isApkInDebug reports false until then.
     */
    private static int mFlags = 0;
    private static int versionCode = 0;
    /**
     * "1" is both the fallback and the marker getVersionName uses to decide whether to reload.
     */
    private static String versionName = "1"; // 初始化为1
    public static String mChannelId = "";

    public static void setMyApplicationInfo(Context context) {
        try {
            // GET_META_DATA is needed so metaData is populated for the channel and boolean lookups
            // below.
            mAppInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure mAppInfo keeps whatever value it had before, and the error message is
            // pushed as a notification event.
            NFNotification.Push("postCatchedException", "customize", "setMyApplicationInfo=" + e.getMessage());
        }

        if (mAppInfo != null) {
            mFlags = mAppInfo.flags;
            // Bundle.getString gives null when the key is absent.
            mChannelId = mAppInfo.metaData.getString("UMENG_CHANNEL");
            mPackageName = mAppInfo.packageName;
        }
    }

    /**
     * 获取Meta标签内信息
     */
    public static Boolean getMetaData(String name) {
        try {
            if (mAppInfo != null) {
                // Bundle.getBoolean yields false for an absent or non-boolean key, so the boxed
                // result is never null here.
                return mAppInfo.metaData.getBoolean(name);
            }else{
                NFDebug.LogI("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Meta标签内信息
     */
    public static Boolean getMetaData(Activity activity, String tag) {
        try {
            // Queries the PackageManager on every call instead of using the cache, so it works
            // before setMyApplicationInfo has run.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getBoolean(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getChannelId(Context ctx) {
        // If the first load failed, mAppInfo stays null and every later call with a context
        // retries it.
        if (mAppInfo == null && ctx != null) {
            AppInfoUtil.setMyApplicationInfo(ctx);
        }
        return mChannelId;
    }

    /**
     * 取获PackageName
     *
     * @param ctx Activity
     * @return String
     */
    public static String getPackageName(Context ctx) {
        if (mAppInfo == null && ctx != null) {
            AppInfoUtil.setMyApplicationInfo(ctx);
        }
        return mPackageName;
    }

    /**
     * 是否debug
     *
     * @return boolean
     */
    public static boolean isApkInDebug() {
        boolean ret = false;
        try {
            // Bit test: true only when the FLAG_DEBUGGABLE bit is set in the cached flags.
            ret = (mFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 检查渠道ID
     *
     * @return boolean
     */
    public static boolean isCheckChannel(String channel) {
        // Suffix match: cached "store_a" with argument "a" gives true, and an empty argument
        // matches any non-null channel.
        return mChannelId.endsWith(channel);
    }

    /**
     * 通过包名获取安装来源
     *
     * @param context     上下文
     * @param packageName 需要查询的包名
     * @return 安装来源的包名，取不到时返回null
     */
    @Deprecated
    public static String getInstallerChannel(Context context, String packageName) {
        String targetChannel = null;
        // A null context or a null or empty package name skips the lookup and returns null.
        if (context != null && packageName != null && !packageName.equals("")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                targetChannel = packageManager.getInstallerPackageName(packageName);
                if (targetChannel != null) {
                    return targetChannel;
                }
            } catch (Throwable e) {
            }
        }
        return targetChannel;
    }

    /**
     * 设置了版本代码和版本名 如果得不到，则默认versionCode为0  versionName 为"1"
     *
     */
    public static void setVersionCode(Context ctx) {
        try {
            // Flags 0 are enough because only versionCode and versionName are read.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (info != null) {
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取获versionCode
     * 如果得不到，则默认为0
     * @return int
     */
    public static int getVersionCode(Context ctx) {
        // 0 means not loaded; without a context the cached value, or 0, is returned unchanged.
        if (versionCode == 0 && ctx != null) {
            AppInfoUtil.setVersionCode(ctx);
        }
        return versionCode;
    }

    /**
     * 取获Version
     */
    public static String getVersionName(Context ctx) {
        // Reloads whenever the cached name contains the digit 1: the default "1", but also names
        // such as "2.1" re-query on every call, while "2.0" stays cached after the first load.
        if (versionName.contains("1") && ctx != null) {
            AppInfoUtil.setVersionCode(ctx);
        }
        return versionName;
    }

    /**
     * 获取APP首次安装时间
     *
     * @param ctx context
     * @return firstInstallTime
     */
    public static long getFirstInstallTime(Context ctx) {
        long time = 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Milliseconds since the epoch; the method returns 0 when the package lookup fails.
            time = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return time;
    }

    /**
     * 获取APP最近一次更新时间
     *
     * @param ctx context
     * @return lastUpdateTime
     */
    public static long getLastUpdateTime(Context ctx) {
        long time = 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            time = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return time;
    }

    public static boolean isAppRunning(Context con, String pkgName) {
        ActivityManager am = (ActivityManager) con.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Scans up to 100 tasks and returns true on the first whose base activity belongs to
            // pkgName.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            if (taskList.size() <= 0) {
                return false;
            }
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (info.baseActivity.getPackageName().equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
