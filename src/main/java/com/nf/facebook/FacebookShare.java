/*
 * Bridges app notifications to Facebook sharing: link posts, Messenger links, photo shares, game
 * requests and opening a page URL. initActivity subscribes to "Facebook_Share" events. On a pool
 * thread it then reads the App Links target from the launching intent and builds the share dialog
 * in initSharer. Until that task finishes mShareDialog is null, so link and photo shares fall
 * through to onShareFail. Outcomes reach the static ShareListener, and the host must pass activity
 * results in as "ActivityResult" events for the SDK callbacks to fire.
 */
package com.nf.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.nf.common.Common;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.CustomToast;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;

import java.io.File;
import java.util.Arrays;

public class FacebookShare {

    private static FacebookShare instance = null;

    /**
     * Deep-link target taken from the inbound intent by the initSdk task; launchMarket stores a
     * fixed page address here when it is still null.
     */
    private Uri mTargetUrl;
    private String mFaceBookId = "";
    private Activity mActivity;

    private ProfileTracker profileTracker;
    //分享
    private CallbackManager callbackManager;
    private ShareDialog mShareDialog;
    /**
     * Static, and replaced by every InitActivity or SetAdListener call; InitActivity(activity)
     * without a listener sets it to null, which leaves only the toasts as feedback.
     */
    protected static ShareListener mListener;
    private ShareLinkContent.Builder shareLinkContentBuilder;
    private CallbackManager requestCallbackManager;
    private GameRequestDialog requestDialog;
    /**
     * Recreated by each pushMessenger call, so forwarded activity results reach only the most
     * recent Messenger dialog's callback.
     */
    private CallbackManager messageCallbackManager;

    public static void InitActivity(Activity activity) {
        InitActivity(activity, null);
    }
    /**
     * initSdk Facebook
     *
     * @param activity app Activity
     */
    public static void InitActivity(Activity activity, ShareListener listener) {
        getInstance().initActivity(activity);

        SetAdListener(listener);
    }

    public static void OnDestroy(){
        getInstance().onDestroy();
    }

    public static void SetAdListener(ShareListener listener) {
        mListener = listener;
    }

    protected static FacebookShare getInstance() {
        if (instance == null) {
            instance = new FacebookShare();
        }
        return instance;
    }

    public void initActivity(Activity activity) {
        mActivity = activity;
        NFNotification.Subscribe("Facebook_Share", this, "onFacebookListener");
        NFThreadPool.Submit("FacebookShare", ()->{
            mTargetUrl = AppLinks.getTargetUrlFromInboundIntent(mActivity, mActivity.getIntent());
            AppLinks.getAppLinkData(mActivity.getIntent());
            initSharer();
        }, "initSdk");
    }

    /**
     * Dispatches by event type and reads arguments by index, so each sender must order them like
     * the matching method's parameters, e.g. "ShareImage" carries (imgUrl, content, link,
     * isSDcard); unknown types are ignored.
     */
    private void onFacebookListener(NFEvent ev) {
        if (ev == null) {
            return;
        }
        if (ev.mType.equals("ShareText")) {
            push(ev.getString(0), ev.getString(1), ev.getString(2));
        }else if(ev.mType.equals("ShareMessenger")){
            pushMessenger(ev.getString(0), ev.getString(1), ev.getString(2));
        }else if(ev.mType.equals("ActivityResult")) {
            int requestCode = ev.getInt(0);
            int resultCode = ev.getInt(1);
            Intent data = (Intent)ev.getObject(2);
            // 分享对话框与 Messenger 对话框的请求码
            if(requestCode == 64207) {
                if(callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }else if(requestCode == 64208){
                if(messageCallbackManager != null) {
                    messageCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }else if(ev.mType.equals("ShareToFriend")){
            shareToFriend(ev.getString(0), ev.getString(1), ev.getString(2));
        }else if(ev.mType.equals("ShareImage")){
            onShareImage(ev.getString(0), ev.getString(1), ev.getString(2), ev.getBool(3));
        }else if(ev.mType.equals("launchMarket")){
            launchMarket();
        }
    }

    private void initSharer() {
        // For the listener a cancel counts as a failure, so it only ever sees success or failure;
        // each outcome also posts a toast to the UI thread.
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                CustomToast.makeText_UiThread(mActivity, "Share success");
                if(mListener != null){
                    mListener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                CustomToast.makeText_UiThread(mActivity,"Share cancel");
                if(mListener != null){
                    mListener.onShareFail();
                }
            }

            @Override
            public void onError(FacebookException error) {
                CustomToast.makeText_UiThread(mActivity,"Share fail");
                NFDebug.LogE("FB share>>>" + error.getMessage());
                if(mListener != null) {
                    mListener.onShareFail();
                }
            }
        };
        // This must stay the manager the dialog registered with, because ActivityResult events for
        // the share request code are forwarded to this same field.
        callbackManager = CallbackManager.Factory.create();
        this.mShareDialog = new ShareDialog(mActivity);
        this.mShareDialog.registerCallback(callbackManager, shareCallback);
        this.shareLinkContentBuilder = new ShareLinkContent.Builder();

        requestCallbackManager = CallbackManager.Factory.create();

        requestDialog = new GameRequestDialog(mActivity);
        requestDialog.registerCallback(requestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Fails fast when offline. Otherwise it builds link content with link as the URL and content
     * as the quote; Uri.parse throws NullPointerException for a null link.
     */
    private void push(String content, String imgUrl, String link) {
        if(!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            if(mListener != null){
                mListener.onShareFail();
            }
            return;
        }
        // When the device cannot show this content type, only the listener is told, with no toast.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .setQuote(content).build();

            if(linkContent != null){
                // mShareDialog is null until initSharer has run on the pool thread, and in that
                // case the share reports failure instead of showing.
                if(mShareDialog != null) {
                    mShareDialog.show(linkContent);
                }else {
                    if(mListener != null){
                        mListener.onShareFail();
                    }
                }
            }else{
                if(mListener != null){
                    mListener.onShareFail();
                }
            }
        }else {
            if(mListener != null){
                mListener.onShareFail();
            }
        }
    }

    private void pushMessenger(String content, String imgUrl, String link) {
        if(!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity,"No internet connection!");
            if(mListener != null){
                mListener.onShareFail();
            }
            return;
        }
        // A fresh manager replaces the previous one so that the ActivityResult branch for the
        // Messenger request code reaches this dialog's callback.
        messageCallbackManager = CallbackManager.Factory.create();
        MessageDialog messageDialog = new MessageDialog(mActivity);
        // These callbacks only log; the ShareListener hears nothing about Messenger outcomes.
        messageDialog.registerCallback(
                messageCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        NFDebug.LogI("send success");
                    }

                    @Override
                    public void onCancel() {
                        NFDebug.LogI("send cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        NFDebug.LogE("send error");
                    }
                });

        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(content).build();

        // When Messenger cannot show link content, nothing is shown and neither a toast nor the
        // listener is triggered.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            messageDialog.show(shareLinkContent);
        }
    }

