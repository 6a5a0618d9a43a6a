package syrenix.studio.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brivobex.cf4.game.SyrenixGamePluginActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import syrenix.studio.game.sdk.base.SdkCallback;

import java.util.ArrayList;
import java.util.List;

/** Plays the Unity engine's part for the tests: launches the game activity and reads what Unity receives. */
public class SdkTestSupport {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Launches the game activity with the storage permissions granted, as a user grants them. */
    public static ActivityController<SyrenixGamePluginActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<SyrenixGamePluginActivity> controller =
                Robolectric.buildActivity(SyrenixGamePluginActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines logged under tag that start with start, in order. */
    public static List<String> logLines(String tag, String start) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) lines.add(item.msg);
        }
        return lines;
    }

    /** Each message that the SDKCallback scene object received, in order. */
    public static List<String> unityMessages() {
        String prefix = SdkCallback.U3D_GAMEOBJECT_NAME + "." + SdkCallback.U3D_FUNCTION_NAME + " ";
        List<String> messages = new ArrayList<>();
        for (String line : logLines(UnityPlayer.TAG, prefix)) messages.add(line.substring(prefix.length()));
        return messages;
    }

    /** The user answers the storage permission request that activity made, one result a permission. */
    public static void answerStorageRequest(Activity activity, int... results) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}
