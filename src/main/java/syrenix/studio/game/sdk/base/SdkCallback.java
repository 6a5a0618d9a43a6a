/*
 * Turns SDK results into JSON messages and delivers them to Unity with
 * UnityPlayer.UnitySendMessage, addressed to the SDKCallback game object's OnGameSdkCallback
 * method. Each typed helper passes a fixed callback type string, a status code and a payload to
 * callback, which wraps them in one JSON object keyed by names from Constant. The get-value and
 * screen-state helpers first encode their fields as a nested JSON string, so the Unity side must
 * parse the data field a second time. doSendUserInfoCallback does not talk to Unity; it hands a
 * string map to SdkRoot.sendUserInfo.
 */
package syrenix.studio.game.sdk.base;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import syrenix.studio.game.sdk.SdkRoot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkCallback {
    /**
     * These two names must match the receiving GameObject and its method in the Unity scene, or no
     * handler gets the message.
     */
    public final static String U3D_GAMEOBJECT_NAME = "SDKCallback";
    public final static String U3D_FUNCTION_NAME = "OnGameSdkCallback";

    public static final String CALLBACK_TYPE_InitSDK = "InitSDK";

    public static final String CALLBACK_TYPE_GETVALUE = "GetValue";

    public static final String CALLBACK_TYPE_Login = "Login";

    public static final String CALLBACK_TYPE_Logout = "Logout";

    public static final String CALLBACK_TYPE_Pay = "Pay";

    public static final String CALLBACK_TYPE_EnterUI = "EnterUI";

    public static final String CALLBACK_TYPE_ExitSdk = "ExitSdk";

    public static final String CALLBACK_TYPE_Dialog = "Dialog";

    public static final String CALLBACK_TYPE_SCREENSTATEC = "ChangeScreenState";

    public static final String CALLBACK_CheckPermissions = "CheckPermissions";

    public static void unity3dSendMessage(String message) {
        // A lower logLevel means more logging: message bodies are logged at level 2 or below, and
        // errors in callback only at level 0 or below.
        if (SdkRoot.logLevel <= 2) {
            Log.d("SdkRoot", "send message to Unity3D, message data=" + message);
        }

        UnityPlayer.UnitySendMessage(U3D_GAMEOBJECT_NAME, U3D_FUNCTION_NAME, message);
    }

    /**
     * 直接回调Unity接口
     * @param callbackType 回调类型
     * @param code 状态码
     * @param data 回调数据
     */
    public static void callback(String callbackType, int code, Object data) {
        try {
            // Example: doLoginCallback(0, "abc") yields one object with the Login type, code 0 and
            // data "abc"; a null data leaves the data key out, because org.json's put drops null
            // values.
            JSONObject jo = new JSONObject();
            jo.put(Constant.JSON_TAG_CallbackType, callbackType);
            jo.put(Constant.JSON_TAG_Code, code);
            jo.put(Constant.JSON_TAG_Data, data);

            unity3dSendMessage(jo.toString());
        } catch (Throwable e) {
            if (SdkRoot.logLevel <= 0) {
                Log.e("SdkRoot", "call back to Unity3D error: " + e.getMessage(), e);
            }
        }
    }

    public static void doDialogCallback(int code, String data){
        callback(CALLBACK_TYPE_Dialog,code,data);
    }
    public static void doInitSdkCallback(int code, String data) {
        callback(CALLBACK_TYPE_InitSDK, code, data);
    }

    public static void doLoginCallback(int code, String data) {
        callback(CALLBACK_TYPE_Login, code, data);
    }

    public static void doLogoutCallback(int code, String data) {
        callback(CALLBACK_TYPE_Logout, code, data);
    }

    public static void doPayCallback(int code, String data) {
        callback(CALLBACK_TYPE_Pay, code, data);
    }

    public static void doEnterUICallback(int code, String data){
        callback(CALLBACK_TYPE_EnterUI, code, data);
    }

    public static void doExitSdkCallback(int code, String data) {
        callback(CALLBACK_TYPE_ExitSdk, code, data);
    }
    public static void doGetValueSdkCallback(int code, String type) {
        callback(CALLBACK_TYPE_GETVALUE, code, type);
    }
    /**
     * Wraps gid and value into a JSON string and passes it to the String overload, so Unity
     * receives the GetValue type with that string as its data.
     */
    public static void doGetValueSdkCallback(int code,int gid,String value) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(Constant.JSON_TAG_Gid, gid);
            obj.put(Constant.JSON_TAG_GValue, value);
            doGetValueSdkCallback(code,obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void doScreenStateChangeCallbak(int code, int state) {
        try {
            JSONObject obj = new JSONObject();
            // state is one of the Constant.ScreenEvent_ values passed in by PluginActivity's
            // receiver listener.
            obj.put(Constant.JSON_Tag_ScreenEvent, state);
            callback(CALLBACK_TYPE_SCREENSTATEC, code, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doCheckPermissionCallback(int code, String pms) {
        callback(CALLBACK_CheckPermissions, code, pms);
    }

    /**
     * 用户信息上报
     * @param type 上报类型
     * @param userName 用户名
     * @param real 是否实名认证
     * @param isMinor 是否未成年
     * @param extraData 附加数据
     */
    public static void doSendUserInfoCallback(int type, String userName, boolean real, boolean isMinor, String extraData){
        try {
            Map<String, String> mpInfo = new HashMap<>();
            // Every value is a string: the publisher id and both flags go through String.valueOf,
            // so the flags arrive as "true" or "false".
            mpInfo.put(Constant.Tag_GameId, Constant.Game_ID);
            mpInfo.put(Constant.TAG_Publisher, String.valueOf(SdkRoot.PublisherId));
            mpInfo.put(Constant.Tag_UserName, userName);
            mpInfo.put(Constant.JSON_Tag_RealNameStatus, String.valueOf(real));
            mpInfo.put(Constant.JSON_Tag_Minor, String.valueOf(isMinor));
            // extraData is left out of the map when it is null or empty, rather than sent as an
            // empty value.
            if(!TextUtils.isEmpty(extraData))
                mpInfo.put(Constant.Tag_ExtraData, extraData);
            SdkRoot.sendUserInfo(mpInfo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
