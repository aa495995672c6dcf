/*
 * One-method callback that receives a boolean result on completion.
 */
package com.nf.location;

public interface NFIPTableListener {
    void onComplete(boolean result);
}
