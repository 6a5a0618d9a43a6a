/*
 * Wraps Google Play Billing for one-time in-app products in a single shared object. Init builds
 * the BillingClient and connects to it. Each successful connection, and each PayQuery call, scans
 * purchase history and consumes and acknowledges purchased items. Purchase looks up the product's
 * details and launches the billing flow with the game's order id attached; completed purchases are
 * acknowledged, then consumed after a delay. Each successful consume posts the purchase token and
 * the game identifiers to a server, and the registered callback then hears Success.
 * setCurrentActivity must run before Init, and Init before Purchase, because both use the activity
 * and billingClient directly.
 */
package syrenix.studio.sdk.google.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import syrenix.studio.game.sdk.http.SdkHttpListener;
import syrenix.studio.game.sdk.http.SdkHttpTask;
import syrenix.studio.game.sdk.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SyrenixGooglePurchaseHelper {
    //私有实例
    private static SyrenixGooglePurchaseHelper instance;
    /**
     * Serves as the context for the BillingClient, the activity that launches the billing flow,
     * and the context for the HTTP task in payCallback.
     */
    private Activity currentActivity;
    private BillingClient billingClient;
    private static final String Tag = "SyrenixGooglePurchaseHelper";
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first calls
     * GetInstance; the delayed consume and delayed re-query runnables run on that thread.
     */
    private Handler handler = new Handler();//延时消耗与重新查询订单
    /**
     * Kept apart from handler and used only for reconnect attempts, which are posted every 2000 ms
     * after the billing service disconnects.
     */
    private Handler connHandler = new Handler();//断线重连
    /**
     * The last three are sent as form fields in payCallback; packageName and paybackURL are also
     * copied to preferences so that a later session can fall back on them.
     */
    private String packageName, paybackURL, gameUserId, gameServerId, publisherId;
    private IPurchaseCallback callback;
    /**
     * Preference store and keys: the setters write them and payCallback reads them back when the
     * matching field is empty.
     */
    private static String Prefs_DbName = "GP", Prefs_Key_PackageName = "packageName", Prefs_Key_PaybackURL = "paybackURL";

    /**
     * Passed as the second argument of consumePurchase: 0 from the history scan, 1 from the
     * delayed consume after a fresh purchase.
     */
    private final int consumeImmediately = 0;//立即消耗商品
    private final int consumeDelay = 1;//延时消耗商品
    private boolean consumeFirst = false;

    private SyrenixGooglePurchaseHelper() {
        // Starts as an empty string so that payCallback reads the stored package name until
        // setPackageName supplies one.
        packageName = "";
    }

    //实例化本类的方法
    public static SyrenixGooglePurchaseHelper GetInstance() {
        // Created on the first call; later calls return the same object, so values set through the
        // setters stay shared by every caller.
        if (instance == null) {
            instance = new SyrenixGooglePurchaseHelper();
        }
        return instance;
    }
    //生命周期函数
    public void onCreate(Bundle savedInstanceState) {

    }
    //获取当前调用的窗体
    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public void setCurrentActivity(Activity act) {
        currentActivity = act;
    }

    public IPurchaseCallback getCallback() {
        return this.callback;
    }

    public void setCallback(IPurchaseCallback callback) {
        this.callback = callback;
    }

    public String getGameUserId() {
        return this.gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getPublisherId() {
        return this.publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPaybackURL() {
        return this.paybackURL;
    }

    public void setPaybackURL(String paybackURL) {
        this.paybackURL = paybackURL;
        // Only non-empty values are persisted. Passing null or "" clears the field but keeps the
        // previously stored URL, which payCallback then uses as its fallback.
        if (!TextUtils.isEmpty(paybackURL)) {
            PrefsUtils.Set(Prefs_DbName, Prefs_Key_PaybackURL, paybackURL);
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packName) {
        this.packageName = packName;
        // Same rule as setPaybackURL: an empty name clears the field but leaves the stored name in
        // place for payCallback.
        if (!TextUtils.isEmpty(packName)) {
            PrefsUtils.Set(Prefs_DbName, Prefs_Key_PackageName, packName);
        }
    }

    //初始化
    public void Init() {
        // This listener receives the outcome of every billing flow that Purchase launches;
        // enablePendingPurchases lets purchases arrive in the PENDING state.
        billingClient = BillingClient.newBuilder(currentActivity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Only an OK result with a non-null list is walked. Each PURCHASED item is
                // acknowledged if needed and consumed later; PENDING items are only logged here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)//支付成功
                {
                    for (final Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Log.i(Tag, "Purchase success");
                            //确认订单
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase);
                            }

                            //延迟消耗(2s)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    consumePurchase(purchase, consumeDelay);
                                }
                            },2000);
                        }

                        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            //这里表示订单可能还没有完成，暂时不做处理，等待通知
                            Log.i(Tag, "Purchase pending,need to check");
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)//用户取消
                {
                    Log.i(Tag, "Purchase cancel");
                    // A cancel is reported with a null sku because no purchase object exists for
                    // it.
                    callbackPurchaseResult(PurchaseResult.Cancel,null);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // ITEM_ALREADY_OWNED means an earlier purchase of the item is still
                    // unconsumed. Scanning history consumes it so the item can be bought again.
                    queryAndConsumePurchase();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // A disconnect here starts a fresh connection, and that connection's setup
                    // callback rescans history.
                    connectToPlayBillingService();
                } else {
                    Log.i(Tag, "Pay result error,code=" + billingResult.getResponseCode() + "\nerrorMsg=" + billingResult.getDebugMessage());
                    // Every other response code is logged with its debug message and reported as
                    // Failure with a null sku.
                    callbackPurchaseResult(PurchaseResult.Failure,null);
                }
            }
        }).enablePendingPurchases().build();
        // Connecting last means the listener above is already set when setup finishes and triggers
        // the first history scan.
        connectToPlayBillingService();
    }
    //支付
    public void Purchase(String productId, String orderId, String paybackURL, String pdp_id, String goodsId, String money) {
        Log.i(Tag, "tradeNo=" + orderId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // The billing flow needs a SkuDetails object rather than a bare id, so the single
        // productId is first resolved asynchronously as an INAPP product.
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                Log.i(Tag, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // If the list is empty or the query fails, only a log line is written and the
                    // callback is not told.
                    if (list.size() > 0) {
                        for (SkuDetails skuDetails : list) {
                            Log.i(Tag, "Sku=" + skuDetails.getSku() + ",price=" + skuDetails.getOriginalPrice());
                            // The game's orderId rides in the purchase's account identifier;
                            // payCallback reads it back as tradeNo and extInfo, which ties the
                            // Google purchase to the game order.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(orderId)
                                    .build();
                            // The returned code only says whether the flow started; the purchase
                            // outcome arrives later in the listener set in Init.
                            int code = billingClient.launchBillingFlow(currentActivity, billingFlowParams).getResponseCode();
                            if (code == BillingClient.BillingResponseCode.OK) {
                                Log.i(Tag, "成功启动google支付");
                            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                //已拥有该商品时，查询历史订单并进行消耗
                                queryAndConsumePurchase();
                            } else {
                                Log.i(Tag, "LaunchBillingFlow Fail,code=" + code);
                                callbackPurchaseResult(PurchaseResult.Failure,null);
                            }
                        }

                    } else {
                        Log.i(Tag, "skuDetailsList is empty.");
                    }
                } else {
                    Log.i(Tag, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                }
            }
        });
    }

    public void PayQuery()
    {
        //客户端去查询一次，还有没有遗漏的订单存在
        queryAndConsumePurchase();
    }

    /**
     * Every call passes the result and sku, and always sends empty strings for the four remaining
     * arguments.
     */
    void callbackPurchaseResult(PurchaseResult result,String sku) {
        if (this.callback != null) {
            this.callback.OnPurchaseCallback(result, sku, "", "", "", "");
        }
    }

    //实现一个google连接结算服务方法。在初始化中调用这个方法
    private void connectToPlayBillingService() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                Log.i(Tag, "billingResult Code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(Tag, "Init success,The BillingClient is ready");
                    // Every successful connect, including each reconnect, rescans history, which
                    // retries consumption of anything bought but not yet consumed.
                    queryAndConsumePurchase();
                } else {
                    Log.i(Tag, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(Tag, "Init failed,Billing Service Disconnected,The BillingClient is not ready");
                //延迟2秒后重新连接结算服务
                connHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectToPlayBillingService();
                    }
                },2000);
            }
        });
    }

    //查询历史订单，对已支付的订单进行消耗和确认
    private void queryAndConsumePurchase()
    {
        // Returns without doing anything if Init has not yet built the client.
        if(billingClient == null)
        {
            return;
        }

        //查询历史订单
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                {
                    for(PurchaseHistoryRecord purchaseHistoryRecord : list)
                    {
                        try {
                            //由历史记录构造订单对象，然后进行消耗
                            final Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());

                            //订单状态为已支付时进行消耗，未确认时确认订单
                            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                //调用google消耗接口
                                consumePurchase(purchase, consumeImmediately);//立即消耗
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase);
                                }

                            }
                        } catch (JSONException e) {
                            // A record whose JSON fails to parse is printed and skipped, and the
                            // loop carries on with the remaining records.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    private void consumePurchase(final Purchase purchase, final int delay) {
        Log.i(Tag, "consumePurchase,purchase=" + purchase.getOriginalJson());
        Log.i(Tag, "consumePurchase,payload=" + purchase.getDeveloperPayload() + "sku=" + purchase.getSku());

        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        // Consumption is keyed only by the purchase token, so the same token can reach this method
        // from both the listener path and the history scan.
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.i(Tag, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(Tag, "onConsumeResponse,code=BillingResponseCode.OK");
                    // The server is notified only after Google confirms the consume.
                    payCallback(purchase);
                } else {
                    Log.i(Tag, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    // For any failing code, the debug message is forwarded to the callback's log
                    // hook when a callback is registered.
                    if(callback != null)
                    {
                        callback.OnPurchaseLogCallback(billingResult.getDebugMessage());
                    }
                    //断开连接或服务不可用时，延迟5秒后重新查询订单并消耗
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                            || billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
                    {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryAndConsumePurchase();
                            }
                        },5000);
                    }
                }
            }
        });
    }

    //为了完成订单（我们自己向google说,这个订单我们已经处理了）
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // The result is only logged. A purchase that is still unacknowledged is
                // acknowledged again on the next history scan, because that scan checks
                // isAcknowledged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(Tag, "Acknowledge purchase success");
                } else {
                    Log.i(Tag, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());

                }
            }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    //向服务端通知支付结果
    private void payCallback(final Purchase purchase) {
        Log.i(Tag, "GooglePayActivity nativePayCallback ");
        //下单时传入的订单号
        final String tradeNo = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String packageNamePara = this.packageName;
        // If setPackageName was never called, the field is still "" from the constructor, so the
        // name stored in an earlier session is sent instead.
        if (TextUtils.isEmpty(packageNamePara)) {
            packageNamePara = PrefsUtils.Get(Prefs_DbName, Prefs_Key_PackageName);
        }
        params.add(new BasicNameValuePair("productId", purchase.getSku()));
        params.add(new BasicNameValuePair("packageName", packageNamePara));
        params.add(new BasicNameValuePair("token", purchase.getPurchaseToken()));
        params.add(new BasicNameValuePair("extInfo",tradeNo));
        params.add(new BasicNameValuePair("userId", this.gameUserId));
        params.add(new BasicNameValuePair("serverId", this.gameServerId));
        params.add(new BasicNameValuePair("Publisher", this.publisherId));
        params.add(new BasicNameValuePair("tradeNo", tradeNo));

        //调用cp的http服务
        String paybackURLPara = this.paybackURL;
        // Same fallback as the package name: an empty field sends the URL last stored by
        // setPaybackURL.
        if (TextUtils.isEmpty(paybackURLPara)) {
            paybackURLPara = PrefsUtils.Get(Prefs_DbName, Prefs_Key_PaybackURL);
        }
        SdkHttpTask sdkHttpTask = new SdkHttpTask(currentActivity);
        sdkHttpTask.SetEnableRecord(false);
        // Success reaches the callback only through onResponse, whatever the response body is;
        // onCancelled only logs, so the caller hears nothing for that purchase.
        sdkHttpTask.doPost(new SdkHttpListener() {
            @Override
            public void onResponse(String s) {
                Log.i(Tag, "GooglePayActivity http response true");
                callbackPurchaseResult(PurchaseResult.Success,purchase.getSku());
            }

            @Override
            public void onCancelled() {
                Log.i(Tag, "GooglePayActivity http response false");
            }
        }, params, paybackURLPara);
        Log.i(Tag, "GooglePayActivity http stop");
    }
}
