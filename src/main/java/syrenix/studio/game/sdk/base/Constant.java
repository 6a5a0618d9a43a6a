/*
 * Shared constants for the SDK layer. They include numeric codes for UI types, log events, result
 * codes and extra values. They also hold the field names that the entry points read from JSON and
 * store in the shared data map, along with the Chinese result messages shown to users.
 */
package syrenix.studio.game.sdk.base;

public class Constant {
    /**
     * uiType values for enterUI; only EnterUIType_Log (1000) makes enterUI parse and store role
     * fields before it calls doEnterUI.
     */
    public final static int EnterUIType_Log = 1000;
    public final static int EnterUIType_UserCenter = 1001;
    public final static int EnterUIType_Toolbar = 1002;
    public final static int EnterUIType_ChangeAccount = 1005;
    public final static int EnterUIType_RealNameRegist = 1006;
    public final static int EnterUIType_AntiAddictionQuery = 1007;
    public final static int EnterUIType_PayQuery = 1008;

    /**
     * Values for the logType field; enterUI stores 1, the login event, when the field is missing.
     */
    public final static int Tag_LogType_Login = 1;
    public final static int Tag_LogType_CreateRole = 2;
    public final static int Tag_LogType_LevelUp = 3;
    public final static int Tag_LogType_Exit = 4;

    /**
     * Result codes passed to SdkCallback; the base class reports every failure it catches with
     * CODE_Error (12).
     */
    public final static int CODE_Success = 10;
    public final static int CODE_Cancel = 11;
    public final static int CODE_Error = 12;
    public final static int CODE_Exit = 13;
    public final static int CODE_Unknow = 14;
    public final static int CODE_ReLogin= 15;



    /**
     * Message texts that go with those result codes, grouped by operation.
     */
    public final static String MSG_Init_Error = "初始化失败";
    public final static String MSG_Init_Success = "初始化成功";

    public final static String MSG_Login_Error = "登录失败";
    public final static String MSG_Login_Success = "登录成功";
    public final static String MSG_Login_Unknow = "登录错误";
    public final static String MSG_Login_Cancel = "取消登录";


    public final static String MSG_Logout_Error = "登出失败";
    public final static String MSG_Logout_Success = "登出成功";
    public final static String MSG_Logout_Cancel = "取消登出";


    public final static String MSG_Pay_Error = "支付失败";
    public final static String MSG_Pay_Success = "支付成功";
    public final static String MSG_Pay_Cancel = "取消支付";
    public final static String MSG_Pay_Unknow = "订单已经提交,支付结果未知";
    public final static String MSG_Exit_Success = "退出成功";
    public final static String MSG_Relogin_Success = "切换账号成功";
    public final static String MSG_Relogin_Error = "账号过期需要重新登录";

    /**
     * Codes accepted by getExtraValue; each selects one stored key, and any other code returns an
     * empty string.
     */
    public final static int ExtraValueType_UserName = 101;
    public final static int ExtraValueType_Password = 102;
    public final static int ExtraValueType_LoginExtraData = 103;

    /**
     * TAG_DeviceId and TAG_LoginType are the keys that login stores; Tag_LoginExtraData is the key
     * that getExtraValue reads for code 103.
     */
    public final static String TAG_DeviceId = "deviceId";
    public final static String TAG_LoginType = "loginType";
    public final static String Tag_LoginExtraData = "loginExtraData";


    /**
     * Field names used both as JSON keys in the info strings and as keys in the shared data map.
     * In pay, mount is read as a required int and tradeNo as a required string, while the rest
     * fall back to defaults.
     */
    public final static String TAG_Mount = "mount";
    public final static String TAG_TradeNo = "tradeNo";
    public final static String TAG_ProductName = "productName";
    public final static String TAG_ProductId = "productId";
    public final static String TAG_Amount = "amount";
    public final static String TAG_PaySign = "paySign";
    public final static String TAG_Publisher = "publisher";
    public final static String TAG_GoodsId = "goodsId";
    public final static String TAG_EnterUIType = "uiType";
    public final static String Tag_GameId = "gameId";
    public final static String Tag_AccountName = "accountName";
    public final static String Tag_OpenUserId = "openId";
    public final static String Tag_OpenToken = "openToken";
    public final static String Tag_PayToken = "payToken";
    public final static String Tag_Code = "code";
    public final static String Tag_LogType = "logType";
    public final static String Tag_UserName = "userName";
    public final static String Tag_UserId = "uid";
    public final static String Tag_RoleName = "roleName";
    public final static String Tag_Level = "level";
    public final static String Tag_ServerId = "serverId";
    public final static String Tag_ServerName = "serverName";
    public final static String Tag_RoleCreateTime = "roleCTime";
    public final static String Tag_Money = "money";
    public final static String Tag_Gold = "gold";
    public final static String Tag_Vip = "vip";
    public final static String Tag_ExtraData = "extraData";
    public final static String Tag_PartyName = "partyName";
    public final static String Tag_Password = "password";
    public final static String Tag_Account = "account";
    public final static String Tag_CodeMsg = "code_msg";

    /**
     * Another set of JSON field names; JSON_TAG_Code and Tag_Code share the same text.
     */
    public final static String JSON_TAG_Code = "code";
    public final static String JSON_TAG_Data = "data";
    public final static String JSON_TAG_Gid = "gid";
    public final static String JSON_TAG_SdkType = "sdkType";
    public final static String JSON_TAG_CallbackType = "callbackType";
    public final static String JSON_TAG_GValue = "value";
    public final static String JSON_Tag_ScreenEvent = "se";
    public final static String JSON_Tag_RealNameStatus = "realNameStatus";
    public final static String JSON_Tag_Minor = "minor";

    /**
     * Screen event kinds, numbered 1 to 4.
     */
    public final static int ScreenEvent_UserPresent = 1;
    public final static int ScreenEvent_ScreenOn = 2;
    public final static int ScreenEvent_ScreenOff = 3;
    public final static int ScreenEvent_HomePress = 4;


    public final static String URL_SendUserInfo = "https://open.game-sdk.example/servlet/UserCenterServlet";
    public final static String URL_PayOrder = "https://open.game-sdk.example/servlet/OrderServlet";

    public final static String Game_ID = "CF-1";

    public final static int GET_VALUE_GeTui_CID = 30001;

}
