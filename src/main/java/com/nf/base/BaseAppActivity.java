/*
 * Acts as the game's activity. onCreate registers it with the bridges and the common service, then
 * lays a full-screen black logo view over the content until hideLogo sets it GONE. initSdk starts
 * the billing, Firebase and Facebook modules with this activity alone. Resume, pause and destroy
 * are forwarded to the ad delegate when one is registered, and activity results are pushed on the
 * Facebook_Share bus channel.
 */
package com.nf.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nf.ad.AdBase;
import com.nf.facebook.FacebookLogger;
import com.nf.facebook.FacebookShare;
import com.nf.firebase.FirebaseManager;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;
import com.nf.service.CommonService;
import com.nf.service.GooglePayService;
import com.nf.service.JniService;
import com.nf.util.AppInfoUtil;

/**
 * The game's Activity and the program's start: hands itself to the bridges, shows the logo until
 * the engine hides it, and starts the modules that need only the activity when the engine asks.
 */
public class BaseAppActivity extends Activity {

    private View mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtil.setMyApplicationInfo(this);
        JniService.init(this);
        // This field is static, so it holds the most recently created activity; a later onCreate
        // replaces it.
        JniBase.mActivity = this;
        CommonService.getInstance().setActivity(this);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setBackgroundColor(Color.BLACK);
        mLogo = logo;
        // addContentView places the logo above the existing content, so hiding it reveals the
        // views beneath without removing anything.
        addContentView(mLogo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void initSdk() {
        GooglePayService.getInstance().initGooglePay(this);
        FirebaseManager.InitAnalytics(this, R.xml.remote_config_defaults, null);
        FacebookLogger.InitActivity(this);
        FacebookShare.InitActivity(this);
    }

    public void hideLogo() {
        // mLogo is set only in onCreate, so calling this earlier throws NullPointerException.
        mLogo.setVisibility(View.GONE);
    }

    public void copyTextToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the current primary clip; "text" is the clip's label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The arguments arrive in push order, so a Facebook_Share subscriber reads requestCode
        // with getInt(0), resultCode with getInt(1) and the intent with getObject(2).
        NFNotification.Push("Facebook_Share", "ActivityResult", requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ad delegate is present only after some ad module calls AdBase.setDelegate, and
        // setup() reaches onResume before the modules are initialised.
        if (AdBase.getDelegate() != null)
            AdBase.getDelegate().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AdBase.getDelegate() != null)
            AdBase.getDelegate().onPause();
    }

    @Override
    protected void onDestroy() {
        // The ad delegate, billing and share modules are released before super.onDestroy() runs.
        if (AdBase.getDelegate() != null)
            AdBase.getDelegate().onDestroy();
        GooglePayService.getInstance().onDestroy();
        FacebookShare.OnDestroy();
        super.onDestroy();
    }
}
