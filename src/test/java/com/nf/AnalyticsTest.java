/*
 * Robolectric tests for the analytics channels. Events pushed through NFNotification under a
 * channel name, and direct manager calls, must appear as the expected lines in each library's log.
 * Firebase remote config is checked through the FBBase delegate and on a bare FBRemoteConfig,
 * Adjust event keys are mapped either in code or from a properties asset, and GameAnalytics is
 * checked for design and progression events. Facebook logging is checked for each of its three
 * push forms.
 */
package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.nf.adjust.AdjustEventConfig;
import com.nf.adjust.AdjustManager;
import com.nf.base.BaseAppActivity;
import com.nf.base.FBBase;
import com.nf.firebase.FBRemoteConfig;
import com.nf.firebase.FirebaseManager;
import com.nf.game.analytics.NFGameAnalytics;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Any value that is not an Integer is cast to String, so passing another type throws
     * ClassCastException; the tests only pass these two.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer)
            bundle.putInt(key, (Integer) value);
        else
            bundle.putString(key, (String) value);
        return bundle;
    }

    @Test
    public void f1_firebaseLogsEventsPropertiesPagesAndLevels() throws Exception {
        StartTest.start();
        NFNotification.Push("Firebase_onEvent", "", "shop_open", bundle("from", "menu"));
        // Through LogEvent_NFBundle the event "42" is logged as e_42 with the NFBundle's content,
        // while the direct LogEvent call below keeps "7" unchanged.
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "42", NFBundle.CreateAuto("n", 1));
        NFNotification.Push("Firebase_setUserProperty", "", "vip", "gold");
        // A page start is logged as a view_item event with the page name as item_name.
        FirebaseManager.getInstance().onPageStart("shop");
        FirebaseManager.getInstance().LogEvent("7", null);
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent shop_open Bundle[{from=menu}]"));
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent e_42 Bundle[{n=1}]"));
        assertTrue(Logs.has("FirebaseAnalytics", "setUserProperty vip=gold"));
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent view_item Bundle[{item_name=shop}]"));
        // Checked with await rather than has, so this line may be logged after LogEvent returns.
        assertTrue(Logs.await("FirebaseAnalytics", "logEvent 7 null"));

        // After onLevel, a later event pushed with no Bundle is logged with default parameters
        // that carry level_name 3.
        FirebaseManager.getInstance().onLevel("3");
        NFNotification.Push("Firebase_onEvent", "", "after_level", null);
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent after_level null defaults Bundle[{level_name=3}]"));
    }

    @Test
    public void f2_remoteConfigGivesDefaultsOrFallbacksAndCallsBack() throws Exception {
        BaseAppActivity activity = StartTest.start().get();
        // InterstitialCd reads 300 both as a long and as a double, and an unknown key gives an
        // empty string.
        assertEquals(300, FBBase.getDelegate().getLongValue("InterstitialCd"));
        assertEquals("1", FBBase.getDelegate().getStrValue("BackToMainAd"));
        assertEquals(300.0, FirebaseManager.getInstance().getDouble("InterstitialCd"), 0);
        assertEquals("", FBBase.getDelegate().getStrValue("missing"));

        // A new FBRemoteConfig still answers 300 and 1 for the two known keys as longs and 0 for
        // others, while string reads give an empty string.
        FBRemoteConfig noConfig = new FBRemoteConfig();
        assertEquals(300, noConfig.getLongValue("InterstitialCd"));
        assertEquals(1, noConfig.getLongValue("BackToMainAd"));
        assertEquals(0, noConfig.getLongValue("other"));
        assertEquals("", noConfig.getStrValue("InterstitialCd"));

        List<Object> calls = new ArrayList<>();
        FirebaseManager.InitAnalytics(activity, com.nf.base.R.xml.remote_config_defaults, calls::add);
        // InitAnalytics does not call back before returning; the single null callback arrives only
        // once the main looper runs.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(null), calls);
    }

    /**
     * Keeps only trackEvent lines, in order, so the checks below compare an exact list, and any
     * extra or missing event fails them.
     */
    private static List<String> tracked() {
        List<String> tracked = new ArrayList<>();
        for (String message : Logs.of("Adjust"))
            if (message.startsWith("trackEvent"))
                tracked.add(message);
        return tracked;
    }

    @Test
    public void d1_adjustTracksMappedPlainRevenueAndHpEvents() throws Exception {
        BaseAppActivity activity = StartTest.start().get();
        // The true flag starts Adjust in sandbox, as the onCreate line shows; the properties-file
        // overload in the next test starts it in production.
        AdjustManager.InitSdk(activity, "app-token", true);
        assertTrue(Logs.has("Adjust", "onCreate app-token sandbox"));
        AdjustEventConfig.AddEventId("level_complete", "lc0001");
        // mapKey looks the name up in the event map: level_complete tracks lc0001, an unmapped key
        // tracks nothing, and an empty form tracks the given token as it is.
        NFNotification.Push("Adjust_Event", "mapKey", "level_complete");
        NFNotification.Push("Adjust_Event", "mapKey", "unknown_key");
        NFNotification.Push("Adjust_Event", "", "plain01");
        NFBundle revenue = NFBundle.CreateAuto("token", "rev01");
        revenue.bundle().putDouble("revenue", 1.99);
        revenue.bundle().putString("iso", "USD");
        NFNotification.Push("Adjust_Event", "Revenue", revenue);
        // The same NFBundle is pushed again with revenue 0, and the expected list has no second
        // rev01 line, so a zero-revenue event is not tracked.
        revenue.bundle().putDouble("revenue", 0);
        NFNotification.Push("Adjust_Event", "Revenue", revenue);
        // LogEvent_HP tracks the token with event_name and event_value parameters taken from the
        // next two arguments.
        NFNotification.Push("Adjust_Event", "LogEvent_HP", "hp01", "coins", "20");
        assertEquals("[trackEvent lc0001, trackEvent plain01, trackEvent rev01 revenue 1.99 USD, "
                + "trackEvent hp01 {event_name=coins, event_value=20}]", tracked().toString());
        assertNotNull(Adjust.getAdid());
        // The Adjust ad id is also readable through the Adjust_Get_Event channel with GetAdId.
        assertEquals(Adjust.getAdid(), NFNotification.PushGetObject("Adjust_Get_Event", "GetAdId"));
    }

    @Test
    public void d1_adjustMapsKeysThroughThePropertiesFile() throws Exception {
        BaseAppActivity activity = StartTest.start().get();
        // The event map is read from adjust_event.properties, where level_complete maps to lc0001
        // and not_in_file is absent.
        AdjustManager.InitSdk(activity, "app-token", "adjust_event.properties");
        assertTrue(Logs.has("Adjust", "onCreate app-token production"));
        NFNotification.Push("Adjust_Event", "mapKey", "level_complete");
        NFNotification.Push("Adjust_Event", "mapKey", "not_in_file");
        assertEquals("[trackEvent lc0001]", tracked().toString());
    }

    @Test
    public void g1_gameAnalyticsDesignAndProgressionEvents() throws Exception {
        BaseAppActivity activity = StartTest.start().get();
        NFGameAnalytics analytics = NFGameAnalytics.getInstance();
        analytics.initActivity(activity, "game-key", "secret");
        assertTrue(Logs.has("GameAnalytics", "initializeWithGameKey game-key"));
        // An empty NFBundle gives one design event with no value.
        NFNotification.Push("GameAnalytics", "LogEvent_NFBundle", "opened", NFBundle.Create());
        Bundle values = bundle("a", 1);
        values.putInt("b", 2);
        // A Bundle with two numeric entries gives one design event per entry, each value written
        // as a decimal: 1.0 and 2.0.
        NFNotification.Push("GameAnalytics", "", "scored", values);
        // A name in the progression map is sent as a progression event with its status; for a
        // Bundle with key 1 and value easy the expected text is 1,easy,.
        analytics.setProgressionMap(Collections.singletonMap("stage", NFGameAnalytics.Complete));
        NFNotification.Push("GameAnalytics", "", "stage", bundle("1", "easy"));
        // With only-send-map on, the unmapped event dropped is not sent, so the last four lines
        // end with the progression one.
        analytics.setOnlySendMap(true);
        NFNotification.Push("GameAnalytics", "LogEvent", "dropped");
        // Turned back off because the instance comes from getInstance and is shared beyond this
        // test.
        analytics.setOnlySendMap(false);
        List<String> logs = Logs.of("GameAnalytics");
        assertEquals("[design opened, design scored 1.0, design scored 2.0, progression Complete 1,easy,]",
                logs.subList(logs.size() - 4, logs.size()).toString());
    }

    @Test
    public void b1_facebookLoggerLogsEachForm() throws Exception {
        StartTest.start();
        NFNotification.Push("Facebook_Logger", "LogEvent", "buy", bundle("item", "sword"));
        // The three forms are name with Bundle, name with a double value and Bundle, and name with
        // an NFBundle, which is logged as its Bundle.
        NFNotification.Push("Facebook_Logger", "LogEvent", "pay", 2.5, bundle("item", "gems"));
        NFNotification.Push("Facebook_Logger", "LogEvent_NFBundle", "win", NFBundle.CreateAuto("level", "4"));
        assertEquals("[logEvent buy Bundle[{item=sword}], logEvent pay 2.5 Bundle[{item=gems}], logEvent win Bundle[{level=4}]]",
                Logs.of("AppEventsLogger").toString());
        // No logged line contains null, so none of the three forms passed on a missing Bundle or
        // value.
        assertFalse(Logs.has("AppEventsLogger", "null"));
    }
}
