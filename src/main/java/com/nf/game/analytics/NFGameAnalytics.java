/*
 * Forwards game events received through NFNotification to the GameAnalytics SDK. initActivity must
 * run first: it subscribes onEventListener to the "GameAnalytics" channel and initializes the SDK
 * with the game and secret keys. An event with only an id becomes one design event. An event with
 * a bundle becomes one design event per key, or one progression event per key when its id is in
 * the map given to setProgressionMap. setOnlySendMap drops all design events, so only mapped
 * progression events get through.
 */
package com.nf.game.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;

import java.util.Map;
import java.util.Set;

public class NFGameAnalytics {
    private static NFGameAnalytics instance;
    protected Activity mActivity;

    /**
     * Maps an event id to a status string; it stays null until setProgressionMap receives a
     * non-empty map, and while null every bundle key is sent as a design event.
     */
    private Map<String, String> mMap = null;
    private boolean mIsOnlySendMap = false;

    /**
     * These values are compared case-sensitively with the map's values in addProcessEvent, so
     * "Start" must be capitalized while the other two are lower case.
     */
    public static final String Complete = "complete";
    public static final String Fail = "fail";
    public static final String Start = "Start";

    public static NFGameAnalytics getInstance() {
        if (instance == null) {
            instance = new NFGameAnalytics();
        }
        return instance;
    }

    /**
     * access GA in activity
     *
     * @param activity activity source
     */
    public void initActivity(Activity activity,String gameKey,String secretKey){
        mActivity = activity;
        // The listener is named by a string, so renaming onEventListener would stop events from
        // being delivered.
        NFNotification.Subscribe("GameAnalytics", this, "onEventListener");

        GameAnalytics.setEnabledInfoLog(true);
        GameAnalytics.setEnabledVerboseLog(true);

        // configureBuild runs before initializeWithGameKey so that the version name is attached
        // from the first session.
        GameAnalytics.configureBuild(AppInfoUtil.getVersionName(mActivity));
        GameAnalytics.initializeWithGameKey(activity, gameKey, secretKey);
    }

    /**
     * 设置使用 ProgressionMap 模式
     * ProgressionMap : Key - eventId , Value - Complete/Fail/Start
     */
    public void setProgressionMap(Map<String, String> map){
        // A null or empty map is ignored and leaves any earlier map in place, so a map cannot be
        // cleared once it is set.
        if (map!=null && !map.isEmpty()){
            mMap = map;
        }
    }

    /**
     * 设置只发送 ProgressionMap 中提供的数据，未匹配到 ProgressionMap 的数据则返回
     * @param onlySendMap
     */
    public void setOnlySendMap(boolean onlySendMap){
        mIsOnlySendMap = onlySendMap;
    }

    /**
     * 使用广播接收要上传的数据
     *
     * @param nfEvent nfEvent
     */
    private void onEventListener(NFEvent nfEvent) {
        if (nfEvent == null) return;
        try {
            // LogEvent sends the id alone, LogEvent_NFBundle unwraps an NFBundle at index 1, and
            // any other type expects a plain Bundle there. A wrong cast throws and is caught
            // below, which drops the event.
            if (nfEvent.mType.equals("LogEvent")) {
                onEvent(nfEvent.getString());
            } else if (nfEvent.mType.equals("LogEvent_NFBundle")) {
                NFBundle value = (NFBundle) nfEvent.getObject(1);
                onEvent(nfEvent.getString(), value.bundle());
            } else {
                Bundle value = (Bundle) nfEvent.getObject(1);
                onEvent(nfEvent.getString(), value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onEvent(String eventId) {
        if (eventId == null || eventId.isEmpty()) return;
        addEvent(eventId);
    }

    private void onEvent(String eventId, Bundle value) {
        if (eventId == null || eventId.isEmpty() || value == null) return;
        addEvent(eventId, value);
    }

    /**
     * addProcessEvent
     *
     * @param status  "complete".equals(s)  || "fail".equals(s) | "Start"
     * @param progression01  一定要有（首个什么不能为null）
     */
    private void addProcessEvent(String status, String progression01, String progression02, String progression03) {
        // Only the first level is required; a missing second or third level is sent as an empty
        // string.
        if (progression01 == null){
            NFDebug.LogV(" progression01  不能 null");
            return;
        }
        if (progression02 == null)progression02 = "";
        if (progression03 == null)progression03 = "";

        System.out.println(String.format(">>> GameAnalytics %s : %s,%s,%s",status,progression01,progression02,progression03));
        // Any other status is still printed above but sends nothing to the SDK.
        if (Complete.equals(status)) {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, progression01, progression02, progression03);
        } else if (Fail.equals(status)) {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, progression01, progression02, progression03);
        } else if (Start.equals(status)) {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, progression01, progression02, progression03);
        }
    }

    /**
     * addDesignEvent
     *
     * @param eventId eventId
     */
    private void addDesignEvent( String eventId,int value) {
        // Only design events are suppressed here; progression events from addProcessEvent are
        // still sent.
        if (mIsOnlySendMap)return;
        GameAnalytics.addDesignEventWithEventId(eventId,value);
    }

    /**
     * addDesignEvent(eventId)
     *
     * @param eventId
     */
    private void addDesignEvent(String eventId) {
        if (mIsOnlySendMap)return;
        GameAnalytics.addDesignEventWithEventId(eventId);
    }



    /**
     * Added an event (eventId)
     *
     * @param eventId eventId
     */
    private void addEvent(String eventId) {
        addDesignEvent(eventId);
    }

    private void addEvent(String eventId, int value) {
        addDesignEvent(eventId, value);
    }

    /**
     * Added an event (bundle)
     *
     * @param eventId eventId
     * @param value   bundle
     */
    private void addEvent(String eventId, Bundle value) {
        // For example, an id mapped to "complete" with bundle {"world1":"stage3"} sends
        // progression complete with world1, stage3 and "". An unmapped id with
        // {"coins":5,"gems":2} sends two design events with values 5 and 2. Under Bundle's type
        // rules, a non-int value reads as 0 and a non-string value as null.
        Set<String> set = value.keySet();
        if (set.isEmpty()) {
            // An empty bundle still records the bare id as a single design event.
            addDesignEvent(eventId);
        } else {
            for (String s : set) {
                if (mMap!=null && mMap.containsKey(eventId)){
                    String name = value.getString(s);
                    addProcessEvent(mMap.get(eventId),s,name,"");
                }else{
                    addDesignEvent(eventId, value.getInt(s));
                }
            }
        }
    }


    /**
     * addAdEvent
     */
    private  void addAdEvent(){

    }

    private void addBusinessEventWithCurrency() {

    }
}
