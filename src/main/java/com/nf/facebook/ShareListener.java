/*
 * Callback with one method for a share that succeeded and one for a share that failed.
 */
package com.nf.facebook;

public interface ShareListener {
    void onShareSuccess();

    void onShareFail();
}
