package com.nf.ironsource;

/**
 * ironSource配置参数
 */
@Deprecated
public class NFIronSourceConfig
{
	/**
	 * 设置ironSource AppId
	 * @param appId IN/M ironSource AppId
	 */
	public static void SetAppID(String appId)
	{
		// Writes the same static fields as NFIronSource, so either class may be used; set values
		// before InitActivity.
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
	 * 添加id 对应广告类型
	 * @param sceneId [IN] id 广告触发点ID
	 * @param sceneType [IN] 广告触发点类型
	 */
	@Deprecated
	public static void SetSceneId(String sceneId, String sceneType)
	{
		// Same as AddSceneId; a repeated sceneId overwrites the earlier type.
		NFIronSource.AddSceneId(sceneId, sceneType);
	}
	/**
	 * 添加id 对应广告类型
	 * @param sceneId [IN] id 广告触发点ID
	 * @param sceneType [IN] 广告触发点类型
	 */
	public static void AddSceneId(String sceneId, String sceneType)
	{
		NFIronSource.AddSceneId(sceneId, sceneType);
	}
	/**
	 * 获取id 对应的广告类型
	 * @param sceneId [IN] id 广告触发点ID
	 * @return 广告触发点类型
	 */
	public static String GetSceneId(String sceneId)
	{
		return NFIronSource.GetSceneId(sceneId);
	}
	/**
	 * 内部参数是否手动加载
	 * @param isManualLoad [IN]
	 */
	public static void SetIsManualLoad(boolean isManualLoad)
	{
		// Must be set before SDK init completes; when true the delay setters below have no effect
		// and each load request initialises its ad.
		NFIronSource.IsManualLoad = isManualLoad;
	}
	/**
	 * 原生横幅广告 延时加载时间，单位毫秒 * 自动加载时有效
	 * @param delay [IN]
	 */
	public static void SetNativeBannerDelay(int delay)
	{
		// Milliseconds; 0 posts the native-banner step right after init, which runs only if an ad
		// is registered under type 8.
		NFIronSource.NativeBannerDelay = delay;
	}
	/**
	 *  设置下横幅时间
	 * @param delay [IN]
	 */
	public static void SetBannerDelay(int delay)
	{
		NFIronSource.BannerDelay = delay;
	}
	/**
	 *  设置激励视频时间
	 * @param delay [IN]
	 */
	public static void SetRewardDelay(int delay)
	{
		NFIronSource.RewardDelay = delay;
	}
	/**
	 *  设置插屏广告时间
	 * @param delay [IN]
	 */
	public static void SetInterstitialDelay(int delay)
	{
		NFIronSource.InterstitialDelay = delay;
	}
}
