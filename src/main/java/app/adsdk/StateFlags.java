/*
 * Exposes a volatile initialization flag that starts false.
 */
package app.adsdk;

public class StateFlags {

    private static volatile boolean initialized = false;
    public static boolean isInitialized(){
        return initialized;
    }
}
