/*
 * Singleton that connects the IronSource SDK to per-type ad objects stored in a static map keyed
 * by ad type. initActivity keeps the activity, optionally loads a scene properties file, builds
 * the reward, banner and interstitial objects, and can start the SDK. When SDK init completes, the
 * listener is notified and, unless manual loading is on, delayed main-looper messages call initAd
 * for each type present. showAd, closeAd, checkAD and onLoadAD all route through the same map
 * lookup, and onDestroy empties it.
 */
package com.nf.ironsource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装IronSource
 */
public class IronSourceService extends AdBase
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static IronSourceService instance = null;
	private Activity mActivity = null;
	
	/**
	 * Private message ids: each one makes the handler call initAdByType with type 2, 8, 3 or 4.
	 */
	final int Init_Banner_Bottom = 9100;
	final int Init_Banner_Native = 9200;
	final int Init_Interstitial = 9300;
	final int Init_RewardDelay = 9400;
	
	/**
	 * Public message ids that can be posted through sendEmptyMessageDelayed: 9310 sets the
	 * interstitial's status back to 0 and 9320 lets interstitials show again.
	 */
	public static final int Interstitial_AdStatus = 9310;
	public static final int Interstitial_Show = 9320;
	
	protected Handler mInitSdkHandler = null; 
	/**
	 * Static, so every lookup shares one map; keys are the ad type as a decimal string, e.g. type
	 * 3 is stored under "3".
	 */
	public static Map<String, AdInterface> mAdMap = new HashMap<String, AdInterface>();
	protected String mConfigFileName;
	protected boolean mIsReadConfigFile = false;
	
	protected boolean mIsShowInterstitial = true;//是否可以显示插屏
	public static void SetAdListener(AdListener ad)
	{
		NFIronSource.SetAdListener(ad);
	}
	
	private IronSourceService() 
	{
		// Bound to the main looper, so delayed inits and flag resets run on the UI thread
		// whichever thread posts them.
		mInitSdkHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case Init_Banner_Bottom:
					{
						initAdByType(2);
						break;
					}
					case Init_Banner_Native:
					{
						initAdByType(8);
						break;
					}
					case Init_Interstitial:
					{
						initAdByType(3);
						break;
					}
					case Interstitial_AdStatus://恢复插屏广告状态
					{
						AdInterface adObj = getAdObj(3);
						if(adObj != null)
							adObj.setAdStatus(0);
						break;
					}
					case Interstitial_Show://允许再次显示插屏
					{
						mIsShowInterstitial = true;
						break;
					}
					case Init_RewardDelay://延时加载视频广告
					{
						initAdByType(4);
						break;
					}
				}
			}
		};
	}

	public static IronSourceService getInstance()
	{
		if(instance == null)
		{
			instance = new IronSourceService();
			instance.setDelegate(instance);
		}
		return instance;
	}
	
	@Override
	public void initAtApplication(Application application)
	{
		super.initAtApplication(application);
	}
	
	@Override
	public void initActivity(Activity activity)
	{
		initActivity(activity, "", true);
	}
	
	public void initActivity(Activity activity, String configFileName, boolean isInitSdk)
	{
		mActivity = activity;
		// An empty name leaves scene ids to NFIronSource's in-code map; a non-empty one makes
		// GetSceneId read this properties file. A null name throws NullPointerException here.
		if(!configFileName.isEmpty())
		{
			mIsReadConfigFile = true;
			mConfigFileName = configFileName;
			FilesUtil.initProperties(mActivity, configFileName);
		}
		// The ad objects must exist before initSdk, because initSubSdk only schedules types it
		// finds in the map; with isInitSdk false the caller must call initSdk later.
		initNewObj();
		if(isInitSdk)
			initSdk();		
	}
	
	private void initNewObj()
	{
		AdReward rewardobj =  new AdReward(mActivity, NFIronSource.Reward_UnitId);
		rewardobj.SetManualLoadListener();
		mAdMap.put("4", rewardobj);
		AdBanner bannerobj = new AdBanner(mActivity, NFIronSource.Banner_UnitId, 2);
		mAdMap.put("2", bannerobj);
		AdInterstitial isobj = new AdInterstitial(mActivity, NFIronSource.Interstitial_UnitId);
		mAdMap.put("3", isobj);
	}
	
	public void sendEmptyMessageDelayed(int messageId, long delayMillis)
	{
		if(mInitSdkHandler != null)
			mInitSdkHandler.sendEmptyMessageDelayed(messageId, delayMillis);
	}
	
	//初始化ironSource sdk
	public void initSdk()
	{
		IronSource.setConsent(true);
		IronSource.shouldTrackNetworkState(mActivity, true); 
		Log.v("ironSource ", NFIronSource.AppId);
		// The listener runs once the SDK is ready, reports this through the ad listener and then
		// schedules the per-type ad init.
		IronSource.init(mActivity, NFIronSource.AppId, new InitializationListener() {			
			@Override
			public void onInitializationComplete() {
				NFIronSource.GetAdListener().initSdkFinish();
				initSubSdk();				
			}
		});
	}
	
	//非手动加载时，按各自延时初始化各类广告
	private void initSubSdk()
	{
		// With the default delays (reward 5000, interstitial 8000, banner 10000 ms), the reward
		// object is initialised first and the banner last. In manual mode nothing is scheduled,
		// and onLoadAD does the init instead.
		if(!NFIronSource.IsManualLoad)
		{
			if(getAdObj(2) != null)
				sendEmptyMessageDelayed(Init_Banner_Bottom, NFIronSource.BannerDelay);
			if(getAdObj(8) != null)
				sendEmptyMessageDelayed(Init_Banner_Native, NFIronSource.NativeBannerDelay);
			if(getAdObj(3) != null)
				sendEmptyMessageDelayed(Init_Interstitial, NFIronSource.InterstitialDelay);
			if(getAdObj(4) != null)
				sendEmptyMessageDelayed(Init_RewardDelay, NFIronSource.RewardDelay);
		}
	}
	
	private AdInterface getAdObj(int adType)
	{
		// Converts the type to its map key, e.g. 4 becomes "4"; returns null when no object is
		// stored for it.
		String ids = adType + "";
		AdInterface adObj = null;
		if(mAdMap.containsKey(ids))
			adObj = mAdMap.get(ids);
		return adObj;
	}

	private void initAdByType(int adType)
	{
		AdInterface adObj = getAdObj(adType);
		if(adObj != null)
			adObj.initAd();
	}

	@Override
	public void showAd(int adType, String sceneId)
	{
		AdInterface adObj = getAdObj(adType);
		if(adObj != null)
		{
			adObj.showAd(sceneId);
			// After a bottom banner (type 2) is shown, the type 8 object, if present, is reloaded
			// while IsResetNativeBannerAdStatus is true.
			if(2 == adType && NFIronSource.IsResetNativeBannerAdStatus)
			{
				adObj = getAdObj(8);
				if(adObj != null)
					adObj.loadAd();
			}
		}
		else
		{
			NFDebug.LogD("showAd Ad " + adType + " obj is null");
		}
	}
	
	@Override
	public void closeAd(int adType)
	{
		AdInterface adObj = getAdObj(adType);
		if(adObj != null)
			adObj.closeAd();
		else
		{
			NFDebug.LogD("NFIronSource closeAd Ad " + adType + " obj is null");
		}
	}
	
	@Override
	public boolean checkAD(int adType, String sceneId)
	{		
		AdInterface adObj = getAdObj(adType);
		if(adObj != null)
			return adObj.isReady();
		else
			NFDebug.LogD("NFIronSource closeAd Ad " + adType + " obj is null");
		return false;
	}
	
	@Override
	public void onLoadAD(int adType, String sceneId)
	{
		AdInterface adObj = getAdObj(adType);
		if(adObj != null)
		{
			// In manual mode initAd runs before loadAd on every call, not only the first.
			if(NFIronSource.IsManualLoad)//手动初始化加载
			{
				initAdByType(adType);
			}
			adObj.loadAd();
		}
		else
		{
			NFDebug.LogD("NFIronSource closeAd Ad " + adType + " obj is null");
		}
	}

	@Override
	public void onResume()
	{
		IronSource.onResume(mActivity);
	}
	
	@Override
	public void onPause()
	{
		IronSource.onPause(mActivity);
	}
	
	@Override
	public void onDestroy()
	{
		// After this loop and clear, every lookup returns null until initActivity builds the
		// objects again.
		for(Map.Entry<String, AdInterface> adEntry : mAdMap.entrySet())
		{
			AdInterface adobj = adEntry.getValue();
			if(adobj != null)
				adobj.onDestroy();
		}
		mAdMap.clear();
		AdInfo.Clear();
	}
	/**
	 * 界面是否无效
	 * @return 界面为空、已销毁或正在结束时返回true
	 */
	@SuppressLint("NewApi") private boolean cannotPlay()
	{
		boolean result = true;
		// Activity.isDestroyed needs API 17 (JELLY_BEAN_MR1), so older devices only check
		// isFinishing; the version check is why the NewApi lint warning is suppressed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			result = mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
		else
			result = mActivity == null || mActivity.isFinishing();
		return result;
	}
	
	public boolean isShowVideo()
	{
		return false;
	}
	
	public boolean canShowInterstitial()
	{
		return mIsShowInterstitial;
	}
	
	public String GetSceneId(String sceneId)
	{
		// Uses the file given to initActivity; otherwise NFIronSource's map, which returns an
		// empty string for an unknown id.
		if(mIsReadConfigFile)
		{
			return FilesUtil.GetProperties(mConfigFileName, sceneId);
		}
		else
		{
			return NFIronSource.GetSceneId(sceneId);
		}
	}
}
