/*
 * Robolectric tests of the payment flow. They use a test billing library that reports purchases as
 * unpaid unless PaidPurchases drives it, plus a local GameServerStub that receives the payback and
 * user-info posts. A completed purchase should be acknowledged, consumed after a delay and posted
 * to the payback URL; only when that post's answer comes back does Unity get the Pay success
 * message. A purchase left unconsumed in the history is handled the same way when the game opens
 * the matching UI.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static syrenix.studio.game.sdk.SdkTestSupport.idle;
import static syrenix.studio.game.sdk.SdkTestSupport.launch;
import static syrenix.studio.game.sdk.SdkTestSupport.unityMessages;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidPurchases;

import gameserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import syrenix.studio.game.sdk.base.SdkCallback;
import syrenix.studio.sdk.google.purchase.SyrenixGooglePurchaseHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Code 10 success; it is sent only after the payback post has been answered.
     */
    private static final String PAID = "{\"callbackType\":\"Pay\",\"code\":10,\"data\":\"Purchase Success\"}";
    /**
     * A new server for each test, started before the test and stopped after it.
     */
    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        server = new GameServerStub();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static BillingClient billingClient() throws Exception {
        // Reads the helper's private billingClient by reflection so the test can fire its listener
        // and fill its history; renaming that field breaks these tests.
        Field field = SyrenixGooglePurchaseHelper.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        return (BillingClient) field.get(SyrenixGooglePurchaseHelper.GetInstance());
    }

    private static List<String> helperLog(String start) {
        return SdkTestSupport.logLines("SyrenixGooglePurchaseHelper", start);
    }

    /** Runs the UI thread until Unity has received message, as the answer of a post comes back to it. */
    private static void awaitUnity(String message) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, because the post's answer comes from
        // SdkHttpTask's thread and is delivered only when the main looper is idled.
        for (int i = 0; i < 250 && !unityMessages().contains(message); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(unityMessages().toString(), unityMessages().contains(message));
    }

    @Test
    public void unpaidPayLaunchesTheMappedSkuAndIsCancelled() {
        launch();
        // A mount of 30 launches sku "sanguoesgyhz.30"; the test billing library leaves it unpaid,
        // so Unity gets code 11, Cancel.
        SdkRoot.getGameSdk().pay("{\"mount\":30,\"tradeNo\":\"T-1\",\"goodsId\":3}");
        idle();
        assertEquals(List.of("Sku=sanguoesgyhz.30,price="), helperLog("Sku="));
        assertEquals(List.of("{\"callbackType\":\"Pay\",\"code\":11,\"data\":\"Purchase Cancel\"}"), unityMessages());

        // Without mount nothing is launched, and Unity gets a Pay error with code 12.
        SdkRoot.getGameSdk().pay("{\"tradeNo\":\"T-2\",\"goodsId\":3}");
        idle();
        assertEquals("nothing more launched", 1, helperLog("Sku=").size());
        assertEquals(2, unityMessages().size());
        assertTrue(unityMessages().get(1), unityMessages().get(1).startsWith("{\"callbackType\":\"Pay\",\"code\":12,"));
    }

    @Test
    public void paidPurchaseIsAcknowledgedConsumedAndPostedToThePaybackServer() throws Exception {
        launch();
        SdkRoot.getGameSdk().pay("{\"mount\":648,\"tradeNo\":\"T-648\",\"goodsId\":12,\"uid\":\"u-7\",\"serverId\":\"s-2\"}");
        // Set after pay but before the looper runs; it only has to be in place before the payback
        // post, which follows completion.
        SyrenixGooglePurchaseHelper.GetInstance().setPaybackURL(server.url("/servlet/pay"));
        idle();
        // The tradeNo passed as the account id comes back in the post as both extInfo and tradeNo.
        PaidPurchases.complete(billingClient(), PaidPurchases.json("sanguoesgyhz.648", "token-648", "T-648"));
        idle();
        assertEquals(List.of("Acknowledge purchase success"), helperLog("Acknowledge"));
        // Acknowledging is immediate, but the consume waits on a delay, so nothing is consumed
        // yet.
        assertTrue("consumed only after its delay", helperLog("onConsumeResponse").isEmpty());

        // Advances the main looper by 2 s so the delayed consume, and then the payback post, can
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        GameServerStub.Post post = server.nextPost(5);
        assertNotNull("payback posted", post);
        assertEquals("/servlet/pay", post.path);
        // userId and serverId come from the pay JSON, the token and productId from the purchase,
        // and Publisher is sent empty.
        assertEquals(Map.of("productId", "sanguoesgyhz.648", "packageName", "com.brivobex.cf4.game",
                "token", "token-648", "extInfo", "T-648", "tradeNo", "T-648", "userId", "u-7",
                "serverId", "s-2", "Publisher", ""), post.fields);
        awaitUnity(PAID);
    }

    @Test
    public void payQueryConsumesAndPostsAPaidPurchaseLeftInTheHistory() throws Exception {
        launch();
        // A paid purchase that was never consumed; enterUI with uiType 1008 triggers the query
        // that finds it.
        PaidPurchases.leaveInHistory(billingClient(), PaidPurchases.json("sanguoesgyhz.6", "token-6", "T-6"));
        SyrenixGooglePurchaseHelper.GetInstance().setPaybackURL(server.url("/servlet/pay"));
        SdkRoot.getGameSdk().enterUI("{\"uiType\":1008}");
        idle();
        GameServerStub.Post post = server.nextPost(5);
        assertNotNull("payback posted", post);
        assertEquals("token-6", post.fields.get("token"));
        assertEquals("T-6", post.fields.get("tradeNo"));
        awaitUnity(PAID);
        // The acknowledge line is checked last, after the post and the success message.
        assertEquals(List.of("Acknowledge purchase success"), helperLog("Acknowledge"));
    }

    @Test
    public void userInfoReportIsPostedToTheUserCentre() throws Exception {
        launch();
        // UserInfoURL is static, so this one assignment redirects every later sendUserInfo in the
        // run.
        SdkRoot.UserInfoURL = server.url("/servlet/UserCenterServlet");
        // With an empty extra string, no extraData field is sent; the two flags go out as "true"
        // and "false" text.
        SdkCallback.doSendUserInfoCallback(1, "liubei", true, false, "");
        GameServerStub.Post post = server.nextPost(5);
        assertNotNull(post);
        assertEquals("/servlet/UserCenterServlet", post.path);
        assertEquals(Map.of("gameId", "CF-1", "publisher", "0", "userName", "liubei",
                "realNameStatus", "true", "minor", "false"), post.fields);

        // A non-empty extra is sent as extraData, and the flags follow their new values.
        SdkCallback.doSendUserInfoCallback(1, "liubei", false, true, "vip=3");
        post = server.nextPost(5);
        assertNotNull(post);
        assertEquals("vip=3", post.fields.get("extraData"));
        assertEquals("true", post.fields.get("minor"));
    }
}
