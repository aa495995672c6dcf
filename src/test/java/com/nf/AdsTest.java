/*
 * Robolectric tests that drive the IronSource ad flow the way a game would. startAds sets ids and
 * a listener and calls InitActivity, then each test moves the main looper's clock with idle and
 * checks what the listener heard and which IronSource calls were logged. Listener callbacks are
 * kept as strings in heard, so an expected list spells out type, status, placement and unit. Tests
 * that need the network to act on its own reach its static fields through reflection. The @After
 * step puts loading back to automatic so manual mode does not reach later tests.
 */
package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.base.BaseAppActivity;
import com.nf.ironsource.IronSourceService;
import com.nf.ironsource.NFIronSource;
import com.nf.ironsource.NFIronSourceConfig;
import com.nf.service.JniService;
import com.nf.tradplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> heard = new ArrayList<>();
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;

    /** The game's part: ids and a listener, then InitActivity. */
    private void startAds() throws Exception {
        controller = StartTest.start();
        activity = controller.get();
        NFIronSourceConfig.SetAppID("app-key"); // the deprecated class writes the same fields
        NFIronSource.SetRewardVideoId("reward-unit");
        NFIronSource.SetInterstitialId("inter-unit");
        NFIronSourceConfig.SetBannerId("banner-unit");
        // Each callback appends one string to heard, so tests compare whole sequences of
        // callbacks, order included.
        NFIronSource.SetAdListener(new AdListener() {
            public void initSdkFinish() { heard.add("init"); }
            // The unit in each entry shows the mapping the tests rely on: type 4 goes with
            // reward-unit and type 3 with inter-unit.
            public void OnVideoAdReward(int type, int status, String placeId, String unitId, String extra, String msg) {
                heard.add(type + "," + status + "," + placeId + "," + unitId);
            }
            public void AdStatusListen(AdInfo adInfo) { heard.add("status " + adInfo.mType + "," + adInfo.mStatus); }
        });
        NFIronSource.InitActivity(activity);
    }

    /**
     * Runs every main-looper task due within millis of fake time; the timed loads and the status
     * reset fire only through this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Matches by prefix, so any IronSource log line that starts with text, such as "loadBanner"
     * followed by more, is counted.
     */
    private static int count(String text) {
        int n = 0;
        for (String message : Logs.of("IronSource"))
            if (message.startsWith(text))
                n++;
        return n;
    }

    /** A field of the IronSource stand-in, to do what the network does on its own. */
    private static Field network(String name) throws Exception {
        Field field = IronSource.class.getDeclaredField(name);
        // setAccessible lets tests read and overwrite private fields, and get(null) and set(null,
        // ...) work because the fields are static.
        field.setAccessible(true);
        return field;
    }

    /**
     * Needed because SetIsManualLoad is a static setter; without this, manual mode from
     * a1_manualModeLoadsNothingUntilAsked would stay on for later tests.
     */
    @After
    public void automaticLoad() {
        NFIronSourceConfig.SetIsManualLoad(false);
    }

    /**
     * The timeline shows the delays: nothing at 4999 ms, the rewarded load at 5000 ms, the
     * interstitial by 8000 ms, and the banner only after 10000 ms.
     */
    @Test
    public void a1_initTellsListenerThenLoadsEachAdAfterItsDelay() throws Exception {
        startAds();
        // initSdkFinish has already fired inside InitActivity, before any looper time passes.
        assertEquals("[init]", heard.toString());
        assertTrue(Logs.has("IronSource", "init app-key"));
        idle(4999);
        assertEquals(0, count("loadRewardedVideo"));
        idle(1);
        assertEquals(1, count("loadRewardedVideo"));
        idle(3000);
        assertEquals(1, count("loadInterstitial"));
        assertEquals(0, count("loadBanner"));
        idle(2000);
        assertEquals(1, count("loadBanner"));
    }

    @Test
    public void a1_manualModeLoadsNothingUntilAsked() throws Exception {
        // Set before startAds so the flag is already in place when InitActivity would schedule the
        // timed loads.
        NFIronSourceConfig.SetIsManualLoad(true);
        startAds();
        idle(11000);
        assertEquals(0, count("loadRewardedVideo") + count("loadInterstitial") + count("loadBanner"));
        // With type 4, onLoadAD starts the rewarded load at once, with no idling needed.
        AdBase.getDelegate().onLoadAD(4, "");
        assertTrue(count("loadRewardedVideo") > 0);
    }

    /**
     * Showing before anything has loaded reports status 2 for the placement and starts a load at
     * once, so the count is 1 before the 5 s timer; a ready ad reports nothing until the looper
     * runs.
     */
    @Test
    public void a2_rewardedGivesRewardOnCloseOrFailsAndReloads() throws Exception {
        startAds();
        JniService.showAd(4, "early", 0, 0);
        assertEquals("[init, 4,2,early,reward-unit]", heard.toString());
        assertEquals(1, count("loadRewardedVideo"));
        idle(11000);
        heard.clear();
        JniService.showAd(4, "reward_place", 0, 0);
        assertTrue(heard.isEmpty());
        idle(100);
        // Status 1 for the placement arrives only after 100 ms of looper time let the show run to
        // its end.
        assertEquals("[4,1,reward_place,reward-unit]", heard.toString());
    }

    @Test
    public void a2_rewardAfterTheCloseIsReportedThenAndNotCarriedIntoTheNextView() throws Exception {
        startAds();
        idle(11000);
        // The network's registered rewarded listener, used to send close and reward in an order
        // the test chooses.
        RewardedVideoListener sdk = (RewardedVideoListener) network("sRewardedListener").get(null);
        heard.clear();
        JniService.showAd(4, "first", 0, 0);
        sdk.onRewardedVideoAdClosed(); // the network closes first and rewards after
        sdk.onRewardedVideoAdRewarded(new Placement("first"));
        // Reloading directly on the network makes the second show possible without waiting for a
        // timer.
        IronSource.loadRewardedVideo();
        JniService.showAd(4, "second", 0, 0);
        sdk.onRewardedVideoAdClosed(); // closed early
        // The first close reports status 4 because no reward has come yet, the late reward then
        // reports status 1 for first, and the second close reports 4 again, so the first reward
        // was not carried over to the second view.
        assertEquals("[4,4,first,reward-unit, 4,1,first,reward-unit, 4,4,second,reward-unit]", heard.toString());
    }

    /**
     * checkAD turns false as soon as a show starts, and the refused second show reports status 2
     * labelled with the placement of the show in progress, first.
     */
    @Test
    public void a3_interstitialReportsCloseAndRefusesWhileShowingOrNotReady() throws Exception {
        startAds();
        JniService.showAd(3, "too_soon", 0, 0);
        assertEquals("[init, 3,2,too_soon,inter-unit]", heard.toString());
        idle(11000);
        heard.clear();
        assertTrue(AdBase.getDelegate().checkAD(3, ""));
        JniService.showAd(3, "first", 0, 0);
        assertFalse(AdBase.getDelegate().checkAD(3, ""));
        JniService.showAd(3, "second", 0, 0);
        assertEquals("[3,2,first,inter-unit]", heard.toString());
        idle(100);
        // After 100 ms the first show ends with status 1, and checkAD is true again.
        assertEquals("[3,2,first,inter-unit, 3,1,first,inter-unit]", heard.toString());
        assertTrue(AdBase.getDelegate().checkAD(3, ""));
    }

    @Test
    public void a3_twoShowsBeforeTheFirstLoadLeaveTheInterstitialToShowLater() throws Exception {
        startAds();
        JniService.showAd(3, "early_one", 0, 0);
        JniService.showAd(3, "early_two", 0, 0);
        idle(46000); // the interstitial's 8 s load, then the 45 s status reset
        heard.clear();
        // The two early refusals left nothing blocking, so this later show goes through once the
        // ad has loaded.
        JniService.showAd(3, "later", 0, 0);
        idle(100);
        assertEquals("[3,1,later,inter-unit]", heard.toString());
    }

    @Test
    public void a3_failedShowIsReportedAndLetsTheNextShowThrough() throws Exception {
        startAds();
        idle(11000);
        heard.clear();
        Thread engine = new Thread(() -> JniService.showAd(3, "first", 0, 0)); // the engine's own thread
        engine.start();
        engine.join();
        network("sInterstitialReady").set(null, false); // the ad expires before the UI thread shows it
        idle(100);
        // The show that fails on the UI thread is reported as status 2 for its own placement.
        assertEquals("[3,2,first,inter-unit]", heard.toString());
        IronSource.loadInterstitial();
        // After a fresh load checkAD is true again, so the failed show did not leave the
        // interstitial marked as showing.
        assertTrue(AdBase.getDelegate().checkAD(3, ""));
    }

    @Test
    public void a4_bannerGoesIntoItsContainerWhenLoadedAndLeavesOnClose() throws Exception {
        startAds();
        // A banner asked for before it loads is remembered: once the 10 s load finishes, the
        // banner is in the is_ad_banner container with no further show call.
        JniService.showAd(2, "banner_place", 0, 0);
        idle(11000);
        ViewGroup container = activity.findViewById(R.id.is_ad_banner);
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);
        JniService.closeAd(2);
        assertEquals(0, container.getChildCount());
        // Showing again, even with an empty placement, puts the already loaded banner back at
        // once.
        JniService.showAd(2, "", 0, 0);
        assertEquals(1, container.getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void a4_landscapeBannerHasItsContainerToo() throws Exception {
        // Runs under the land resource qualifier, so it checks that the landscape layout also has
        // is_ad_banner and that the banner is added there.
        startAds();
        idle(11000);
        JniService.showAd(2, "banner_place", 0, 0);
        ViewGroup container = activity.findViewById(R.id.is_ad_banner);
        assertNotNull(container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void a5_sceneIdsFromCodeOrFromConfigFile() throws Exception {
        // Needs no activity: an id added through NFIronSource reads back through
        // NFIronSourceConfig, and an unknown name gives an empty string.
        NFIronSource.AddSceneId("home", "3");
        assertEquals("3", NFIronSourceConfig.GetSceneId("home"));
        assertEquals("", NFIronSource.GetSceneId("nowhere"));
        activity = StartTest.start().get();
        // After the properties asset is loaded, reward_place reads 4 and home reads empty, so
        // GetSceneId consults the file's ids rather than those added in code.
        IronSourceService.getInstance().initActivity(activity, "ironsource_scene.properties", false);
        assertEquals("4", IronSourceService.getInstance().GetSceneId("reward_place"));
        assertEquals("", IronSourceService.getInstance().GetSceneId("home"));
    }

    @Test
    public void a6_loadsAndShowsReachFirebase() throws Exception {
        startAds();
        idle(11000);
        JniService.showAd(4, "reward_place", 0, 0);
        // Both the successful load and the show are logged to Firebase as nf_max_lib events whose
        // nf_name parameter names the step.
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent nf_max_lib Bundle[{nf_name=ad_sdk_load_success}]"));
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent nf_max_lib Bundle[{nf_name=ad_show}]"));
    }

    @Test
    public void lifecycleReachesSdkAndDestroyDropsTheAds() throws Exception {
        startAds();
        idle(11000);
        // Counts are taken first because startAds may already have logged these calls, so only the
        // increase is checked.
        int paused = count("onPause"), resumed = count("onResume");
        controller.pause().resume();
        assertEquals(paused + 1, count("onPause"));
        assertEquals(resumed + 1, count("onResume"));
        assertTrue(AdBase.getDelegate().checkAD(4, ""));
        // Destroying the activity drops the ads: the rewarded ad is gone, the banner is destroyed
        // once, and later shows, including the unknown type 7, reach no listener.
        controller.pause().stop().destroy();
        assertFalse(AdBase.getDelegate().checkAD(4, ""));
        assertEquals(1, count("destroyBanner"));
        heard.clear();
        JniService.showAd(4, "gone", 0, 0);
        JniService.showAd(7, "unknown", 0, 0);
        assertTrue(heard.isEmpty());
        // The static mAdMap no longer holds the rewarded entry under key "4".
        assertNull(IronSourceService.mAdMap.get("4"));
    }
}
