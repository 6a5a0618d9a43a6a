package syrenix.studio.game.sdk;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivobex.cf4.game.SyrenixGamePluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syrenix.studio.game.sdk.base.IGameSdk;

import java.util.List;

/**
 * The start: plays the Unity engine's part. It launches the game activity, grants the storage
 * permissions when asked, makes the calls that the game's scripts make through SdkRoot and prints
 * each message that Unity receives. It asserts nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private int shown;

    private void step(String call) {
        SdkTestSupport.idle();
        System.out.println("game -> " + call);
        List<String> messages = SdkTestSupport.unityMessages();
        for (; shown < messages.size(); shown++) System.out.println("  Unity <- " + messages.get(shown));
    }

    @Test
    public void start() {
        SyrenixGamePluginActivity activity = Robolectric.buildActivity(SyrenixGamePluginActivity.class).setup().get();
        SdkTestSupport.answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        step("launch, storage permissions granted");

        IGameSdk sdk = SdkRoot.getGameSdk();
        sdk.initSdk("{}");
        step("initSdk");
        sdk.login("{\"deviceId\":\"device-1\",\"loginType\":1}");
        step("login");
        sdk.login("not json");
        step("login with bad info");
        sdk.enterUI("{\"uiType\":1000,\"logType\":2,\"uid\":\"10001\",\"roleName\":\"Liu Bei\",\"serverId\":\"1\"}");
        step("enterUI 1000 (create role)");
        sdk.pay("{\"mount\":6,\"tradeNo\":\"T-0001\",\"goodsId\":1,\"uid\":\"10001\",\"serverId\":\"1\"}");
        step("pay goods 1 (Google Play stand-in: unpaid)");
        sdk.pay("{\"goodsId\":1}");
        step("pay without mount or tradeNo");
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        step("screen off");
        System.out.println("IsForceQuit=" + ((CFGameSdk) sdk).IsForceQuit() + " GetCFChannel=" + sdk.GetCFChannel());
    }
}
