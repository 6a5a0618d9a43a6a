package syrenix.studio.game.sdk.receiver;

/**
 * The screen events that CFBroadcastReceiver reports.
 */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();

    void onHomePressed();
}
