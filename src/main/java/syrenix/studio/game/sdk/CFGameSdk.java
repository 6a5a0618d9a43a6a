/*
 * Bridges the game's payment requests to a shared purchase helper and reports each outcome back to
 * the game through SdkCallback. doInitSdk attaches the helper to the current Unity activity and
 * registers this object as its callback before calling Init, so doPay relies on it having run
 * first. doPay reads the trade, goods, user, server and publisher values that the base SDK holds
 * and turns the goods id into a product SKU. It then starts the purchase. The helper answers
 * through OnPurchaseCallback and OnPurchaseLogCallback, and entering the pay-query UI makes it
 * look up outstanding orders.
 */
package syrenix.studio.game.sdk;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import syrenix.studio.game.sdk.base.CFBaseGameSdk;
import syrenix.studio.game.sdk.base.Constant;
import syrenix.studio.game.sdk.base.SdkCallback;
import syrenix.studio.game.sdk.utils.PrefsUtils;
import syrenix.studio.sdk.google.purchase.SyrenixGooglePurchaseHelper;
import syrenix.studio.sdk.google.purchase.IPurchaseCallback;
import syrenix.studio.sdk.google.purchase.PurchaseResult;

import java.util.HashMap;
import java.util.Map;

public class CFGameSdk extends CFBaseGameSdk implements IPurchaseCallback {

    /**
     * These are the product ids sent to the purchase helper, and doPay picks one of the fourteen
     * by goods id.
     */
    private static final String SKU_GAS_60 = "sanguoesgyhz.6";
    private static final String SKU_GAS_180 = "sanguoesgyhz.18";
    private static final String SKU_GAS_300 = "sanguoesgyhz.30";
    private static final String SKU_GAS_500 = "sanguoesgyhz.50";
    private static final String SKU_GAS_980 = "sanguoesgyhz.98";
    private static final String SKU_GAS_1980 = "sanguoesgyhz.198";
    private static final String SKU_GAS_2980 = "sanguoesgyhz.298";
    private static final String SKU_GAS_3880 = "sanguoesgyhz.388";
    private static final String SKU_GAS_6480 = "sanguoesgyhz.648";

    private static final String SKU_GAS_month = "sanguoesgyhz.10";
    private static final String SKU_GAS_yongjiu = "sanguoesgyhz.11";
    private static final String SKU_GAS_second = "sanguoesgyhz.12";

    private static final String SKU_GAS_zhangu1 = "sanguoesgyhz.zg1";
    private static final String SKU_GAS_zhangu2 = "sanguoesgyhz.zg2";

    /**
     * doPay writes the payback address under Prefs_Key_PaybackURL in the Prefs_DbName store.
     */
    private static String Prefs_DbName							   = "GP";	/*购买历史*/
    private static String Prefs_Key								   = "History";		/*购买历史*/
    private static String Prefs_Key_PaybackURL						   = "paybackURL";

    private Handler handler = new Handler();
    private Handler connHandler = new Handler();

    private final int consumeImmediately = 0;/**购买后立即消耗*/
    private final int consumeDelay = 1;/**购买后延迟消耗*/

    private String packageName = "";

    private boolean consumeFirst = false;

    private Map<String, String> billingHistory = new HashMap<String, String>();

    @Override
    protected void doInitSdk(){
        super.doInitSdk();

        // The Unity player's current activity must already be set, because a null activity throws
        // here and nothing in this method catches it.
        packageName = UnityPlayer.currentActivity.getPackageName();

        // GetInstance returns a shared helper. The activity, this object as callback and the
        // package name are set on it before Init so that it starts with them, and purchase results
        // then come back to OnPurchaseCallback.
        SyrenixGooglePurchaseHelper api = SyrenixGooglePurchaseHelper.GetInstance();
        api.setCurrentActivity(UnityPlayer.currentActivity);
        api.setCallback(this);
        api.setPackageName(UnityPlayer.currentActivity.getPackageName());
        api.Init();
    }

