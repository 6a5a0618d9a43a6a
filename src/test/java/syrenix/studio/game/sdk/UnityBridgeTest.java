/*
 * Robolectric tests of the calls the game scripts make through SdkRoot.getGameSdk(), of the static
 * typed key-value store in CFBaseGameSdk, and of the JSON messages that reach Unity. Each test
 * except the store test launches the activity first, makes its calls, idles the main looper and
 * then checks stored values or unityMessages. Some tests install an anonymous CFGameSdk subclass
 * through SdkRoot.setGameSdk to watch hooks and activity callbacks.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syrenix.studio.game.sdk.SdkTestSupport.idle;
import static syrenix.studio.game.sdk.SdkTestSupport.launch;
import static syrenix.studio.game.sdk.SdkTestSupport.unityMessages;

import android.content.Intent;
import android.os.Bundle;

import com.brivobex.cf4.game.SyrenixGamePluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import syrenix.studio.game.sdk.base.CFBaseGameSdk;
import syrenix.studio.game.sdk.base.IGameSdk;
import syrenix.studio.game.sdk.base.SdkCallback;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Test
    public void loginStoresItsFieldsAndRejectsInfoThatIsNotJson() {
        launch();
        IGameSdk sdk = SdkRoot.getGameSdk();
        // Each login field is stored under its own key; SendReq 0 reads back as false, and a
        // successful login sends nothing to Unity.
        sdk.login("{\"deviceId\":\"dev-9\",\"loginType\":2,\"SendReq\":0}");
        idle();
        assertEquals("dev-9", CFBaseGameSdk.getStringData("deviceId"));
        assertEquals(2, CFBaseGameSdk.getI32Data("loginType"));
        assertFalse(CFBaseGameSdk.getBooleanData("SendReq"));
        assertTrue(unityMessages().isEmpty());

        // Info that is not JSON produces a Login message with code 12 instead of an exception.
        sdk.login("not json");
        idle();
        assertEquals(1, unityMessages().size());
        assertTrue(unityMessages().get(0), unityMessages().get(0).startsWith("{\"callbackType\":\"Login\",\"code\":12,"));
    }

    @Test
    public void enterUIStoresRoleFieldsOnlyForTheLogType() {
        launch();
        IGameSdk sdk = SdkRoot.getGameSdk();
        // uiType 1000 stores uid both as an int and as text, sets logType to 1 when the info has
        // none, and stores roleName and serverId.
        sdk.enterUI("{\"uiType\":1000,\"uid\":\"4711\",\"roleName\":\"Guan Yu\",\"serverId\":\"s3\"}");
        idle();
        assertEquals(4711, CFBaseGameSdk.getI32Data("uid"));
        assertEquals("4711", CFBaseGameSdk.getStringData("uid"));
        assertEquals(1, CFBaseGameSdk.getI32Data("logType"));
        assertEquals("Guan Yu", CFBaseGameSdk.getStringData("roleName"));
        assertEquals("s3", CFBaseGameSdk.getStringData("serverId"));

        // Neither call changes roleName, and the two together yield only one message: an EnterUI
        // error with code 12.
        sdk.enterUI("{\"uiType\":1001,\"roleName\":\"Zhang Fei\"}");
        sdk.enterUI("{\"roleName\":\"Zhang Fei\"}");
        idle();
        assertEquals("Guan Yu", CFBaseGameSdk.getStringData("roleName"));
        assertEquals(List.of("{\"callbackType\":\"EnterUI\",\"code\":12,\"data\":\"初始化参数设置错误!\"}"), unityMessages());
    }

    @Test
    public void logoutExitAndExtraSdkCallsRunTheirHooksAndReportTheirFailures() {
        launch();
        final List<String> ran = new ArrayList<>();
        // Each hook records its call and then throws, so the failure report path runs for all
        // four.
        SdkRoot.setGameSdk(new CFGameSdk() {
            @Override protected void doLogout() { ran.add("logout"); throw new IllegalStateException("a"); }
            @Override protected void doExit() { ran.add("exit"); throw new IllegalStateException("b"); }
            @Override protected void doInitExtraSdk(String info) { ran.add("init " + info); throw new IllegalStateException("c"); }
            @Override protected void doStartExtraSdk(String info) { ran.add("start " + info); throw new IllegalStateException("d"); }
        });
        IGameSdk sdk = SdkRoot.getGameSdk();
        sdk.logout();
        sdk.exitSdk();
        sdk.initExtraSDK("{\"push\":1}");
        sdk.startExtraSdk("{\"push\":2}");
        idle();
        // The hooks run in call order, each receiving its info string unchanged.
        assertEquals(List.of("logout", "exit", "init {\"push\":1}", "start {\"push\":2}"), ran);
        // Each failure message is a fixed prefix followed by the exception's message; both
        // extra-SDK failures are reported as EnterUI.
        assertEquals(List.of(
                "{\"callbackType\":\"Logout\",\"code\":12,\"data\":\"登出失败:a\"}",
                "{\"callbackType\":\"ExitSdk\",\"code\":12,\"data\":\"退出失败:b\"}",
                "{\"callbackType\":\"EnterUI\",\"code\":12,\"data\":\"initExtraSDK errorc\"}",
                "{\"callbackType\":\"EnterUI\",\"code\":12,\"data\":\"startExtraSdk errord\"}"), unityMessages());
    }

    @Test
    public void extraValuesChannelAndForceQuit() {
        launch();
        IGameSdk sdk = SdkRoot.getGameSdk();
        // Ids 101, 102 and 103 read userName, password and loginExtraData; 104 gives "".
        CFBaseGameSdk.setStringData("userName", "liubei");
        CFBaseGameSdk.setStringData("password", "pw");
        CFBaseGameSdk.setStringData("loginExtraData", "extra");
        assertEquals("liubei", sdk.getExtraValue(101));
        assertEquals("pw", sdk.getExtraValue(102));
        assertEquals("extra", sdk.getExtraValue(103));
        assertEquals("", sdk.getExtraValue(104));
        assertEquals(0, sdk.GetCFChannel());

        CFBaseGameSdk game = (CFBaseGameSdk) sdk;
        // The manifest holds "Sfalse"; only the exact value "STRUE" yields true, so "true" and a
        // missing key both yield false.
        assertFalse("the manifest says Sfalse", game.IsForceQuit());
        // The meta-data is edited in place, and IsForceQuit sees each change at once, so it reads
        // the value on every call.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.brivobex.cf4.game").applicationInfo.metaData;
        metaData.putString("forceQuit", "STRUE");
        assertTrue(game.IsForceQuit());
        metaData.putString("forceQuit", "true");
        assertFalse(game.IsForceQuit());
        metaData.remove("forceQuit");
        assertFalse(game.IsForceQuit());
    }

    @Test
    public void resultsReachTheUnityCallbackObjectAsJson() {
        launch();
        // The GetValue data is JSON carried as a string, hence the escaped quotes; null pay data
        // leaves out the data key entirely.
        SdkCallback.doGetValueSdkCallback(10, 5, "a");
        SdkCallback.doPayCallback(11, null);
        assertEquals(List.of(
                "{\"callbackType\":\"GetValue\",\"code\":10,\"data\":\"{\\\"gid\\\":5,\\\"value\\\":\\\"a\\\"}\"}",
                "{\"callbackType\":\"Pay\",\"code\":11}"), unityMessages());
    }

    @Test
    public void activityCallbacksReachTheGameSdk() {
        ActivityController<SyrenixGamePluginActivity> controller = launch();
        final List<String> calls = new ArrayList<>();
        // Installed after launch; the activity's later callbacks still reach it, because every
        // SdkRoot forwarder reads the current game SDK on each call.
        SdkRoot.setGameSdk(new CFGameSdk() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onNewIntent(Intent intent) { calls.add("newIntent " + intent.getAction()); }
        });
        controller.pause().resume().newIntent(new Intent("open.from.push"));
        assertEquals(List.of("pause", "resume", "newIntent open.from.push"), calls);
    }

    @Test
    public void gettersConvertBetweenStoredTypes() {
        // No launch is needed, because the store is static and works without an activity.
        CFBaseGameSdk.setStringData("t.s", "42");
        CFBaseGameSdk.setI32Data("t.i", 2);
        CFBaseGameSdk.setBooleanData("t.b", false);
        CFBaseGameSdk.setStringData("t.word", "TRUE");
        // "42" converts to 42 and int 2 to "2"; an int counts as true only when it is 1; false
        // reads as "false" and 0.
        assertEquals(42, CFBaseGameSdk.getI32Data("t.s"));
        assertEquals("2", CFBaseGameSdk.getStringData("t.i"));
        assertFalse("only 1 is true", CFBaseGameSdk.getBooleanData("t.i"));
        assertEquals("false", CFBaseGameSdk.getStringData("t.b"));
        assertEquals(0, CFBaseGameSdk.getI32Data("t.b"));
        assertTrue(CFBaseGameSdk.getBooleanData("t.word"));
        // Missing keys give "", 0 and true.
        assertEquals("", CFBaseGameSdk.getStringData("t.missing"));
        assertEquals(0, CFBaseGameSdk.getI32Data("t.missing"));
        assertTrue(CFBaseGameSdk.getBooleanData("t.missing"));
        // A string that is not a number makes getI32Data throw NumberFormatException rather than
        // return 0.
        try {
            CFBaseGameSdk.getI32Data("t.word");
            throw new AssertionError("a non-number string is no int");
        } catch (NumberFormatException expected) {
        }
    }
}
