/*
 * Static bridge of entry points called from the game side, each forwarding to the activity, to an
 * optional SDK delegate or to the notification bus. init must run before any method that touches
 * appActivity, such as initSdk, hideLogo, vibrate, isIphoneX or getPunished, or those throw
 * NullPointerException. Methods that go through a delegate first check it for null and do nothing,
 * or return an empty string, when it is absent. Payments go through GooglePayService, and their
 * results return to the game through PaymentReturnData and UnitySendMessage.
 */
package com.nf.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nf.ad.AdBase;
import com.nf.base.BaseAppActivity;
import com.nf.base.CommonBase;
import com.nf.cinterface.ShareCallBack;
import com.nf.notification.NFNotification;
import com.nf.um.UMBase;
import com.nf.um.UMShareBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFSetting;
import com.nf.util.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {
    /**
     * Set by init; every UI-thread and context call in this class uses this one activity.
     */
    private static BaseAppActivity appActivity;

    public static boolean isDebug = false;

    public static void init(BaseAppActivity activity) {
        appActivity = activity;
    }

    /**
     * Posts the activity's initSdk to the UI thread, so it runs later and this call returns at
     * once.
     */
    public static void initSdk(int delay) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                appActivity.initSdk();
            }
        });

    }

    public static void hideLogo() {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                appActivity.hideLogo();
            }
        });

    }

    public static String getChannel() {
        return AppInfoUtil.mChannelId;
    }

    /**
     * Returns the analytics delegate's device ID, or an empty string if no delegate is registered.
     */
    public static String GetDeviceIdAS() {
        if (UMBase.getDelegate() != null)
            return UMBase.getDelegate().getUTDID();
        else
            return "";
    }

    public static void exitGame(int code) {
        // Exit is left to the common delegate; nothing happens if none is registered.
        if (CommonBase.getDelegate() != null) {
            CommonBase.getDelegate().exitGame();
        }
    }

    public static boolean isIphoneX() {
        // Answers by the notch check in ScreenUtil, not by device model.
        return ScreenUtil.hasNotchInScreen(appActivity);
    }

    public static void setUserLevelAndroid(int level) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("level", level);
    }

    //统计事件
    public static void onEventCount(String eventId, String json) throws JSONException {
        HashMap<String, String> paramsMap = null;
        Bundle bundle = null;
        if (!json.isEmpty()) {
            paramsMap = new HashMap<>();
            bundle = new Bundle();

            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObj.getString(key);
                paramsMap.put(key, value);
                bundle.putString(key, value);
                System.out.println("属性：" + key + " Value:" + value);
            }
        }

        // Only the analytics delegate call depends on the delegate being present; the three bus
        // pushes always happen.
        if (UMBase.getDelegate() != null) {
            if (paramsMap != null)
                UMBase.getDelegate().onEventCount(eventId, paramsMap);
            else
                UMBase.getDelegate().onEvent(eventId);
        }
        NFNotification.Push("Firebase_onEvent", "", eventId, bundle);
        NFNotification.Push("GameAnalytics", "", eventId, bundle);

        NFNotification.Push("Adjust_Event", "mapKey", eventId);
    }

    public static void setPlayerLevel(int level) {
        if (UMBase.getDelegate() != null)
            UMBase.getDelegate().setMUPlayerLevel(level);
    }

    public static void bonus(int coin, int source) {
        if (UMBase.getDelegate() != null)
            UMBase.getDelegate().bonus(coin, source);
    }

    public static void buy(String item, float price) {
        if (UMBase.getDelegate() != null)
            UMBase.getDelegate().buy(item, 1, price);
    }

    public static void crossEvent(int level, int state) {
        // State 1 starts the level, 2 finishes it, and any other value, 0 included, records a
        // failure; the level number is sent as text.
        if (state == 1) {
            if (UMBase.getDelegate() != null)
                UMBase.getDelegate().startLevel("" + level);
        } else if (state == 2) {
            if (UMBase.getDelegate() != null)
                UMBase.getDelegate().finishLevel("" + level);
        } else {
            if (UMBase.getDelegate() != null)
                UMBase.getDelegate().failLevel("" + level);
        }
    }

    //支付
    public static void toPay(int paymentID, int payType) {
        // payType 1 buys an in-app item and 2 a subscription; any other value does nothing.
        // Results arrive later through GooglePayService's listener and PaymentReturnData.
        if (payType == 1)
            GooglePayService.getInstance().purchaseInApp(paymentID);
        else if (payType == 2)
            GooglePayService.getInstance().purchaseSubs(paymentID);
    }

    public static void PaymentReturnData(String data) {
        // Called by GooglePayService to relay the payment JSON to the game.
        UnitySendMessage.PaymentReturnData(data);
    }

    private static void setShareCallBack() {
        // Installs a share callback only when a share delegate exists and has none yet; only login
        // data is forwarded to the game.
        if (UMShareBase.getDelegate() != null && !UMShareBase.getDelegate().isSetCallBack()) {
            ShareCallBack callBack = new ShareCallBack() {
                @Override
                public void onShareCallBack(int code) {

                }

                @Override
                public void onLoginCallBack(String data) {
                    UnitySendMessage.LoginData(data);
                }
            };
            UMShareBase.getDelegate().setCallBack(callBack);
        }
    }

    // 登录
    public static void onLogin(int p) {
        // Posts a login request to a bus subscriber and returns without waiting for it.
        NFNotification.Push("Facebook_Login", "Login");
    }

    public static void pushUserData(String data) {
        UnitySendMessage.UserLoginData(data);
    }

    // 分享
    public static void toShare(String content, String url, String title) {
        // Shares the screenshot at the fixed cache path together with the given content and url.
        NFNotification.Push("Facebook_Share", "ShareImage", content, url, "CacheImage/screenShot.png", true);
    }

    public static void showAd(int adType, String adid, int pos, int reload) {
        // Only adType and adid reach the ad delegate, and only if one is registered.
        if (AdBase.getDelegate() != null) {
            AdBase.getDelegate().showAd(adType, adid);
        }
    }

    public static void closeAd(int adType) {
        if (AdBase.getDelegate() != null) {
            AdBase.getDelegate().closeAd(adType);
        }
    }

    @Deprecated
    public static boolean getADStatus(int type) {
        return false;
    }

    //启动震动
    public static void vibrate(int millis) {
        // millis can be captured by the Runnable because the parameter is effectively final.
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                DeviceUtil.vibrator(appActivity, millis);
            }
        });
    }

    /**
     * Parses data as alternating key|value tokens, e.g. "score|12|mode|easy" gives score → 12 and
     * mode → "easy"; with an odd token count the last token is dropped by the length/2 loop.
     * Listed numeric keys are stored as ints, with be_null mapped to 0, and time is parsed as an
     * int too. A non-numeric value for those keys throws NumberFormatException, which the
     * JSONException catch does not handle.
     */
    public static void sentTeaEvent(String topic, String data) {
        String[] split = data.split("\\|");
        JSONObject subObj = new JSONObject();

        try {
            int len = split.length / 2;
            for (int i = 0; i < len; i++) {
                String key = split[i * 2];
                String value = split[i * 2 + 1];
                if (key.equals("coin_num") || key.equals("score") || key.equals("coin_left") || key.equals("rit_id") || key.equals("play_id") || key.equals("is_continue")) {
                    if (value.equals("be_null")) {
                        value = "0";
                    }
                    subObj.put(key, Integer.parseInt(value));
                } else {
                    if (key.equals("time")) {
                        subObj.put(key, Integer.parseInt(value));
                    } else if (key.equals("coin_num")) {
                        subObj.put(key, Integer.parseInt(value));
                    } else {
                        subObj.put(key, value);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean getPunished() {
        // Reads the stored Punished flag through NFSetting, using the activity as context.
        return NFSetting.GetBool(appActivity, "Punished");
    }

    public static void copyTextToClipboard(String content) {
        // Any failure while copying is printed and swallowed.
        try {
            appActivity.copyTextToClipboard(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is to the end of the fixed encoded link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Returns false if starting the intent throws, e.g. when no app can handle it, and true
        // otherwise.
        try {
            appActivity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void rate(int p) {
        // Hands the activity to CommonService.launchMarket.
        CommonService.getInstance().launchMarket(appActivity);
    }

    public static void CheckSubscription() {
        // Lets the game re-query subscriptions; the results arrive through
        // Platform.RefreshPurchase.
        GooglePayService.getInstance().checkSubs();
    }

    public static String getAbTestKeyValue(String key, String defaultValue) {
        // Returns an empty string for every key and default value.
        return "";
    }

    public static boolean isVisitor() {
        return false;
    }

    //暂不使用
    public static void openGPLeaderboards() {
    }

    public static void submitScoreToGP(int score, int leaderboardID) {
    }
}