    @Override
    protected  void doPay(){
        super.doPay();
        try {
            // The trade number, goods id and amount come from the data the base SDK holds for this
            // payment, and the amount string fills both the pdp_id and the money arguments.
            String cpo = getStringData(Constant.TAG_TradeNo);
            int goodsId = getI32Data(Constant.TAG_GoodsId);
            String pdp_id = getStringData(Constant.TAG_Amount);
            String money = getStringData(Constant.TAG_Amount);
            // This is the fallback SKU. A goods id outside 1 to 14, such as 0 or 15, leaves it in
            // place, and the purchase still goes ahead with this first SKU.
            String sku = SKU_GAS_60;
            // Past 8 the goods ids do not follow the price order of the names. For example, 9
            // selects SKU_GAS_month, 12 selects SKU_GAS_6480, and 13 and 14 select the two zhangu
            // SKUs.
            switch (goodsId){
                case 1:
                    sku = SKU_GAS_60;
                    break;
                case 2:
                    sku = SKU_GAS_180;
                    break;
                case 3:
                    sku = SKU_GAS_300;
                    break;
                case 4:
                    sku = SKU_GAS_500;
                    break;
                case 5:
                    sku = SKU_GAS_980;
                    break;
                case 6:
                    sku = SKU_GAS_1980;
                    break;
                case 7:
                    sku = SKU_GAS_2980;
                    break;
                case 8:
                    sku = SKU_GAS_3880;
                    break;
                case 9:
                    sku = SKU_GAS_month;
                    break;
                case 10:
                    sku = SKU_GAS_yongjiu;
                    break;
                case 11:
                    sku = SKU_GAS_second;
                    break;
                case 12:
                    sku = SKU_GAS_6480;
                    break;
                case 13:
                    sku = SKU_GAS_zhangu1;
                    break;
                case 14:
                    sku = SKU_GAS_zhangu2;
                    break;
            }

            // The payback address is saved to preferences before the purchase starts. It is also
            // handed to the helper twice, once as a setting and once as a Purchase argument.
            String paybackURL = "http://pay.example:8182/servlet/GoogleSanGuoYingHaoJiPaymentServlet";
            if(!TextUtils.isEmpty(paybackURL)) {
                PrefsUtils.Set(Prefs_DbName, Prefs_Key_PaybackURL, paybackURL);
            }
            // User, server and publisher ids are set on the shared helper just before Purchase, so
            // each payment overwrites the values left by the one before it.
            String item_uid = getStringData(Constant.Tag_UserId) ;
            String item_serverId = getStringData(Constant.Tag_ServerId) ;
            String item_puid = getStringData(Constant.TAG_Publisher) ;

            SyrenixGooglePurchaseHelper api = SyrenixGooglePurchaseHelper.GetInstance();
            api.setGameUserId(item_uid);
            api.setGameServerId(item_serverId);
            api.setPublisherId(item_puid);
            api.setPaybackURL(paybackURL);
            api.setPackageName(UnityPlayer.currentActivity.getPackageName());
            // The arguments are, in order, the SKU, the trade number, the payback address, the
            // amount, the goods id as text (12 becomes "12") and the amount again.
            api.Purchase(sku
                    , cpo
                    , paybackURL
                    , pdp_id
                    , "" + goodsId
                    , money);
        } catch (Exception e) {
            // Any exception while reading the data or starting the purchase is only printed. No
            // pay callback is sent for it, so the game gets no result from this path.
            e.printStackTrace();
        }
    }

    public CFGameSdk() {
    }

    @Override
    protected void doEnterUI(int uiType) {
        super.doEnterUI(uiType);
        // Only the pay-query UI type does extra work here, and every other type gets just the base
        // handling.
        if (uiType == Constant.EnterUIType_PayQuery) {
            // 查询遗漏的订单
            SyrenixGooglePurchaseHelper.GetInstance().PayQuery();
        }
    }

    @Override
    public void OnPurchaseCallback(PurchaseResult result, String serverId, String productID, String cpOrderID, String pdp_id, String item_name){
        // Each of the three outcomes maps to one SdkCallback code. The server, product, order and
        // item arguments are not forwarded, and a result other than these three sends nothing back
        // to the game.
        switch(result){
            case Success:
            {
                SdkCallback.doPayCallback(Constant.CODE_Success,"Purchase Success");
            }
            break;
            case Failure:
            {
                SdkCallback.doPayCallback(Constant.CODE_Error,"支付失败");
            }
            break;
            case Cancel:
            {
                SdkCallback.doPayCallback(Constant.CODE_Cancel,"Purchase Cancel");
            }
            break;
        }
    }

    @Override
    public void OnPurchaseLogCallback(String logstr) {
        // Log text from the helper goes only to the Android log, under the CFGameSdk tag.
        Log.i("CFGameSdk", "OnPurchaseLogCallback " + logstr);
    }

}
