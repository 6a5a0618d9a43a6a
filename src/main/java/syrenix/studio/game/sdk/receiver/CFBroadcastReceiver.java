/*
 * Registers itself on the given context for screen-on, screen-off, user-present and
 * close-system-dialogs broadcasts, and passes each one to the ScreenStateListener. A
 * close-system-dialogs broadcast counts only when its reason extra is the Home key value; any
 * other reason is ignored. startObserver must run before a broadcast arrives, because onReceive
 * calls the listener without a null check. endObserver unregisters from the same context that
 * startObserver registered on.
 */
package syrenix.studio.game.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 锁屏、解锁、Home键广播: turns the screen on, screen off, user present and Home key broadcasts into
 * ScreenStateListener calls while observing.
 */
public class CFBroadcastReceiver extends BroadcastReceiver {
    /** The reason that the close-system-dialogs broadcast gives for the Home key. */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    /**
     * Other reasons, such as recent apps, fall through onReceive without any call.
     */
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * The context used both to register and to unregister; Android throws IllegalArgumentException
     * when unregistering a receiver that is not registered.
     */
    private final Context context;
    private ScreenStateListener listener;

    public CFBroadcastReceiver(Context context) {
        this.context = context;
    }

    /**
     * Sets the listener before registering, so the first broadcast already has a target.
     */
    public void startObserver(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, filter);
    }

    public void endObserver() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            // Reached only when the reason extra equals the Home key value; calling equals on the
            // constant means a missing extra gives false instead of throwing.
            listener.onHomePressed();
        }
    }
}
