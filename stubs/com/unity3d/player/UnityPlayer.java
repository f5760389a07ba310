package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, which hosts the plug-ins in the game: the host sets currentActivity,
 * and a message to a game object is printed on one line instead of reaching a script.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
