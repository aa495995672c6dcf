package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nf.base.BaseAppActivity;
import com.nf.facebook.FacebookShare;
import com.nf.facebook.ShareListener;
import com.nf.notification.NFNotification;
import com.nf.service.GooglePayService;
import com.nf.service.JniService;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the activity as the launcher does and lets the engine call initSdk. */
    public static ActivityController<BaseAppActivity> start() throws InterruptedException {
        GooglePayService.getInstance().onDestroy(); // billing drops the previous test's activity
        // setup() runs create, start and resume before the engine's initSdk call, matching the
        // order of a real launch.
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        JniService.initSdk(0);
        Thread.sleep(300); // the share and logger modules finish setting up on the pool
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startsModulesHidesLogoAndRoutesShareResults() throws Exception {
        BaseAppActivity activity = start().get();
        ImageView logo = findLogo(activity);
        // The logo is expected to be visible after start, until the engine asks to hide it.
        assertEquals(View.VISIBLE, logo.getVisibility());

        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "level_up", NFBundle.CreateAuto("level", 3));
        assertTrue(Logs.has("FirebaseAnalytics", "logEvent level_up Bundle[{level=3}]"));

        JniService.hideLogo();
        assertEquals(View.GONE, logo.getVisibility());

        List<String> results = new ArrayList<>();
        FacebookShare.SetAdListener(new ShareListener() {
            public void onShareSuccess() { results.add("success"); }
            public void onShareFail() { results.add("fail"); }
        });
        NFNotification.Push("Facebook_Share", "ShareText", "hi", "", "https://game.example/");
        // Takes the share dialog's intent so its OK result can be fed back; this is expected to
        // reach the listener as success.
        Intent shareIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(shareIntent, Activity.RESULT_OK, null);
        assertEquals("[success]", results.toString());
    }

    /**
     * Takes the last child of the content view as the logo; if another view was added after it,
     * the cast fails.
     */
    private static ImageView findLogo(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (ImageView) content.getChildAt(content.getChildCount() - 1);
    }
}
