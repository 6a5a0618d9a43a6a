/*
 * Contract between the game and a platform SDK. It has string-argument entry points for init,
 * login, logout, pay, UI and extra SDKs, plus hooks that mirror the Android activity lifecycle.
 * CFBaseGameSdk implements it, reads each info string as JSON and runs the work on the UI thread.
 */
package syrenix.studio.game.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IGameSdk {
    void initSdk(String info);//初始化
    void login(String info);//登录
    void logout();//登出
    void pay(String info);//充值
    void enterUI(String info);//进入界面
    void exitSdk();//退出
    void initExtraSDK(String info);//初始化额外SDK(包括推送等等)
    void startExtraSdk(String info);//启动额外SDK(包括推送等等)
    /**
     * The value passed is one of the Constant.ExtraValueType_* codes, and an empty string comes
     * back for any other code.
     */
    String getExtraValue(int value);
    int GetCFChannel();//获取渠道号

    void onBackPressed();//返回键
    void onUserAgreed();//用户协议确认
    void onRestart();//重启
    void onSaveInstanceState(Bundle state);
    void onStart();
    void onRestoreInstanceState(Bundle state);
    void onNewIntent(Intent newIntent);
    void onStop();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onPause();
    void onResume();
    void onConfigurationChanged(Configuration config);
    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);
    void onDestroy();


}
