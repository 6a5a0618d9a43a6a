package syrenix.studio.game.sdk.base;

import android.app.Application;

public class CFSDKApplication extends Application {
    @Override
    public void onCreate() {
        // The handler's onCreate runs before the platform Application.onCreate.
        CFSApplicationAdapter.onCreate();
        super.onCreate();
    }

}
