/*
 * Callback for a share's integer result code and for login data passed as a string.
 */
package com.nf.cinterface;

public interface ShareCallBack {
    void onShareCallBack(int code);

    void onLoginCallBack(String data);
}
