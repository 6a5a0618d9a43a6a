package syrenix.studio.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.brivobex.cf4.game.SyrenixGamePluginActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** Each message that the SDKCallback scene object received, in order. */
    public static List<String> unityMessages() {
        String prefix = SdkCallback.U3D_GAMEOBJECT_NAME + "." + SdkCallback.U3D_FUNCTION_NAME + " ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length()));
        }
        return messages;
    }
}