    /**
     * link names the screenshot file that FilesUtil.GetFilePath resolves. The dialog is shown on
     * the UI thread. A missing file returns without calling the listener; an exception tells it
     * onShareFail.
     */
    public void onShareImage(String imgUrl, String content, String link, boolean isSDcard) {
        // With no activity the call returns silently, without notifying the listener.
        if(mActivity == null)
            return;

        // Make sure share available
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            try {
                String path = FilesUtil.GetFilePath(mActivity, link, isSDcard);
                File file = new File(path);
                if (!file.exists()) {
                    NFDebug.LogE(">>> 分享截图文件不存在 " + path);
                    return;
                }

                // Bitmap
                Bitmap sharePhotoBitmap = BitmapFactory.decodeFile(path);


                // Share Photo
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setBitmap(sharePhotoBitmap)
                        .build();
                // Declared final so the UI-thread Runnable below can capture it; the share result
                // arrives later through shareCallback.
                final SharePhotoContent contentImg = new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build();

                if (contentImg != null && mShareDialog != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mShareDialog.show(contentImg);
                        }
                    });
                } else {
                    if (mListener != null) {
                        mListener.onShareFail();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onShareFail();
                }
            }
        } else {
            CustomToast.makeText_UiThread(mActivity,"share fail");
            if(mListener != null) {
                mListener.onShareFail();
            }
        }
    }

    /**
     * Opens mTargetUrl with ACTION_VIEW so that whichever app handles the URL shows it; when
     * offline it only shows a toast and returns.
     */
    public void launchMarket(){
        if(!Common.isNetworkConnected(mActivity)) {
            CustomToast.makeText_UiThread(mActivity, "No internet connection!");
            return;
        }
        // Without an inbound App Links target, a fixed page address is used and cached in
        // mTargetUrl, so later calls reuse it.
        if(mTargetUrl == null) {
            mTargetUrl = Uri.parse("https://business.facebook.com/Sample-Game-Page-1000000000000000");
        }
        Intent marketIntent =  new Intent(Intent.ACTION_VIEW, mTargetUrl);
        try
        {
            mActivity.startActivity(marketIntent);
        }
        catch (ActivityNotFoundException anfe)
        {
            CustomToast.makeText_UiThread(mActivity,"unable to find app");
        }
    }


    /**
     * Builds a game request that suggests the single recipient id toFriend and shows it with the
     * static GameRequestDialog.show, not with the requestDialog field built in initSharer.
     */
    private void shareToFriend(String toFriend, String title, String message) {
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setSuggestions(Arrays.asList(toFriend))
                .build();
        GameRequestDialog.show(mActivity, content);
    }

    public void onDestroy() {
        if(profileTracker != null) {
            profileTracker.stopTracking();
        }
    }
}
