/*
 * Robolectric tests of the engine bridge: calls on com.nf.service.JniService and
 * com.nf.jni.JniService must reach Firebase, GameAnalytics, Adjust, the UMBase and JniBase
 * delegates, device services and billing. record and keep are subscribed by method name to
 * NFNotification channels, so a test sees what each channel receives; record writes the event
 * type, then each argument, with an NFBundle shown as its Bundle. @Before starts a fresh activity,
 * and @After clears both static delegates so a delegate set in one test never answers in another.
 */
package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.nf.adjust.AdjustEventConfig;
import com.nf.adjust.AdjustManager;
import com.nf.base.BaseAppActivity;
import com.nf.event.NFEvent;
import com.nf.firebase.FirebaseManager;
import com.nf.game.analytics.NFGameAnalytics;
import com.nf.jni.JniBase;
import com.nf.model.ModelBase;
import com.nf.notification.NFNotification;
import com.nf.service.JniService;
import com.nf.um.UMBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final List<String> heard = new ArrayList<>();
    private BaseAppActivity activity;
    private Bundle kept;

    /** Records what is pushed on the channels it is subscribed to. */
    private void record(NFEvent ev) {
        StringBuilder text = new StringBuilder(ev.mType);
        for (int i = 0; i < ev.getCount(); i++) {
            Object arg = ev.getObject(i);
            text.append(' ').append(arg instanceof NFBundle ? ((NFBundle) arg).bundle() : arg);
        }
        heard.add(text.toString());
    }

    /** Holds on to the Bundle an event hands on, as a task queued on a pool does. */
    private void keep(NFEvent ev) {
        // Keeps a reference to the Bundle in the second argument, so a later check shows whether
        // recycling the NFBundle left that Bundle's content intact.
        kept = ((NFBundle) ev.getObject(1)).bundle();
    }

    @Before
    public void start() throws Exception {
        activity = StartTest.start().get();
    }

    @After
    public void noDelegates() {
        UMBase.setDelegate(null);
        JniBase.setDelegate(null);
    }

    @Test
    public void j1_eventCountReachesFirebaseGameAnalyticsAdjustAndUm() throws Exception {
        AdjustManager.InitSdk(activity, "app-token");
        AdjustEventConfig.AddEventId("level_complete", "lc0001");
        NFGameAnalytics.getInstance().initActivity(activity, "game-key", "secret");
        // One call fans out: the JSON becomes the Firebase Bundle, a GameAnalytics design event
        // with value 0, and the mapped Adjust token.
        JniService.onEventCount("level_complete", "{\"stars\":\"3\"}");
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent level_complete Bundle[{stars=3}]"));
        assertTrue(Logs.has("GameAnalytics", "design level_complete 0.0"));
        assertTrue(Logs.has("Adjust", "trackEvent lc0001"));

        UMBase.setDelegate(new UMBase() {
            public String getUTDID() { return "utdid"; }
            public void onEventCount(String id, HashMap<String, String> params) { heard.add(id + " " + params); }
            public void onEvent(String id) { heard.add(id); }
            public void setMUPlayerLevel(int level) { heard.add("level " + level); }
            public void bonus(int coin, int source) { heard.add("bonus " + coin + "," + source); }
            public void buy(String item, int number, float price) { heard.add("buy " + item + "," + number + "," + price); }
            public void startLevel(String level) { heard.add("start " + level); }
            public void finishLevel(String level) { heard.add("finish " + level); }
            public void failLevel(String level) { heard.add("fail " + level); }
        });
        JniService.onEventCount("won", "{\"stars\":\"3\"}");
        // An empty JSON string reaches the delegate as onEvent with just the id, not as
        // onEventCount.
        JniService.onEventCount("lost", "");
        JniService.setPlayerLevel(4);
        JniService.bonus(10, 2);
        // buy passes item and price, and the delegate receives a count of 1.
        JniService.buy("gem", 0.99f);
        // Types 1, 2 and 3 go to startLevel, finishLevel and failLevel for the given level.
        JniService.crossEvent(5, 1);
        JniService.crossEvent(5, 2);
        JniService.crossEvent(5, 3);
        assertEquals("utdid", JniService.GetDeviceIdAS());
        assertEquals("[won {stars=3}, lost, level 4, bonus 10,2, buy gem,1,0.99, start 5, finish 5, fail 5]", heard.toString());
        // With no delegate the calls do nothing and GetDeviceIdAS returns an empty string, so
        // heard stays at eight entries.
        UMBase.setDelegate(null);
        JniService.setPlayerLevel(5);
        assertEquals("", JniService.GetDeviceIdAS());
        assertEquals(8, heard.size());
    }

    @Test
    public void j1_deviceStoreClipboardAndExit() {
        // The system vibrator receives the same 200 ms duration.
        JniService.vibrate(200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        JniService.copyTextToClipboard("invite-code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // rate starts a store activity for the app's own package.
        JniService.rate(1);
        assertEquals("market://details?id=com.nf.base", shadowOf(activity).getNextStartedActivity().getDataString());
        // joinQQGroup returns true while its intent can be started and false once checkActivities
        // makes starting an unresolved intent fail.
        assertTrue(JniService.joinQQGroup("key"));
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(JniService.joinQQGroup("key"));

        assertEquals("GooglePlay", JniService.getChannel());
        assertFalse(JniService.isIphoneX());
        assertFalse(JniService.getPunished());
        // getPunished reads the Punished key from NFSetting, which is false until set.
        NFSetting.SetBool(activity, "Punished", true);
        assertTrue(JniService.getPunished());

        // exitGame finishes the activity.
        JniService.exitGame(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j2_customMethodsPushToTheirChannelsAndTheDelegate() throws Exception {
        // Each channel is bound by method name to record, so pushes appear in heard in call order,
        // mixed with the delegate's own entries.
        for (String channel : new String[]{"HPMutual", "GPGames_customMethod", "GooglePlayCore_customMethod",
                "Firebase_Data_Log", "Ohayoo", "Appsflyer_customMethod", "Umeng_Event"})
            NFNotification.Subscribe(channel, this, "record");
        JniBase.setDelegate(new JniBase() {
            public String getLeaderBoardId(int type) { return "board" + type; }
            public void customMethod(String method, String param) { heard.add("delegate " + method + " " + param); }
            public String customMethodByString(String method, String param) { return method + param; }
            public void onEventCount(String id, NFBundle params) { heard.add("delegate " + id + " " + params.bundle()); }
            public void UnitySendMessage(String objectName, String funcName, String params) { }
        });
        com.nf.jni.JniService.customMethod("MoreGame", "");
        // SubmitScore reads score_long and type_int and pushes the delegate's board for that type;
        // the later SubmitScore with empty JSON fails on type_int and becomes a LogException push,
        // never reaching the delegate.
        com.nf.jni.JniService.customMethod("SubmitScore", "{\"score_long\":120,\"type_int\":2}");
        com.nf.jni.JniService.customMethod("LeaderboardScores", "{\"type_int\":1}");
        // CopyTextToClipboard reaches only the delegate; none of the subscribed channels hears it.
        com.nf.jni.JniService.customMethod("CopyTextToClipboard", "abc");
        com.nf.jni.JniService.customMethod("GotoReview", "5");
        com.nf.jni.JniService.customMethod("RealName", "{}");
        com.nf.jni.JniService.customMethod("SubmitScore", "{}");
        assertEquals("[MoreGame, delegate MoreGame , SubmitScore board2 120, delegate SubmitScore {\"score_long\":120,\"type_int\":2}, "
                + "LeaderboardScores showLeaderboard board1, delegate LeaderboardScores {\"type_int\":1}, "
                + "delegate CopyTextToClipboard abc, GotoReview 5, delegate GotoReview 5, RealName {}, delegate RealName {}, "
                + "LogException org.json.JSONException: No value for type_int]",
                heard.toString());
        // customMethodByString returns the delegate's answer, except for ExitGame, which gives an
        // empty string.
        assertEquals("ab", com.nf.jni.JniService.customMethodByString("a", "b"));
        assertEquals("", com.nf.jni.JniService.customMethodByString("ExitGame", ""));

        heard.clear();
        // Each event is logged to Firebase, pushed twice as LogEvent_NFBundle on subscribed
        // channels, then passed to the delegate; an empty JSON string gives an empty Bundle.
        com.nf.jni.JniService.onEventCount("won", "{\"stars\":\"3\"}");
        com.nf.jni.JniService.onEventCount("opened", "");
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent won Bundle[{stars=3}]"));
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent opened Bundle[{}]"));
        assertEquals("[LogEvent_NFBundle won Bundle[{stars=3}], LogEvent_NFBundle won Bundle[{stars=3}], "
                + "delegate won Bundle[{stars=3}], LogEvent_NFBundle opened Bundle[{}], "
                + "LogEvent_NFBundle opened Bundle[{}], delegate opened Bundle[{}]]", heard.toString());

        heard.clear();
        // An exception is pushed as LogException with its toString.
        com.nf.jni.JniService.logException(new IllegalStateException("boom"));
        assertEquals("[LogException java.lang.IllegalStateException: boom]", heard.toString());
        assertEquals("GooglePlay", com.nf.jni.JniService.getChannel());
        assertFalse(com.nf.jni.JniService.isIphoneX());
    }

    @Test
    public void j2_engineEventLoggedOnThePoolKeepsItsParameters() throws Exception {
        // isOpenRunSend sends Firebase logging through the pool; finally restores it because
        // FirebaseManager is a shared instance.
        NFNotification.Subscribe("Umeng_Event", this, "keep");
        FirebaseManager.getInstance().isOpenRunSend = true;
        try {
            com.nf.jni.JniService.onEventCount("boss_down", "{\"boss\":\"hydra\"}");
            assertEquals("Bundle[{boss=hydra}]", kept.toString()); // as the pool's task still holds it
            // await is needed because the pool logs after onEventCount has returned.
            assertTrue(Logs.await("FirebaseAnalytics", "logEvent boss_down Bundle[{boss=hydra}]"));
        } finally {
            FirebaseManager.getInstance().isOpenRunSend = false;
        }
    }

    @Test
    public void j2_payGoesToGooglePay() {
        // The subscription pay reaches the billing client and is logged as unpaid; with the in-app
        // SKU list empty, position 0 of type 1 logs the error line.
        com.nf.jni.JniService.toPay(1, 2);
        com.nf.jni.JniService.toPay(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.has("BillingClient", "launchBillingFlow subscription: unpaid"));
        assertTrue(Logs.has("NFSDK", "发生错误:tag=PURCHASE"));
    }

    @Test
    public void u1_appInfoFromTheManifest() {
        assertEquals("GooglePlay", AppInfoUtil.getChannelId(activity));
        assertEquals("com.nf.base", AppInfoUtil.getPackageName(activity));
        assertEquals(1, AppInfoUtil.getVersionCode(activity));
        assertEquals("1.0", AppInfoUtil.getVersionName(activity));
        assertFalse(AppInfoUtil.isApkInDebug());
        // isCheckChannel matches part of the channel: Play occurs in GooglePlay, Store does not.
        assertTrue(AppInfoUtil.isCheckChannel("Play"));
        assertFalse(AppInfoUtil.isCheckChannel("Store"));
        // getMetaData returns a boolean, false for UMENG_CHANNEL here.
        assertFalse(AppInfoUtil.getMetaData("UMENG_CHANNEL"));
        assertFalse(AppInfoUtil.isAppRunning(activity, "com.other.app"));
    }

    /**
     * A ModelBase subclass whose public fields make up its JSON.
     */
    public static class Player extends ModelBase {
        public int level = 3;
        public String name = "ann";
    }

    @Test
    public void m1_modelIsItsJson() {
        // toString gives a JSON object of the public fields, level then name, with numbers
        // unquoted and strings quoted.
        assertEquals("{\"level\":3,\"name\":\"ann\"}", new Player().toString());
    }
}
