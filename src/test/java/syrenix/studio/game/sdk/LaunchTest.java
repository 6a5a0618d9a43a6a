/*
 * Robolectric tests of launching SyrenixGamePluginActivity. A launch should install a CFGameSdk,
 * point the purchase helper at the activity and at that same SDK as its callback, and register the
 * screen receiver. With the storage permissions granted up front, initialisation runs at once;
 * when a request is shown, it waits for the user's answer. Screen broadcasts should reach Unity
 * until the activity is destroyed. Results are read from log lines and from the messages Unity
 * receives.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syrenix.studio.game.sdk.SdkTestSupport.STORAGE;
import static syrenix.studio.game.sdk.SdkTestSupport.launch;
import static syrenix.studio.game.sdk.SdkTestSupport.unityMessages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivobex.cf4.game.SyrenixGamePluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import syrenix.studio.game.sdk.receiver.CFBroadcastReceiver;
import syrenix.studio.sdk.google.purchase.SyrenixGooglePurchaseHelper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Checks the four parts of a finished initialisation, which must all refer to the same
     * activity and the same SDK object.
     */
    private static void assertInitialised(Activity activity) {
        SyrenixGooglePurchaseHelper helper = SyrenixGooglePurchaseHelper.GetInstance();
        assertTrue(SdkRoot.getGameSdk() instanceof CFGameSdk);
        assertSame(activity, helper.getCurrentActivity());
        assertSame(SdkRoot.getGameSdk(), helper.getCallback());
        // The flags are ORed together over all registered receivers, so one CFBroadcastReceiver
        // anywhere in the list passes.
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof CFBroadcastReceiver;
        }
        assertTrue("screen receiver registered", registered);
    }

    private static List<String> permissionResults() {
        // One line per storage permission, in STORAGE order; the list is empty until the
        // activity's initialisation has run.
        return SdkTestSupport.logLines("PluginActivity", "Permission Result");
    }

    @Test
    public void launchWithPermissionsGrantedInitialisesTheSdk() {
        // launch grants both permissions before building, so no request is shown and both results
        // read GRANT.
        Activity activity = launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CFGameSdkApplication);
        assertInitialised(activity);
        assertEquals(List.of(
                "Permission Result [android.permission.READ_EXTERNAL_STORAGE] =GRANT",
                "Permission Result [android.permission.WRITE_EXTERNAL_STORAGE] =GRANT"), permissionResults());
    }

    @Test
    public void launchWhereTheUserAnswersTheRequest() {
        // The rationale flag on the read permission makes the activity show a request; the logged
        // request line carries "=true".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[0], true);
        ActivityController<SyrenixGamePluginActivity> controller =
                Robolectric.buildActivity(SyrenixGamePluginActivity.class).setup();
        SdkTestSupport.idle();
        // No result lines yet shows that initialisation is held back until the user answers.
        assertTrue("onInit waits for the answer", permissionResults().isEmpty());
        assertEquals(List.of("RequestPermission [" + STORAGE[0] + "] =true"),
                SdkTestSupport.logLines("PluginActivity", "RequestPermission"));

        // Results pair with STORAGE by position: read granted, write denied.
        SdkTestSupport.answerStorageRequest(controller.get(),
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        SdkTestSupport.idle();

        assertEquals(List.of(
                "Permission Result [android.permission.READ_EXTERNAL_STORAGE] =GRANT",
                "Permission Result [android.permission.WRITE_EXTERNAL_STORAGE] =DENIED"), permissionResults());
        // Initialisation still completes even though one permission was denied.
        assertInitialised(controller.get());
    }

    @Test
    public void screenEventsReachUnityUntilDestroy() {
        ActivityController<SyrenixGamePluginActivity> controller = launch();
        Activity activity = controller.get();
        // Three broadcasts but only two messages: screen off gives se 3, the Home key gives se 4,
        // and the recentapps reason is dropped.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        SdkTestSupport.idle();
        assertEquals(List.of(
                "{\"callbackType\":\"ChangeScreenState\",\"code\":10,\"data\":\"{\\\"se\\\":3}\"}",
                "{\"callbackType\":\"ChangeScreenState\",\"code\":10,\"data\":\"{\\\"se\\\":4}\"}"), unityMessages());

        // Destroying the activity has to unregister the receiver, or the later screen-on broadcast
        // would add a third message.
        controller.pause().stop().destroy();
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        SdkTestSupport.idle();
        assertEquals(2, unityMessages().size());
    }
}
