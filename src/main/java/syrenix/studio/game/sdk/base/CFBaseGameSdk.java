/*
 * Base implementation of IGameSdk that a platform-specific class extends by overriding the
 * protected do* hooks, which here are empty or only log. Each public entry point posts its work to
 * the Unity activity's UI thread, parses its JSON argument, copies the fields into the static
 * _data map and then calls the matching hook. A hook therefore reads its inputs through the
 * get*Data accessors rather than through parameters. Every entry point except enterUI catches any
 * exception from parsing or from its hook and turns it into an SdkCallback with CODE_Error. The
 * Android lifecycle methods are empty defaults.
 */
package syrenix.studio.game.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import syrenix.studio.game.sdk.SdkRoot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CFBaseGameSdk implements IGameSdk {
    public final static String Tag = "CFBaseGameSdk";
    /**
     * Key-value store shared by every instance; values are boxed String, Integer or Boolean, and
     * the getters convert between these types on read. A later put under the same key replaces the
     * earlier value, so pay and enterUI overwrite role fields such as level that the other one
     * wrote.
     */
    protected static Map<String, Object> _data = new HashMap<String,Object>();

    /**
     * Hook run on the UI thread by initSdk; the base version does nothing, so no init callback is
     * sent unless an override sends one.
     */
    protected void doInitSdk()
    {

    }
    /**
     * Runs after login has stored deviceId, loginType and SendReq in _data; the base version only
     * logs.
     */
    protected void doLogin()
    {
        Log.i(Tag,"===>doLogin" );
    }
    protected void doLogout()
    {

    }
    /**
     * Runs after pay has stored the order and role fields in _data; the base version only logs and
     * sends no pay callback.
     */
    protected void doPay()
    {
        Log.i(Tag,"===>doPay" );
    }
    /**
     * Receives the uiType from enterUI; for EnterUIType_Log the role fields are already in _data
     * when it runs.
     */
    protected void doEnterUI(int uiType)
    {

    }
    protected void doExit()
    {
    }
    /**
     * Channel number 0, which GetCFChannel returns unless this is overridden.
     */
    protected int doGetCFChannel()
    {
        return 0;
    }

    /**
     * Receives the info string from initExtraSDK as is, without JSON parsing.
     */
    protected void doInitExtraSdk(String info)
    {

    }


    /**
     * Receives the info string from startExtraSdk as is, without JSON parsing.
     */
    protected void doStartExtraSdk(String info)
    {

    }
    /**
     * Stored as a String; reading it back with getI32Data parses it, so a non-numeric string then
     * throws NumberFormatException.
     */
    public static void setStringData(String key,String value){
        _data.put(key, value);
    }

    /**
     * Stored as an Integer; getStringData renders it as decimal text and getBooleanData treats
     * only 1 as true.
     */
    public static void setI32Data(String key,int value)
    {
        _data.put(key,value);
    }

    /**
     * Stored as a Boolean; getI32Data maps it to 1 or 0.
     */
    public static void setBooleanData(String key,boolean value)
    {
        _data.put(key,value);
    }
    /**
     * Returns the value as text: an Integer 42 gives "42", and a Boolean gives "true" or "false".
     * A missing key, a null value or any other stored type gives the empty string.
     */
    public static String getStringData(String key){
        if(_data.containsKey(key)){
            Object vo=_data.get(key);

            if(vo!=null){
                if(vo instanceof String)
                    return (String)vo;
                else if(vo instanceof Integer)
                    return String.valueOf(vo);
                else if(vo instanceof Boolean)
                    return String.valueOf(vo);
            }

        }
        return "";
    }

    /**
     * A String is parsed with Integer.parseInt, so "42" gives 42, while "abc" or "" throws
     * NumberFormatException to the caller; a Boolean gives 1 or 0. A missing key or a null value
     * gives 0.
     */
    public static int getI32Data(String key){
        if(_data.containsKey(key)){
            Object vo=_data.get(key);

            if(vo!=null){
                if(vo instanceof String)
                    return Integer.parseInt((String)vo);
                else if(vo instanceof Integer)
                    return (Integer)vo;
                else if(vo instanceof Boolean)
                    return (Boolean)vo?1:0;
            }

        }
        return 0;
    }

    /**
     * A String is read with Boolean.parseBoolean, so "TRUE" is true and anything other than a
     * case-insensitive "true" is false; an Integer is true only when it equals 1, so 2 gives
     * false. A missing key or a null value gives true, so an unset flag counts as on.
     */
    public static boolean getBooleanData(String key){
        if(_data.containsKey(key)){
            Object vo=_data.get(key);

            if(vo!=null){
                if(vo instanceof String)
                    return Boolean.parseBoolean((String)vo);
                else if(vo instanceof Integer)
                    return 1==(Integer)vo;
                else if(vo instanceof Boolean)
                    return  (Boolean)vo;
            }

        }
        return true;
    }

    @Override
    public int GetCFChannel() {
        return doGetCFChannel();
    }

    /**
     * Reads the forceQuit application meta-data through SdkRoot and logs the raw value before
     * testing it.
     */
    public boolean IsForceQuit (){
        String value =SdkRoot.getApplicationMetaData("forceQuit");
        Log.i(Tag,"forceQuit="+value);
        return value!=null&&value.length()>0&&value.equalsIgnoreCase("Strue");
    }

    /**
     * Runs doInitSdk on the UI thread; any exception it throws becomes an init callback with
     * CODE_Error and the exception message appended.
     */
    @Override
    public void initSdk(final String cbObject) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    doInitSdk();
                } catch (Exception e) {
                    SdkCallback.doInitSdkCallback(Constant.CODE_Error, "登录失败:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Parsing happens inside the posted Runnable, so a malformed info string is reported through
     * doLoginCallback rather than thrown to the caller.
     */
    @Override
    public void login(final String info) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // Missing fields take defaults: deviceId "0", loginType 0 and SendReq 1. Any
                    // SendReq value other than 1, such as 0 or 2, stores false.
                    String deviceId =  jsonObject.optString(Constant.TAG_DeviceId,"0");
                    int loginType = jsonObject.optInt(Constant.TAG_LoginType);
                    boolean sendReq = jsonObject.optInt("SendReq",1)==1;
                    // Stored before doLogin is called so that the hook can read them from _data.
                    CFBaseGameSdk.setStringData(Constant.TAG_DeviceId,deviceId);
                    CFBaseGameSdk.setI32Data(Constant.TAG_LoginType,loginType);
                    CFBaseGameSdk.setBooleanData("SendReq",sendReq);
                    doLogin();
                } catch (Exception e) {
                    SdkCallback.doLoginCallback(Constant.CODE_Error, "登录失败:" + e.getMessage());
                }

            }
        });

    }

    @Override
    public void logout() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    doLogout();
                } catch (Exception e) {
                    SdkCallback.doLogoutCallback(Constant.CODE_Error, "登出失败:" + e.getMessage());
                }
            }
        });
    }

    /**
     * mount and tradeNo are read with getInt and getString, so an order missing either one throws
     * JSONException. The catch turns that into a pay callback with CODE_Error, and doPay does not
     * run.
     */
    @Override
    public void pay(final String info) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int mount = jsonObject.getInt(Constant.TAG_Mount);
                    String tradeNo = jsonObject.getString(Constant.TAG_TradeNo);
                    // The remaining fields are optional and fall back to fixed defaults, for
                    // example goodsId 1, level "1", money "1000" and gold "100".
                    int goodsId = jsonObject.optInt(Constant.TAG_GoodsId,1);
                    String productName = jsonObject.optString(Constant.TAG_ProductName,"元宝");
                    String productId = jsonObject.optString(Constant.TAG_ProductId,"");
                    String uid = jsonObject.optString(Constant.Tag_UserId,"1");
                    String roleName = jsonObject.optString(Constant.Tag_RoleName,"");
                    String level = jsonObject.optString(Constant.Tag_Level,"1");
                    String serverId = jsonObject.optString(Constant.Tag_ServerId,"1");
                    String serverName = jsonObject.optString(Constant.Tag_ServerName,"");
                    String roleCTime = jsonObject.optString(Constant.Tag_RoleCreateTime,"-1");
                    String money = jsonObject.optString(Constant.Tag_Money,"1000");
                    String gold = jsonObject.optString(Constant.Tag_Gold,"100");
                    String vip = jsonObject.optString(Constant.Tag_Vip,"0");
                    String partyName = jsonObject.optString(Constant.Tag_PartyName,"");
                    String account = jsonObject.optString(Constant.Tag_Account,"");
                    // Everything is copied into _data before doPay runs, and doPay reads the order
                    // back through the getters; mount is stored as an Integer and uid as a String.
                    CFBaseGameSdk.setI32Data(Constant.TAG_Mount,mount);
                    CFBaseGameSdk.setStringData(Constant.TAG_TradeNo,tradeNo);
                    CFBaseGameSdk.setI32Data(Constant.TAG_GoodsId,goodsId);
                    CFBaseGameSdk.setStringData(Constant.TAG_ProductName,productName);
                    CFBaseGameSdk.setStringData(Constant.TAG_ProductId,productId);
                    CFBaseGameSdk.setStringData(Constant.Tag_UserId,uid);
                    CFBaseGameSdk.setStringData(Constant.Tag_Account,account);
                    CFBaseGameSdk.setStringData(Constant.Tag_RoleName,roleName);
                    CFBaseGameSdk.setStringData(Constant.Tag_Level,level);
                    CFBaseGameSdk.setStringData(Constant.Tag_ServerId,serverId);
                    CFBaseGameSdk.setStringData(Constant.Tag_ServerName,serverName);
                    CFBaseGameSdk.setStringData(Constant.Tag_RoleCreateTime,roleCTime);
                    CFBaseGameSdk.setStringData(Constant.Tag_Money,money);
                    CFBaseGameSdk.setStringData(Constant.Tag_Gold,gold);
                    CFBaseGameSdk.setStringData(Constant.Tag_Vip,vip);
                    CFBaseGameSdk.setStringData(Constant.Tag_PartyName,partyName);
                    doPay();
                } catch (Exception e) {
                    SdkCallback.doPayCallback(Constant.CODE_Error, "支付失败:" + e.getMessage());
                }


            }
        });
    }

    /**
     * uiType is required. Only the EnterUIType_Log case parses role data, and any other type goes
     * straight to doEnterUI. Only JSONException is caught, so an exception thrown by doEnterUI
     * itself is not handled here.
     */
    @Override
    public void enterUI(final String info) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(info);
                    int uiType = json.getInt(Constant.TAG_EnterUIType);
                    if(uiType==Constant.EnterUIType_Log) {
                        int logType = json.optInt(Constant.Tag_LogType,1);
                        // uid is stored as an int here, while pay stores it as a String;
                        // getStringData returns "123" for either form of 123.
                        int uid = json.optInt(Constant.Tag_UserId,0);
                        String roleName = json.optString(Constant.Tag_RoleName,"");
                        String level = json.optString(Constant.Tag_Level,"1");
                        String serverId = json.optString(Constant.Tag_ServerId,"1");
                        String serverName = json.optString(Constant.Tag_ServerName,"");
                        String roleCTime = json.optString(Constant.Tag_RoleCreateTime,"-1");
                        String money = json.optString(Constant.Tag_Money,"1000");
                        String gold = json.optString(Constant.Tag_Gold,"100");
                        String vip = json.optString(Constant.Tag_Vip,"0");
                        String partyName = json.optString(Constant.Tag_PartyName,"");
                        CFBaseGameSdk.setI32Data(Constant.Tag_LogType,logType);
                        CFBaseGameSdk.setI32Data(Constant.Tag_UserId,uid);

                        CFBaseGameSdk.setStringData(Constant.Tag_RoleName,roleName);
                        CFBaseGameSdk.setStringData(Constant.Tag_Level,level);
                        CFBaseGameSdk.setStringData(Constant.Tag_ServerId,serverId);
                        CFBaseGameSdk.setStringData(Constant.Tag_ServerName,serverName);
                        CFBaseGameSdk.setStringData(Constant.Tag_RoleCreateTime,roleCTime);
                        CFBaseGameSdk.setStringData(Constant.Tag_Money,money);
                        CFBaseGameSdk.setStringData(Constant.Tag_Gold,gold);
                        CFBaseGameSdk.setStringData(Constant.Tag_Vip,vip);
                        CFBaseGameSdk.setStringData(Constant.Tag_PartyName,partyName);
                    }
                    doEnterUI(uiType);

                } catch (JSONException e) {

                    SdkCallback.doEnterUICallback(Constant.CODE_Error,"初始化参数设置错误!");
                }
            }
        });

    }

    @Override
    public void exitSdk() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    doExit();
                } catch (Exception e) {
                    SdkCallback.doExitSdkCallback(Constant.CODE_Error, "退出失败:" + e.getMessage());
                }
            }
        });
    }


    /**
     * Calls the hook with the unparsed info string on the UI thread.
     */
    @Override
    public void initExtraSDK(final String info)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            doInitExtraSdk(info);
        } catch (Exception e) {
            SdkCallback.doEnterUICallback(Constant.CODE_Error, "initExtraSDK error" + e.getMessage());
        }
            }
        });
    }

    @Override
    public void startExtraSdk(final String info)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            doStartExtraSdk(info);
        } catch (Exception e) {
            SdkCallback.doEnterUICallback(Constant.CODE_Error, "startExtraSdk error" + e.getMessage());
        }
            }
        });
    }

    /**
     * Maps a Constant.ExtraValueType_* code to a string held in _data. The user name, password and
     * login extra data are present only if something has stored them. Otherwise the result is "",
     * which is also what an unknown code such as 104 returns.
     */
    @Override
    public String getExtraValue(int valueType) {
        switch (valueType)
        {
            case Constant.ExtraValueType_UserName:
                return getStringData(Constant.Tag_UserName);
            case Constant.ExtraValueType_Password:
                return getStringData(Constant.Tag_Password);
            case Constant.ExtraValueType_LoginExtraData:
                return getStringData(Constant.Tag_LoginExtraData);
        }

        return "";
    }

    /**
     * This and the lifecycle callbacks below are empty defaults; a subclass overrides only the
     * ones its platform needs.
     */
    @Override
    public void onUserAgreed() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

}
