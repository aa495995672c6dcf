/*
 * Wraps the Adjust SDK in a lazily created singleton that other code reaches through the
 * notification bus rather than direct calls. InitSdk subscribes two handlers by method name,
 * optionally loads a properties file for event-key lookup, builds an AdjustConfig (sandbox or
 * production) and starts the SDK. Incoming events are dispatched on their type string to plain,
 * callback-parameter or revenue tracking. Activity resume and pause are forwarded to Adjust
 * through lifecycle callbacks registered on the application.
 */
package com.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.nf.base.AdjustBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.lang.reflect.Method;

/**
 * 统计分析
 */
public class AdjustManager extends AdjustBase {

	/**
	 * Created on the first getInstance call and set as its own delegate.
	 */
	private static AdjustManager instance = null;

	protected String mConfigFileName;

	/**
	 * True only when a non-empty config path was given; it then makes "mapKey" events resolve keys
	 * from that properties file instead of AdjustEventConfig.
	 */
	protected boolean mIsReadFile = false;

	private static Activity mActivity;

	private static String TAG = "unity_adjust";

	public static void InitSdk(Context context, String AppToken){
		InitSdk(context,AppToken,"");
	}

	public static void InitSdk(Context context, String AppToken, boolean isStaging){
		InitSdk(context,AppToken,"",isStaging);
	}

	public static void InitSdk(Context context, String AppToken,String path){
		InitSdk(context, AppToken, path,false);
	}

	/**
	 * Every overload ends here, defaulting path to "" and isStaging to false.
	 */
	public static void InitSdk(Context context, String AppToken,String path, boolean isStaging){
		AdjustManager.getInstance().initSdk(context, AppToken, path,isStaging);
	}

	protected static AdjustManager getInstance(){
		if (instance == null){
			instance = new AdjustManager();
			instance.setDelegate(instance);
		}
		return instance;
	}

	private void initSdk(Context context, String AppToken,String path, boolean isStaging){
		// Handlers are named by string, so renaming onEvent or getEvent must update these names
		// too; each further InitSdk call subscribes again.
		NFNotification.Subscribe("Adjust_Event", this, "onEvent");
		NFNotification.Subscribe("Adjust_Get_Event", this, "getEvent");

		if(!NFString.IsNullOrEmpty(path)){
			mIsReadFile = true;
			mConfigFileName = path;
			FilesUtil.initProperties(context, path);
		}

		// Production is used only when the build is not debuggable and isStaging is false; either
		// condition alone selects sandbox.
		String environment = (AppInfoUtil.isApkInDebug() || isStaging) ?
				AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(context, AppToken, environment);
		config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
		((Application) context.getApplicationContext())
				.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				attribution.toString();
			}
		});

		// Runs after every config setter, so the URL strategy and attribution listener are part of
		// the config the SDK starts with.
		Adjust.onCreate(config);

		Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
			@Override
			public void onGoogleAdIdRead(String googleAdId) {
				NFDebug.LogI("Adjust 1 onGoogleAdIdRead = "+ Adjust.getAdid());
			}
		});
	}

	private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityResumed(Activity activity) {
			Adjust.onResume();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Adjust.onPause();
		}


		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

		@Override
		public void onActivityStarted(Activity activity) { }

		@Override
		public void onActivityStopped(Activity activity) { }

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

		@Override
		public void onActivityDestroyed(Activity activity) { }

	}
	public void onResume(){
		Adjust.onResume();
	}

	public void onPause(){
		Adjust.onPause();
	}

	public void setChannelEvent(String channel,String token){
		// For example, channel "x.com.android.vending" with token "abc" tracks event "abc"; any
		// other channel suffix or an empty token tracks nothing.
		if ((channel.endsWith("com.android.vending")) && (!token.isEmpty()) ){
			Adjust.trackEvent(new AdjustEvent(token));
		}
	}

	private Method installerChannel(String token){
		long first_time = AppInfoUtil.getFirstInstallTime(mActivity);
		long last_update_time = AppInfoUtil.getLastUpdateTime(mActivity);
		// Equal, non-zero install and update times mean the app has not been updated since
		// install; the ChannelStatus flag going from 0 to 1 makes the channel event fire once.
		if ((first_time == last_update_time) && (first_time != 0L)){
			int istatus = NFSetting.getInt(mActivity, "ChannelStatus");
			String channelid = AppInfoUtil.getChannelId(mActivity);
			if ((channelid != null) && (!channelid.isEmpty())){
				if (istatus == 0){
					setChannelEvent(channelid,token);
					NFSetting.setInt(mActivity, "ChannelStatus", 1);
				}
			}
		}
		// The result is always null.
		return null;
	}

	private void onEvent(NFEvent data){
		if(data == null)
			return;
		try {
			switch(data.mType){
			case "mapKey":
				// The string payload is a lookup key; the resolved id goes to onEvent(String),
				// which drops a null or empty result.
				onEvent(mIsReadFile ? FilesUtil.GetProperties(mConfigFileName,data.getString()) : AdjustEventConfig.GetEventId(data.getString()));
				break;
			case "LogEvent_NFBundle":
				break;
			case "Revenue":
			{
				// Expects an NFBundle with "token", "revenue" and "iso" entries; a wrong type or
				// missing object throws and is caught below.
				NFBundle bundle = (NFBundle) data.getObject(0);

				onRevenueEvent(
						bundle.bundle().getString("token"),
						bundle.bundle().getDouble("revenue"),
						bundle.bundle().getString("iso"));
			}
			break;
			case "LogEvent_HP":{
				onHPEvent(data.getString(0),data.getString(1),data.getString(2));
				if(data.getCount() == 1){
					onEvent(data.getString());
				}
			}
			break;
			default:
				// With a single argument, the string itself is tracked as the event token.
				if(data.getCount() == 1){
					onEvent(data.getString());
				}
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object getEvent(NFEvent data){
		if(data != null){
			// Only "GetAdId" has an answer; every other type returns null.
			if(data.mType.equals("GetAdId")){
				return Adjust.getAdid();
			}
		}
		return null;
	}


	@Override
	public void onEvent(String id){
		if(!NFString.IsNullOrEmpty(id)){
			Adjust.trackEvent(new AdjustEvent(id));
		}
	}


	public void onHPEvent(String id,String eventName,String eventValue){
		if(!NFString.IsNullOrEmpty(id)){
			AdjustEvent adjustEvent = new AdjustEvent(id);
			// Callback parameters are added only when eventValue is non-empty, so an event with an
			// empty value is tracked without them.
			if(!NFString.IsNullOrEmpty(eventValue)){
				NFDebug.LogD(eventValue);
				adjustEvent.addCallbackParameter("event_name",eventName);
				adjustEvent.addCallbackParameter("event_value",eventValue);
			}
			Adjust.trackEvent(adjustEvent);
		}
	}

	public void onRevenueEvent(String tokenId,double revenue,String currency){
		// Revenue must be strictly positive, so 0.0 or a negative amount is dropped, as is a null
		// currency.
		if(!NFString.IsNullOrEmpty(tokenId) && revenue > 0 && currency != null){
			NFDebug.LogV("AdjustMgr RevenueEvent:" + tokenId + " / " + currency);
			AdjustEvent adjustEvent = new AdjustEvent(tokenId);
			adjustEvent.setRevenue(revenue, currency);
			Adjust.trackEvent(adjustEvent);
		}
	}
}
