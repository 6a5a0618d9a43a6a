/*
 * Test double for the game's Application handler that records each hook as a string in one static
 * list, in call order, and names the game activity to open next.
 */
package syrenix.studio.game.sdk;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/** The game's optional Application handler, as a game supplies it; records what reaches it. */
public class CFApplicationHandler {
    /**
     * Static and shared by all callers; the list is not cleared here, so entries pile up.
     */
    static final List<String> events = new ArrayList<>();

    static void onCreate() {
        events.add("onCreate");
    }

    static void onTerminate() {
        events.add("onTerminate");
    }

    static void onConfigurationChanged(Configuration config) {
        // Records the orientation number, for example "onConfigurationChanged 2" for landscape.
        events.add("onConfigurationChanged " + config.orientation);
    }

    static void onLowMemory() {
        events.add("onLowMemory");
    }

    static String getNextActivityClassName() {
        return "com.brivobex.cf4.game.SyrenixGamePluginActivity";
    }
}
