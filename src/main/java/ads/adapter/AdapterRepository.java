/*
 * Keeps the ad platforms to load, builds one adapter per platform and starts adapters with each
 * platform's stored configuration. A caller registers platforms with addPlatform, calls
 * initAllAdapters to create and map the adapters, then passes adapters to initAdapter and looks
 * them up with getAdapter. Adapters that fail to start, by callback or by exception, stay in
 * failedAdapters until a success callback removes them. All of this state lives in the one
 * instance returned by getInstance.
 */
package ads.adapter;

import data.AdDataRepository;
import data.AdStatistics;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import ads.platform.AdPlatformManager;
import app.adconfig.AdConfigManager;
import app.adsdk.AdLoadCallback;
import config.AdConfig;
import app.adcommon.AdError2;
import com.minovex.adsdk.common.util.AdLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdapterRepository{

    /**
     * Filled by addPlatform; as a HashSet it keeps a platform added twice only once.
     */
    private final Set<Platform> platforms = new HashSet<>();
    /**
     * Holds every adapter initAdapter has started, whether or not it succeeded, so initialize
     * never runs twice for one adapter.
     */
    private final Set<Adapter> initializedAdapters = new HashSet<>();
    private final Set<Adapter> failedAdapters = new HashSet<>();
    /**
     * Filled only by initAllAdapters; a platform whose adapter could not be created has no entry.
     */
    private final Map<Platform, Adapter> adaptersByPlatform = new HashMap<>();

    public void initAdapter(Adapter adapter) {
        try {
            if(adapter == null || initializedAdapters.contains(adapter)){
                return;
            }
            // Marked before initialize runs, so an adapter whose initialize throws is also skipped
            // by any later call.
            initializedAdapters.add(adapter);
            long adapterTime = System.currentTimeMillis();
            // message is built but never logged
            new StringBuilder().append("doInitAdapter : ").append(adapter.getPlatform());
            final AdConfig.PlatformConfig platformConfig = AdDataRepository.getInstance().getPlatformConfig(adapter.getPlatform().getName());
            adapter.initialize(AdConfigManager.getInstance().getApplication(), platformConfig.params, AdPlatformManager.getInstance().buildExtras(platformConfig.extras), new AdLoadCallback() {
                @Override
                public void onFailure(AdError2 error) {
                    // The numeric error code is turned into a string for the report, and the
                    // adapter then counts as failed.
                    AdStatistics.reportFailure(adapter.getPlatform(), error.getCode() + "", error.getMessage());
                    failedAdapters.add(adapter);
                }

                @Override
                public void onSuccess() {
                    // Clears a failure recorded earlier for the same adapter.
                    failedAdapters.remove(adapter);
                }
            });
            if (AdLogger.isEnabled()) {
                final long duration = Math.abs(System.currentTimeMillis() - adapterTime);
                AdLogger.logInfo("ADSDK.AdapterRepository", "adapter init Platform : " + adapter.getPlatform() + "  duration : " + duration);
            }
        } catch (Throwable e) {
            // Any Throwable from the config lookup or from initialize lands here and leaves the
            // adapter both initialized and failed.
            e.printStackTrace();
            failedAdapters.add(adapter);
            AdLogger.logError("ADSDK.AdapterRepository", "sendAdapter2MainThread() exception = " + e.toString());
        }
    }

    public void initAllAdapters(){
        long startTime = System.currentTimeMillis();
        // Only creates and maps adapters; none of them is initialized here.
        for (Platform platform: platforms) {
            Adapter adapter = createAdapter(platform);
            if(adapter != null){
                adaptersByPlatform.put(platform, adapter);
            } else {
                // message is built but never logged
                new StringBuilder().append("please Check whether the platform is connected: ").append(platform);
            }
        }
        AdLogger.logInfo("ADSDK.AdapterRepository","reflect all platform use total  :" + (System.currentTimeMillis() - startTime) + " init over size: " + platforms.size());
    }

    public Adapter createAdapter(Platform platform) {
        Adapter adapter = null;
        try {
            switch (platform){
                case APPLOVINMAX:
                    // This adapter class is referenced directly, while the next case loads its
                    // class by name, so a missing class there throws, is caught below and yields
                    // null.
                    adapter = MaxAdapter.class.newInstance();
                    break;
                case PANGLE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.pangle.PangleAdapter").newInstance();
                    break;
                // Any other platform gets no adapter and null is returned.
                default:
                    break;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return adapter;
    }

    private static class SingletonHolder {
        /**
         * Created when the JVM first initializes this holder class, which happens on the first
         * getInstance call.
         */
        private static final AdapterRepository instance = new AdapterRepository();
    }

    public static AdapterRepository getInstance() {
        return AdapterRepository.SingletonHolder.instance;
    }

    private AdapterRepository() {
    }

    public void addPlatform(Platform platform) {
        platforms.add(platform);
    }



    public Adapter getAdapter(Platform platform){
        // Null for a platform that was never registered or whose adapter could not be created.
        return adaptersByPlatform.get(platform);
    }
}
