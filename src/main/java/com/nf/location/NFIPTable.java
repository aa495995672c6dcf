/*
 * Holds a text table of IP ranges loaded from the app's ip_table.txt asset and answers, through a
 * one-shot listener, whether an IP falls inside it. A check made before loading finishes is parked
 * in mTempIpCheck and mListener, and the loader replays it under the same lock once the text is in
 * place. resultCallBack delivers the answer and then clears the parked request. Only one request
 * is parked at a time, so a newer check replaces an older unanswered one.
 */
package com.nf.location;

import android.app.Activity;

import com.nf.util.NFDebug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NFIPTable {

    private static NFIPTable instance;
    private boolean mIsLoaded = false;
    private String  mIpTable= "";
    private String  mTempIpCheck = "";
    private NFIPTableListener mListener = null;

    public static NFIPTable getInstance() {
        if(instance == null){
            instance = new NFIPTable();
        }
        return instance;
    }

    public void loadIPTable(Activity mActivity){
        Thread thread = new Thread(){
            public void run() {
                super.run();

                try {
                    InputStream inputStream = mActivity.getAssets().open("ip_table.txt");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    String text = baos.toString();
                    inputStream.close();

                    NFDebug.LogI("NFLocation iptable : " + text);
                    // Uses the same monitor as checkIp, so a check cannot slip in between marking
                    // the table loaded and replaying the parked request; with nothing parked, the
                    // replay stops at the empty-ip guard.
                    synchronized (NFIPTable.this) {
                        mIpTable = text;
                        mIsLoaded = true;

                        // 继续执行等待中的检查
                        checkIp(mTempIpCheck,mListener);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // A failed load still counts as loaded with an empty table, and any parked
                    // request is answered false.
                    mIpTable = "";
                    mIsLoaded = true;
                    resultCallBack(false);
                }
            }
        };
        thread.start();
    }

    /**
     * Gives no answer for a null or empty ip or a null listener, and holds the answer back while
     * the table is not loaded.
     */
    public synchronized void checkIp(String ip, NFIPTableListener listener) {
        if(ip == null || ip.isEmpty() || listener == null){
            NFDebug.LogI("NFLocation iptable check ip null");
            return;
        }

        mTempIpCheck = ip;
        mListener = listener;

        if(!mIsLoaded){
            return;
        }

        NFDebug.LogI("NFLocation check Ip " + ip);

        boolean mHave = false;
        if(ip.indexOf(".") >= 0){
            String mHead = ip.substring(0, ip.lastIndexOf("."));
            // the prefix counts only at a line's start and up to its dot: 10.0.0 is not 110.0.0 or 10.0.00
            int mIndex = ("\n" + mIpTable).indexOf("\n" + mHead + ".");
            if(mIndex >= 0){
                int mCheck = Integer.parseInt(ip.substring(ip.lastIndexOf(".") + 1, ip.length()));
                String mLine = mIpTable.substring(mIndex, mIpTable.length());
                // A matching table line must be followed by \r, as in CRLF text, for it to be cut
                // out; the last octet of the line is the lower bound and the number after / is the
                // upper bound.
                mLine = mLine.substring(0, mLine.indexOf("\r"));
                int mMin = Integer.parseInt(mLine.substring(mLine.lastIndexOf(".") + 1, mLine.lastIndexOf("/")));
                int mMax = Integer.parseInt(mLine.substring(mLine.lastIndexOf("/") + 1, mLine.length()));
                // Bounds written high before low, such as .200/1, are swapped so the range test
                // still holds.
                if(mMin > mMax){
                    int x = mMax;
                    mMax = mMin;
                    mMin = x;
                }
                mHave = mMin <= mCheck && mCheck <= mMax;
                resultCallBack(mHave);
            } else {
                resultCallBack(false);
            }

        } else if(mIpTable.indexOf(ip) >= 0){
            mHave = true;
            resultCallBack(mHave);

        } else {
            resultCallBack(false);
        }
    }

    private synchronized void resultCallBack(boolean result) {
        if(mTempIpCheck == null || mTempIpCheck.isEmpty() || mListener == null){
            return;
        }
        mListener.onComplete(result);

        // Clearing after the call means each parked check is answered at most once, and later
        // calls find nothing pending.
        mTempIpCheck = "" ;
        mListener = null ;
    }
}
