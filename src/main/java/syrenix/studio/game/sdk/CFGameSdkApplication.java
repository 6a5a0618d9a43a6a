/*
 * Application class that only runs the base SDK application's startup.
 */
package syrenix.studio.game.sdk;

import syrenix.studio.game.sdk.base.CFSDKApplication;

public class CFGameSdkApplication extends CFSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
