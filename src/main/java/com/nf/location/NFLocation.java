/*
 * Singleton that decides at start-up whether a privacy notice must be shown and, in punish mode,
 * whether the device's location is punished. InitSdk stores the activity and listener and
 * completes at once when consent was saved earlier and punish mode is off. Otherwise it starts an
 * IP lookup through LocationIP after loading the IP table, or a system-locale check. Results come
 * back through competeCountryCode and getSystemLocal, which show the notice UI for listed
 * countries or complete the listener, and through onPunishChecked, which passes the punish verdict
 * on and closes the loading indicator.
 */
package com.nf.location;

import android.app.Activity;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.view.LoadingDialog;

import java.util.Arrays;
import java.util.Locale;

public class NFLocation {

	private static NFLocation instance;
	// 变量
	private Activity mActivity = null;
	private NFLocationListener mListener = null;
	private boolean mIsDebug = false;
	// 过程变量
	private boolean mIsPunished = false;
	private LoadingDialog mLoadingDialog;
	private boolean mIsLocalGpsNull = false;
	private boolean mIsLocalIpNull = false;

	/**
	 * 初始化Sdk
	 * @param mActivity activity
	 * @param isDebug isDebug
	 * @param mListener listener
	 */
	public static void InitSdk(Activity mActivity, boolean isDebug, boolean isPunished, NFLocationListener mListener) {
		InitSdk(mActivity, isDebug, isPunished, mListener, false);
	}
	public static void InitSdk(Activity mActivity, boolean isDebug, boolean isPunished, NFLocationListener mListener, boolean isGpsTest) {
		// mIsDebug is set from isGpsTest, while isDebug only decides whether the loading indicator
		// appears; setDebug must run before initSdk, because initSdk passes mIsDebug to the IP
		// lookup.
		getInstance().setDebug(isGpsTest);
		getInstance().initSdk(mActivity, isDebug, isPunished, mListener);
	}

	public static NFLocationListener GetListener() {
		return getInstance().mListener;
	}

	protected static NFLocation getInstance() {
		if (instance == null) {
			instance = new NFLocation();
		}
		return instance;
	}

	private void initSdk(Activity mActivity, boolean isDebug, boolean isPunished, NFLocationListener mListener) {

		this.mActivity = mActivity;
		this.mListener = mListener;
        this.mIsPunished = isPunished;
		// The dialog is created on each init and used by the result paths below, so those paths
		// need initSdk to have run.
		mLoadingDialog = new LoadingDialog().init(mActivity);

		// 已经同意
		if(checkIsAccept() && !this.mIsPunished){
			NFDebug.LogI("NFLocation 已经显示检查隐私声明 ！！");
			if(this.mListener != null){
				this.mListener.onComplete();
			}
		} else {
			// 没有同意
			NFDebug.LogI("NFLocation 开始获取位置检查隐私声明");
			if(this.mListener != null){
				this.mListener.onCheckIng();
			}
			if(isDebug) {
				mLoadingDialog.showLoading();
			}
            // 需要校验制裁 读取 ip table
            if(this.mIsPunished){
                // The table load starts before the IP lookup; if the lookup's check arrives first,
                // NFIPTable parks it until the table is ready.
                NFIPTable.getInstance().loadIPTable(mActivity);
            }
			if(this.mIsPunished) {
				// 网络请求
				LocationIP.getWebIp(isPunished, mIsDebug);
			} else {
				// 读取系统地区
				NFDebug.LogI(">>> NFLocation 只获取本地 不请求");
				// Marks the IP as unavailable so that any later empty result reaching
				// competeCountryCode goes straight to the locale check.
				mIsLocalIpNull = true;
				getSystemLocal();
			}
		}
	}

	private void setDebug(boolean isDebug){
        mIsDebug = isDebug;
    }

	/**
	 * Returns false until initSdk sets mActivity; once setIsAccept stores the flag, later inits
	 * without punish mode complete at once.
	 */
	private boolean checkIsAccept() {
		if(mActivity != null) {
			return NFSetting.GetBool(mActivity, LConfig.PRIVATE_KEY);
		}
		return false;
	}

	public void setIsAccept(){
		if(mActivity != null) {
			NFSetting.SetBool(mActivity, LConfig.PRIVATE_KEY, true);
		}
	}

	// 竞争显示 ip or gps
	public void competeCountryCode(int type, String countryCode) {

		NFDebug.LogI("NFLocation compete countryCode ： " + countryCode + "  " + type);

        // 制裁校验模式下不处理
        if(mIsPunished) {
            return ;
        }

        // 国家代码不存在
		if(countryCode == null || countryCode.isEmpty()){
			// An empty IP result sets mIsLocalIpNull and falls back to getSystemLocal; an empty
			// result of another type does so only if the IP has already come back empty.
			if(type == LConfig.TYPE_IP){
				mIsLocalIpNull = true;
			}
			// IP 或者定位不存在
			if(mIsLocalIpNull){
				// 尝试查询本地
				getSystemLocal();
			}
			return;
		}

		if(mIsDebug && (countryCode.toUpperCase().equals("CN") || countryCode.toUpperCase().equals("HK"))){
			// 原生显示
			mLoadingDialog.showUI();
			return ;
		}

		// Example: de becomes DE, which is listed, so the notice UI shows; US is not listed, so
		// the listener completes and the loading indicator closes.
		if(Arrays.asList(LConfig.CountryCode).contains(countryCode.toUpperCase())){
			// 原生显示
			mLoadingDialog.showUI();
		} else {
			if(mListener != null) {
				mListener.onComplete();
			}
            mLoadingDialog.closeLoading();
		}
	}

	public void onPunishChecked(boolean isPunished) {

		NFDebug.LogI("NFLocation onPunishChecked " + isPunished);

		if(mListener != null) {
			mListener.onPunished(isPunished);
		}
		if(mLoadingDialog != null) {
			mLoadingDialog.closeLoading();
		}
	}

	// 获取系统的 国家代码
	public void getSystemLocal() {
		Locale loc = getLocale();
		if (loc != null) {
			String countryCode = loc.getCountry();
			NFDebug.LogI(">> NFLocation locale code :" + countryCode);

			if(mIsPunished){
				// The region is empty, so the punish text is the code plus an underscore, such as
				// IR_, and only a punished match gets reported.
				LocationIP.CheckCountryPunish(countryCode, "", mIsDebug);
				return;
			}

			// An empty country code shows the notice instead of skipping it.
			if(countryCode == null || countryCode.isEmpty() || (mIsDebug && (countryCode.toUpperCase().equals("CN") || countryCode.toUpperCase().equals("HK")))){
				// 原生显示 测试 cn 强制弹出
				mLoadingDialog.showUI();
			} else if (Arrays.asList(LConfig.CountryCode).contains(countryCode.toUpperCase())) {
				// 原生显示
                mLoadingDialog.showUI();
			} else {
                if(mListener != null) {
                    mListener.onComplete();
                }
                mLoadingDialog.closeLoading();
			}
		} else {
			NFDebug.LogI(">> NFLocation locale code error ");
			// 强制弹出
			mLoadingDialog.showUI();
		}
	}

	private Locale getLocale() {
		Locale loc = null;
		try {
			// Takes the first system locale, and on any exception falls back to the JVM default
			// locale.
			loc = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
		} catch (Exception e) {
			NFDebug.LogI(">>NFLocation getlocal err "+e.getMessage());
			loc = Locale.getDefault();
		}
		return loc;
	}
}
