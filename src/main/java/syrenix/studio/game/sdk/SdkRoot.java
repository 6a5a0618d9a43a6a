/*
 * Static hub between the game and the SDK: it holds the current IGameSdk and the plugin Activity
 * in static fields that every caller shares. Each lifecycle forwarder, and init, checks for a game
 * SDK first and does nothing while none is set, so the activity may forward callbacks before
 * setGameSdk runs. getApplicationMetaData and sendUserInfo dereference the plugin, so setPlugin
 * must come before either of them. sendUserInfo turns a map into form fields and hands them to an
 * SdkHttpTask, which posts on its own thread and answers the listener on the UI thread.
 */
package syrenix.studio.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import syrenix.studio.game.sdk.base.Constant;
import syrenix.studio.game.sdk.base.IGameSdk;
import syrenix.studio.game.sdk.http.SdkHttpListener;
import syrenix.studio.game.sdk.http.SdkHttpTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's entry to the SDK: the scripts reach the game SDK through getGameSdk(), and the plugin
 * activity hands each lifecycle callback on through here.
 */
public class SdkRoot {
    public static int logLevel = 2;
    public static int PublisherId = 0;
    /** Where sendUserInfo posts. */
    public static String UserInfoURL = Constant.URL_SendUserInfo;

    /**
     * Replaced outright by setGameSdk, so a later call, such as a test installing a subclass,
     * redirects every forwarder from its next call on.
     */
    private static IGameSdk gameSdk;
    /**
     * Dereferenced without a check; its package name picks the meta-data that is read, and its
     * main looper is where HTTP answers arrive.
     */
    private static Activity plugin;

    public static void setGameSdk(IGameSdk sdk) {
        gameSdk = sdk;
    }

    public static IGameSdk getGameSdk() {
        return gameSdk;
    }

    public static void setPlugin(Activity activity) {
        plugin = activity;
    }

    public static void init(String info) {
        if (gameSdk != null) gameSdk.initSdk(info);
    }

    /** The application's meta-data of that name as text, null when there is none. */
    public static String getApplicationMetaData(String key) {
        try {
            // GET_META_DATA is what makes metaData get filled in; without that flag the lookup
            // below would always give null.
            ApplicationInfo info = plugin.getPackageManager()
                    .getApplicationInfo(plugin.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when the key holds a value that is not a String.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 用户信息上报: posts info as form fields to UserInfoURL. */
    public static void sendUserInfo(Map<String, String> info, SdkHttpListener listener) {
        // One form field for each map entry, in the map's iteration order; for example
        // {"minor":"false"} becomes the field minor=false.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : info.entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        // A new task on every call; the method returns at once, and the listener, which may be
        // null, hears back later on the UI thread.
        new SdkHttpTask(plugin).doPost(listener, params, UserInfoURL);
    }

    public static void onStart() {
        if (gameSdk != null) gameSdk.onStart();
    }

    public static void onResume() {
        if (gameSdk != null) gameSdk.onResume();
    }

    public static void onPause() {
        if (gameSdk != null) gameSdk.onPause();
    }

    public static void onStop() {
        if (gameSdk != null) gameSdk.onStop();
    }

    public static void onDestroy() {
        if (gameSdk != null) gameSdk.onDestroy();
    }

    public static void onBackPressed() {
        if (gameSdk != null) gameSdk.onBackPressed();
    }

    public static void onRestart() {
        if (gameSdk != null) gameSdk.onRestart();
    }

    public static void onNewIntent(Intent intent) {
        if (gameSdk != null) gameSdk.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameSdk != null) gameSdk.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration config) {
        if (gameSdk != null) gameSdk.onConfigurationChanged(config);
    }

    public static void onRestoreInstanceState(Bundle state) {
        if (gameSdk != null) gameSdk.onRestoreInstanceState(state);
    }

    public static void onSaveInstanceState(Bundle state) {
        if (gameSdk != null) gameSdk.onSaveInstanceState(state);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (gameSdk != null) gameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
