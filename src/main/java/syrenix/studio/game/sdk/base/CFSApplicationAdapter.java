/*
 * Forwards application lifecycle events by reflection to an optional handler class named by
 * HandlerClassName, so the app runs unchanged when that class is absent. The class is looked up
 * once, on the first call, and methods are found by name and cached. Every failure is swallowed
 * and null is returned, so callers cannot tell a missing handler from a handler that returns null.
 */
package syrenix.studio.game.sdk.base;

import android.content.res.Configuration;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CFSApplicationAdapter {
    public static final String HandlerClassName = "syrenix.studio.game.sdk.CFApplicationHandler";
    public static final String Method_GetNextAcivityClassName = "getNextActivityClassName";
    public static final String Method_onCreate = "onCreate";
    public static final String Method_onTerminate = "onTerminate";
    public static final String Method_onConfigurationChanged = "onConfigurationChanged";
    public static final String Method_onLowMemory = "onLowMemory";

    /**
     * Set before the lookup, so a failed Class.forName is not retried and handleClass stays null
     * for the life of the process.
     */
    static boolean loadClassed = false;
    static Class handleClass = null;
    /**
     * Cache keyed by method name only; a lookup that throws is not stored and is tried again on
     * the next call.
     */
    static Map<String, Method> methods = new HashMap<String, Method>();

    static Object invokeMethod(String methodName, Object p0) {
        if (!loadClassed) {
            loadClassed = true;
            try {
                handleClass = Class.forName(HandlerClassName);
            } catch (ClassNotFoundException e) {

            }
        }
        if (handleClass != null) {
            try {
                Method method = null;
                if (methods.containsKey(methodName)) {
                    method = methods.get(methodName);
                } else {
                    // The method is looked up by the argument's type, or with no parameter types
                    // when there is none, and a found method is cached by name.
                    method = p0 != null ? handleClass.getDeclaredMethod(methodName, p0.getClass()) : handleClass.getDeclaredMethod(methodName);
                    if (method != null) {
                        methods.put(methodName, method);
                    }
                }
                if (method != null) {
                    method.setAccessible(true);
                    // The Class object is passed as the receiver, which invoke ignores only for
                    // static methods, so handler methods must be static; an instance method
                    // throws, and the call yields null. The declared parameter type must exactly
                    // match the argument's runtime class.
                    return p0!=null?method.invoke(handleClass,p0):method.invoke(handleClass);
                }

            } catch (Exception e) {

            }
        }
        return null;
    }

    public static void onCreate() {
        invokeMethod(Method_onCreate, null);
    }

    /**
     * Returns the handler's result cast to String, or null when the handler or the method is
     * absent; a non-String result throws ClassCastException.
     */
    public static String getNextActivityClassName() {
        Object realRet = invokeMethod(Method_GetNextAcivityClassName, null);
        if (realRet != null) {
            return (String) realRet;
        }

        return null;
    }

    public static void onTerminate() {
        invokeMethod(Method_onTerminate, null);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        invokeMethod(Method_onConfigurationChanged, configuration);
    }

    public static void onLowMemory() {
        invokeMethod(Method_onLowMemory, null);
    }

}
