/*
 * Stand-in for the Unity engine's UnityPlayer: not the engine, only the two members that the
 * plug-in uses. A message for a scene object is written to the Android log under TAG.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** The activity the game runs in, set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Hands message to the method of the scene object; here that means logging it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
