/*
 * Sends named messages to engine game objects through UnityPlayer. Each of the three helpers
 * targets the object "Platform" and calls the method of the same name, with the data as the
 * message string.
 */
package com.nf.service;

import com.unity3d.player.UnityPlayer;

/**
 * Messages from the Android side to the engine's game objects.
 */
public class UnitySendMessage {
    public static void UnitySendMessage(String objectName, String method, String message) {
        UnityPlayer.UnitySendMessage(objectName, method, message);
    }

    public static void PaymentReturnData(String data) {
        UnitySendMessage("Platform", "PaymentReturnData", data);
    }

    public static void LoginData(String data) {
        UnitySendMessage("Platform", "LoginData", data);
    }

    public static void UserLoginData(String data) {
        UnitySendMessage("Platform", "UserLoginData", data);
    }
}
