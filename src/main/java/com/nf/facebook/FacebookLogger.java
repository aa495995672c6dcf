/*
 * Forwards analytics events from the app's notification bus to the Facebook SDK's AppEventsLogger.
 * A single lazily created instance subscribes to "Facebook_Logger" notifications. The SDK setup
 * and logger creation run as a thread-pool task, so the null checks drop any event that arrives
 * before that task finishes.
 */
package com.nf.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.NFBundle;

public class FacebookLogger {
    //region Instance

    private static FacebookLogger instance = null;

    //endregion

    private static AppEventsLogger logger;

    private Activity mActivity;

    public static void InitActivity(Activity activity) {
        getInstance().initActivity(activity);
    }

    protected static FacebookLogger getInstance() {
        if (instance == null) {
            instance = new FacebookLogger();
        }
        return instance;
    }

    protected void initActivity(Activity activity) {
        mActivity = activity;
        NFNotification.Subscribe("Facebook_Logger", this, "onFacebookListener");

        NFThreadPool.Submit("FacebookManager", ()->{
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.fullyInitialize();
            logger = AppEventsLogger.newLogger(mActivity);
        }, "initSdk");
    }

    private void onFacebookListener(NFEvent ev) {
        if (ev == null) {
            return;
        }
        if (ev.mType.equals("LogEvent")) {
            if (logger == null) {
                return;
            }
            // A "LogEvent" with more than two arguments is read as name, Double value and Bundle,
            // for example ("purchase", 1.99, params); with fewer, argument 1 must be the Bundle. A
            // wrong type at either index throws ClassCastException.
            if (ev.getCount() > 2) {
                onEvent(ev.getString(0), (Double) ev.getObject(1), (Bundle) ev.getObject(2));
            } else {
                onEvent(ev.getString(0), (Bundle) ev.getObject(1));
            }
        }else if(ev.mType.equals("LogEvent_NFBundle")){
            if (logger == null) {
                return;
            }
            // Argument 1 carries an NFBundle, which bundle() converts to a Bundle before logging.
            NFBundle nfBundle = (NFBundle)ev.getObject(1);
            onEvent(ev.getString(0), nfBundle.bundle());
        }
    }

    public void onDestroy() {

    }

    private void onEvent(String eventName, Bundle params) {
        if(logger != null)
            logger.logEvent(eventName, params);
    }

    private void onEvent(String eventName, Double money, Bundle params) {
        if(logger != null)
            logger.logEvent(
                    eventName,
                    money,
                    params);
    }
}
