package com.nf.ironsource;

import android.app.Activity;

import com.nf.ad.AdListener;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数配置
 */
public class NFIronSource
{
	protected static AdListener mAdListener;// 接口回调
	/**
	 * Ids start empty and must be set before InitActivity: unit ids are read when the ad objects
	 * are built, and AppId is read when initSdk runs.
	 */
	protected static String AppId = "";
	protected static String Reward_UnitId = "";
	protected static String Interstitial_UnitId = "";
	protected static String Banner_UnitId = "";
	protected static String NativeBanner_UnitId = "";
	protected static String NativeBanner_Top_UnitId = "";
	protected static String Splash_UnitId = "";
	/**
	 * Read when SDK init completes and on each load request, so change it before init.
	 */
	protected static boolean IsManualLoad = false;//手动加载
	/**
	 * Delays are in milliseconds and apply only when IsManualLoad is false.
	 */
	protected static int NativeBannerDelay = 0;//原生banner加载延时
	protected static int BannerDelay = 10000;//banner加载延时
	protected static int RewardDelay = 5000;//视频加载延时
	protected static int InterstitialDelay = 8000;//插屏加载延时
	protected final static String TAG = "NFIronSource ";
	/**
	 * Created on the first AddSceneId and null until then, which GetSceneId tolerates.
	 */
	private static Map<String, String> SceneIdMap;
	/**
	 * Checked on every bottom-banner show to decide whether the native banner reloads.
	 */
	public static boolean IsResetNativeBannerAdStatus = true;
	/**
	 * 设置ironSource AppId
	 * @param appId IN/M ironSource AppId
	 */
	public static void SetAppID(String appId)
	{
		NFIronSource.AppId = appId;
	}
	/**
	 * 设置ironSource  激励视频广告ID
	 * @param unitId IN/M ironSource 激励视频广告ID
	 */
	public static void SetRewardVideoId(String unitId)
	{
		NFIronSource.Reward_UnitId = unitId;
	}
	/**
	 * 设置ironSource  插屏广告ID
	 * @param unitId IN/M ironSource 插屏广告ID
	 */
	public static void SetInterstitialId(String unitId)
	{
		NFIronSource.Interstitial_UnitId = unitId;
	}
	/**
	 * 设置ironSource  标准横幅广告ID
	 * @param unitId IN/M ironSource 标准横幅广告ID
	 */
	public static void SetBannerId(String unitId)
	{
		NFIronSource.Banner_UnitId = unitId;
	}
	/**
	 * 设置ironSource  自定义横幅广告-底部ID
	 * @param unitId IN/M ironSource 自定义横幅广告-底部ID
	 */
	public static void SetNativeBannerUnitId(String unitId)
	{
		NFIronSource.NativeBanner_UnitId = unitId;
	}
	/**
	 * 设置ironSource  自定义横幅广告-顶部ID
	 * @param unitId IN/M ironSource 自定义横幅广告-顶部ID
	 */
	public static void SetNativeBannerTopUnitId(String unitId)
	{
		NFIronSource.NativeBanner_Top_UnitId = unitId;
	}
	/**
	 * 设置ironSource  闪屏广告ID
	 * @param unitId IN/M ironSource 闪屏广告ID
	 */
	public static void SetSplashUnitId(String unitId)
	{
		NFIronSource.Splash_UnitId = unitId;
	}
	/**
	 * 注册回调
	 * @param ad [IN/M] AdListener
	 */
	public static void SetAdListener(AdListener ad)
	{
		NFIronSource.mAdListener = ad;
	}
	/**
	 * 获取回调对象
	 * @return AdListener
	 */
	public static AdListener GetAdListener()
	{
		return NFIronSource.mAdListener;
	}
	/**
	 * 添加id 对应广告类型
	 * @param sceneId [IN] 广告触发点ID
	 * @param sceneType [IN] 广告触发点类型
	 */
	public static void AddSceneId(String sceneId, String sceneType)
	{
		if(SceneIdMap == null)
			SceneIdMap = new HashMap<String, String>();
		// A repeated sceneId replaces the earlier type.
		SceneIdMap.put(sceneId, sceneType);
	}
	/**
	 * 根据 id 获取类型
	 * @param sceneId IN 场景ID
	 * @return 返回 id 对应的类型，未配置时返回空字符串
	 */
	public static String GetSceneId(String sceneId)
	{
		if(SceneIdMap != null && SceneIdMap.containsKey(sceneId))
			return SceneIdMap.get(sceneId);
		NFDebug.LogD("IronSourceConfig=" + sceneId);
		return "";
	}
	/**
	 * 界面初始化
	 * @param activity [IN/M]  上下文
	 */
	public static void InitActivity(Activity activity)
	{
		// Defaults: scene ids come from AddSceneId and the SDK is initialised at once.
		InitActivity(activity, "", true);
	}
	/**
	 * 界面初始化
	 * @param activity IN 上下文
	 * @param configFileName IN 广告场景配置文件，不填默认使用代码手动配置方式
	 * @param isInitSdk IN  是否立即初始化ironSource sdk
	 */
	public static void InitActivity(Activity activity, String configFileName, boolean isInitSdk)
	{
		IronSourceService.getInstance().initActivity(activity, configFileName, isInitSdk);
	}
	
	/**
	 * 上报统计事件
	 * @param eventName 事件名
	 */
	protected static void Analytics(String eventName)
	{
		// The event name goes into the bundle under the key nf_name.
		NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle",  "nf_max_lib", NFBundle.CreateAuto("nf_name", eventName));
	}
}
