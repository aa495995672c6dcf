/*
 * Shows a loading spinner and a consent screen with terms and privacy links on a host activity.
 * init must be called first, because every other method uses the stored activity. showUI dismisses
 * any spinner, then on the UI thread inflates the consent layout and shows it either in an
 * AlertDialog (mode 1) or as a full-screen overlay added to the activity's content (mode 2).
 * Pressing accept stores a true flag under the location config key, hides the screen, clears the
 * showing flag and tells the NFLocation listener. The showing flag stops a second consent screen
 * from being shown while one is up.
 */
package com.nf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.location.LConfig;
import com.nf.location.NFLocation;
import com.nf.location.R;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

public class LoadingDialog {

    private ProgressDialog mLoadingDialog = null;
    private Activity mActivity = null;
    /**
     * Set inside the UI runnable; cleared on accept or when building the view throws.
     */
    private boolean mIsShowing = false;
    /**
     * Nothing in this class changes it, so overlay mode is used; any value other than 1 or 2
     * inflates the layout without attaching it.
     */
    private int mMode = 2;// 1--alertdialog 2--contentview

    public LoadingDialog init(Activity activity) {
        mActivity = activity;
        return this;
    }

    public void showLoading() {
        // The null check keeps at most one spinner; repeat calls do nothing until closeLoading.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(mActivity, "", "Loading", true);
        }
    }

    public void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the reference lets the next showLoading create a fresh dialog.
            mLoadingDialog = null;
        }
    }

    public void showUI() {
        if (mIsShowing) {
            NFDebug.LogI(" NFLocation 已经显示ui了，不重复显示");
            return;
        }
        closeLoading();
        // Inflation and window changes must run on the UI thread, so showUI can be called from any
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mIsShowing = true;
                    final FrameLayout dialogView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.toast_custom_privacy, null);
                    // Alpha 140 of 255 gives a black scrim about 55% opaque behind the consent
                    // content.
                    dialogView.setBackgroundDrawable(new ColorDrawable(Color.argb(140, 0, 0, 0)));

                    final AlertDialog dialog;
                    if(mMode == 1)
                    {
                        dialog = new AlertDialog.Builder(mActivity).create();
                        dialog.setCancelable(false);
                        dialog.show();
                        // The content view is set after show() so the consent layout takes the
                        // place of the dialog's default content.
                        dialog.getWindow().setContentView(dialogView);
                    }else  if(mMode == 2)
                    {
                        // MATCH_PARENT in both directions makes the overlay cover the whole
                        // activity, so the scrim dims everything.
                        FrameLayout.LayoutParams windowLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
                        windowLayoutParams.gravity = Gravity.CENTER;
                        mActivity.addContentView(dialogView,windowLayoutParams);
                        // Assigning null on each non-dialog branch keeps the final variable
                        // definitely assigned for the accept listener.
                        dialog = null;
                    }else{
                        dialog = null;
                    }


                    //用户协议
                    TextView serviceText = dialogView.findViewById(R.id.txtLinkService);
                    String urlValue = "https://terms.example/service";
                    // The anchor only gives link styling; the click listener below opens the page.
                    serviceText.setText(Html.fromHtml("<a href='" + urlValue + "'>Terms of Service</a>"));
                    serviceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri url = Uri.parse(urlValue);
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                        }
                    });
                    //隐私协议
                    TextView privacyText = dialogView.findViewById(R.id.txtLinkPrivce);
                    privacyText.setText(Html.fromHtml("<a href='https://www.studio.example/privacy.html'>Privacy Policy</a>"));
                    privacyText.setTextColor(Color.RED);
                    privacyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri url = Uri.parse("https://www.studio.example/privacy.html");
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                        }
                    });

                    Button btnAccept = dialogView.findViewById(R.id.btnAccept);
                    btnAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Consent is saved before hiding, so it is recorded even if the
                                // listener callbacks throw later.
                                NFSetting.SetBool(mActivity, LConfig.PRIVATE_KEY, true);

                                if(mMode == 1) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }else if(mMode == 2){
                                    // The overlay stays in the view hierarchy, but an invisible
                                    // view receives no touches.
                                    dialogView.setVisibility(View.INVISIBLE);
                                }
                                mIsShowing = false;
                                // onUIClose is called before onComplete, and only when a listener
                                // is registered.
                                if(NFLocation.GetListener() != null) {
                                    NFLocation.GetListener().onUIClose();
                                    NFLocation.GetListener().onComplete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resetting the flag lets a later showUI try again after a failure.
                    mIsShowing = false;
                }
            }
        });
    }
}
