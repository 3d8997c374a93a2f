/*
 * Holds the latest map of integer config values in one lazily created instance; updateConfig
 * replaces the map on every call, even when success is false or the map is null.
 */
package app.adsdk;

import java.util.Map;

public class RemoteConfig {

    private Map<String, Integer> configMap;

    public void updateConfig(boolean success, Map<String, Integer> configMap){
        this.configMap = configMap;
        if (success && configMap != null) {
            configMap.toString();
        }
    }

    private RemoteConfig(){}


    public static RemoteConfig getInstance(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        private static final RemoteConfig INSTANCE = new RemoteConfig();
    }
}
