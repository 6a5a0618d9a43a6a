/*
 * Application subclass that hands each lifecycle callback to CFSApplicationAdapter before the
 * framework's own handling, so the reflective handler's onCreate runs before Application.onCreate
 * does.
 */
package syrenix.studio.game.sdk.base;

import android.app.Application;
import android.content.res.Configuration;

public class CFSDKApplication extends Application {
    @Override
    public void onCreate() {
        CFSApplicationAdapter.onCreate();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        CFSApplicationAdapter.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CFSApplicationAdapter.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        CFSApplicationAdapter.onLowMemory();
        super.onLowMemory();
    }

}
