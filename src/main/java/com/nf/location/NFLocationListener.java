/*
 * Callbacks for the location check's stages: completion, checking, a punishment verdict, errors
 * and closing its UI.
 */
package com.nf.location;

public interface NFLocationListener {
    void onComplete();

    void onCheckIng();

    void onPunished(boolean isPunished);

    void onError(String msg);

    void onUIClose();
}
