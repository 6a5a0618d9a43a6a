/*
 * Stores and reads string values in private SharedPreferences files of the current Unity activity,
 * where key names the file and name the entry inside it.
 */
package syrenix.studio.game.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class PrefsUtils {
    public static void Set(String key, String name, String val) {
        Activity act = UnityPlayer.currentActivity;
        SharedPreferences prefs = act.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, val);
        // commit writes synchronously, and its success flag is ignored.
        editor.commit();
    }

    public static String Get(String key, String name) {
        Activity act = UnityPlayer.currentActivity;
        SharedPreferences prefs = act.getSharedPreferences(key, Context.MODE_PRIVATE);

        // An entry that was never set reads back as an empty string.
        return prefs.getString(name, "");
    }
}
