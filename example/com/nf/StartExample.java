/*
 * Runs the host side of the game under Robolectric's test runner. It builds the activity, hands
 * the ad, attribution, analytics and location modules their ids and listeners, then makes the
 * engine's bridge calls in a game's order. Between calls it advances the main looper's simulated
 * clock, so work posted with a delay runs without real waiting. Every listener callback prints its
 * name, so the printed lines show which callbacks fired and in what order.
 */
package com.nf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adjust.AdjustManager;
import com.nf.base.BaseAppActivity;
import com.nf.game.analytics.NFGameAnalytics;
import com.nf.ironsource.NFIronSource;
import com.nf.location.NFLocation;
import com.nf.location.NFLocationListener;
import com.nf.service.JniService;
import com.nf.util.FilesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, run as the game runs it: the activity starts, the game hands in its ids and
 * listeners, and the engine calls the bridge. It prints what the stand-ins and Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output to standard output, so module logs appear between the
        // listener printouts.
        ShadowLog.stream = System.out;
        // setup() drives the activity through create, start and resume, so
        // BaseAppActivity.onCreate has run and registered the activity before any module below
        // receives it.
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();

        // The ids and the listener are all handed in before InitActivity receives the activity.
        NFIronSource.SetAppID("example-app-key");
        NFIronSource.SetRewardVideoId("reward-unit");
        NFIronSource.SetInterstitialId("interstitial-unit");
        NFIronSource.SetBannerId("banner-unit");
        NFIronSource.SetAdListener(new AdListener() {
            public void initSdkFinish() {
                System.out.println("AdListener: initSdkFinish");
            }

            public void OnVideoAdReward(int type, int status, String placeId, String unitId, String extra, String msg) {
                System.out.println("AdListener: OnVideoAdReward " + type + "," + status + " " + placeId + " " + unitId);
            }

            public void AdStatusListen(AdInfo adInfo) {
                System.out.println("AdListener: AdStatusListen " + adInfo.mType + "," + adInfo.mStatus);
            }
        });
        NFIronSource.InitActivity(activity);
        AdjustManager.InitSdk(activity, "example-adjust-token");
        NFGameAnalytics.getInstance().initActivity(activity, "example-game-key", "example-secret-key");
        NFLocation.InitSdk(activity, false, false, new NFLocationListener() {
            public void onComplete() { System.out.println("NFLocation: onComplete"); }
            public void onCheckIng() { System.out.println("NFLocation: onCheckIng"); }
            public void onPunished(boolean isPunished) { System.out.println("NFLocation: onPunished " + isPunished); }
            public void onError(String msg) { System.out.println("NFLocation: onError " + msg); }
            public void onUIClose() { System.out.println("NFLocation: onUIClose"); }
        });

        // From here on the calls follow the engine's order: start-up first, then logo, events,
        // ads, payment and share.
        JniService.initSdk(0);
        // Waits in real time for work on other threads; idle only runs main-looper tasks on the
        // simulated clock.
        Thread.sleep(300);
        idle(Duration.ofSeconds(11)); // the ads load 5, 8 and 10 s after init
        JniService.hideLogo();
        JniService.onEventCount("level_complete", "{\"level\":\"3\"}");
        // Each show call is followed by an idle, so whatever it posted to the main looper runs
        // before the next ad type is shown.
        JniService.showAd(4, "reward_place", 0, 0);
        idle(Duration.ofSeconds(2));
        JniService.showAd(3, "interstitial_place", 0, 0);
        idle(Duration.ofSeconds(2));
        JniService.showAd(2, "banner_place", 0, 0);
        idle(Duration.ofSeconds(1));
        JniService.toPay(0, 2);
        JniService.CheckSubscription();
        idle(Duration.ofSeconds(1));

        // Writes a 64x64 PNG at CacheImage/screenShot.png, so a file exists at that path when
        // toShare runs.
        File screenshot = new File(FilesUtil.GetFilePath(activity, "CacheImage/screenShot.png", true));
        // FileOutputStream fails with FileNotFoundException when the parent directory is missing,
        // so the folders are made first.
        screenshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // A new ARGB_8888 bitmap is fully transparent; PNG is lossless, so the quality value
            // of 100 has no effect.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JniService.toShare("I scored 3", "https://game.example/", "Game");
        idle(Duration.ofSeconds(1));
    }

    /**
     * Advances the main looper's clock by the given duration and runs each task that falls due in
     * that span.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
