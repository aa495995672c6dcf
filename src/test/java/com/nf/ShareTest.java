package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.nf.base.BaseAppActivity;
import com.nf.facebook.FacebookShare;
import com.nf.facebook.ShareListener;
import com.nf.notification.NFNotification;
import com.nf.service.JniService;
import com.nf.util.FilesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final List<String> heard = new ArrayList<>();
    private BaseAppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() throws Exception {
        // start() also calls initSdk, so the share module is set up before SetAdListener replaces
        // its listener.
        activity = StartTest.start().get();
        shadow = shadowOf(activity);
        FacebookShare.SetAdListener(new ShareListener() {
            public void onShareSuccess() { heard.add("success"); }
            public void onShareFail() { heard.add("fail"); }
        });
    }

    /**
     * Pops the next activity started for a result, delivers resultCode to the activity, and
     * returns the request code, so a test can tell which dialog was opened; if nothing was
     * started, the pop gives null and this throws.
     */
    private int answer(int resultCode) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, resultCode, null);
        return started.requestCode;
    }

    @Test
    public void h1_shareTextAndMessengerDialogsAndTheirResults() {
        NFNotification.Push("Facebook_Share", "ShareText", "my score", "", "https://game.example/");
        assertTrue(Logs.has("ShareDialog", "show link https://game.example/ quote my score"));
        // The text share is expected to use request code 64207, and a cancel to reach the listener
        // as fail.
        assertEquals(64207, answer(Activity.RESULT_CANCELED));
        assertEquals("[fail]", heard.toString());

        NFNotification.Push("Facebook_Share", "ShareMessenger", "come play", "", "https://game.example/");
        assertTrue(Logs.has("MessageDialog", "show link https://game.example/ quote come play"));
        // The Messenger dialog uses request code 64208, and its success is only logged as "send
        // success"; the listener still holds just the earlier fail.
        assertEquals(64208, answer(Activity.RESULT_OK));
        assertTrue(Logs.has("NFSDK", "send success"));
        assertEquals("[fail]", heard.toString());
    }

    @Test
    public void h1_shareImageSharesTheEngineScreenshotWhenItExists() throws Exception {
        // With no screenshot file yet, toShare is expected to start nothing.
        JniService.toShare("my score", "https://game.example/", "Game");
        assertNull(shadow.getNextStartedActivityForResult());

        // The screenshot is expected at CacheImage/screenShot.png under the path FilesUtil gives,
        // so the folder is created before writing.
        File file = new File(FilesUtil.GetFilePath(activity, "CacheImage/screenShot.png", true));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JniService.toShare("my score", "https://game.example/", "Game");
        assertTrue(Logs.has("ShareDialog", "show photos [8x6]"));
        answer(Activity.RESULT_OK);
        assertEquals("[success]", heard.toString());
    }

    @Test
    public void h1_friendRequestAndMarketPage() {
        NFNotification.Push("Facebook_Share", "ShareToFriend", "friend-id", "Join", "Play with me");
        assertTrue(Logs.has("GameRequestDialog", "show title Join message Play with me to [friend-id]"));
        // Takes the request dialog's intent off the queue before launchMarket runs.
        shadow.getNextStartedActivityForResult();
        NFNotification.Push("Facebook_Share", "launchMarket");
        Intent page = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://business.facebook.com/"));
    }

    @Test
    public void h1_noNetworkFailsTheShare() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the share is expected to fail at
        // once and open no dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        NFNotification.Push("Facebook_Share", "ShareText", "my score", "", "https://game.example/");
        assertEquals("[fail]", heard.toString());
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
