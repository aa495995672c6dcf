/* Stand-in for the Unity engine that hosts the game: logs each message under the tag "UnityPlayer". */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
