/*
 * Process-wide singleton that sets up the A/B test manager and reads experiment values from it.
 * init configures the manager with a bundled default config file and a callback that forwards its
 * events and properties to analytics. When color is 1, init also starts luid generation; once a
 * luid arrives, the manager is configured again, the luid is stored under "bp-luid" and it is
 * given to the crash logger. All value getters go through getExperiment, which looks a key up in
 * the manager's experiment map and falls back to a default.
 */
package app.abtest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crashreport.CrashlyticsLogger;
import app.glide.AppConfig2;

import com.learnings.analyze.EventTracker;
import com.minovex.App;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.LuidGeneratorFactory;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.PurchaseHelper;

import java.util.Map;

public class AbTestConfig {
    /**
     * Stays false, because init resets it before each manager setup; it is passed on as the
     * manager's debug flag.
     */
    private boolean debugMode = false;
    String groupId = null;
    String cachedGroupId = null;
    private AbTestConfig() {
    }

    /**
     * Reads a key through getString, so a missing key or a value of another type yields "1" rather
     * than null.
     */
    @Nullable
    private String getConfigValue(String key) {
        return getString(key,"1");
    }

    private static volatile AbTestConfig instance = null;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static AbTestConfig getInstance() {
        if (instance == null) {
            synchronized (AbTestConfig.class) {
                if (instance == null) {
                    instance = new AbTestConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Runs in the luid generator's callback: it re-initialises the manager with the luid, then
     * persists the luid and tags crash reports with it.
     */
    private void initAnalytics(Context context, String luid) {
        initAbTest(context, debugMode, true, luid);
        MmkvStore.putString("bp-luid", luid);
        CrashlyticsLogger.setUserId(luid);
    }

    /**
     * The debugMode argument is passed on as the manager's debug flag.
     */
    private void initAbTest(Context context, boolean debugMode, boolean needGroupConfig, String choosePartyLuid) {
        // Defaults come from config/abtest_config.json, and events, event properties and user
        // properties raised by the manager are forwarded unchanged to AnalyticsHub and
        // EventTracker.
        AbTestManager.getInstance().init(new AbInitParams()
                .setContext(context)
                .setDebug(debugMode)
                .setProductionId(AppConfig2.PRODUCTION_ID)
                .setDefaultConfigFileName("config/abtest_config.json")
                .setEventCallback(new AbTestManager.EventCallback() {
                    @Override
                    public void sendEvent(String eventName, Bundle bundle) {
                        AnalyticsHub.logEvent(eventName, bundle);
                    }

                    @Override
                    public void setEventProperty(String key, String value) {
                         EventTracker.setEventProperty(key, value);
                    }

                    @Override
                    public void setUserProperty(String key, String value) {
                         EventTracker.setUserProperty(key, value);
                    }
                }));
    }




    public String getCategoryOrderTest() {
        String variable = getConfigValue("category_order_test");
        return variable == null ? "1":variable;
    }




    /**
     * Returns the stored value only when its class equals clazz exactly. A String is parsed and a
     * Number (Gson reads JSON numbers as Double) converted for Integer or Long targets. Anything
     * else, a parse failure or an exception yields defaultValue.
     * Example: "12" or 12.0 as Integer gives 12; "abc" gives the default.
     */
    public <T> T getExperiment(String key, Class<T> clazz, T defaultValue) {
        try {
            Map<String, Object> map = AbTestManager.getInstance().getAllExperiments();
            T value = (T) map.get(key);
            if (value != null && value.getClass().equals(clazz)) {
                return value;
            }
            if (value instanceof Number && clazz.equals(Integer.class)) {
                return (T) Integer.valueOf(((Number) value).intValue());
            }
            if (value instanceof Number && clazz.equals(Long.class)) {
                return (T) Long.valueOf(((Number) value).longValue());
            }
            if (value != null && value.getClass().equals(String.class)) {
                String valueStr = (String) value;
                if (clazz.equals(Integer.class)) {
                   return (T)Integer.valueOf(valueStr);
                }
                if (clazz.equals(Long.class)) {
                    return (T)Long.valueOf(valueStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * True only for the exact, case-sensitive string "on"; the default applies when the key is
     * missing, so isOn(key, "on") is true for an absent key.
     */
    public boolean isOn(String key,String defaultValue) {
        String experiment = getExperiment(key, String.class,defaultValue);
        return "on".equals(experiment);
    }

    public String getNewUserAd() {
        String variable = getConfigValue("new_user_ad");
        return variable == null ? "1":variable;
    }



    public boolean isEnabled() {
        return true;
    }

    /**
     * Fetched from the manager on the first call and reused afterwards; a null result is not kept,
     * so the manager is asked again next time.
     */
    public String getCachedGroupId() {
        if (cachedGroupId == null) {
            cachedGroupId = AbTestManager.getInstance().getGroupId(App.getInstance());
        }
        return cachedGroupId;
    }

    /**
     * Users whose country is "BR" read image_test_br and all others read image_test_v2; since a
     * missing key already yields "1", "default" comes back only for an empty stored string.
     */
    public String getImageTest(){

        String value;
        String country = AbTestUtil.getCountry(BaseApplication.appContext);
        if ("BR".equals(country)){
            value = getConfigValue("image_test_br");
        }else{
            value = getConfigValue("image_test_v2");
        }
        return TextUtils.isEmpty(value)?"default":value;
    }

    public String getLockIconSize(){
        String variable = getConfigValue("lock_icon_size_test");
        return variable == null ? "1":variable;
    }

    public String getBanSwitch(){

        getConfigValue("ban_switch_number");

        return "1";
    }

    public String getCollageFirstTest() {
        String variable = getConfigValue("collage_first_test");
        return variable == null ? "1":variable;
    }

    public String getShowVerseAmenTest(){

        getConfigValue("show_verse_Amen_test");

        return "2";
    }


    /**
     * Hands the analytics user id to the purchase helper and configures the manager at once
     * without a luid; when color is 1, the generator's callback configures it a second time with
     * the luid.
     */
    public void init(Context context,int color){
        debugMode = false;
        if (color == 1) {
            LuidGeneratorFactory.createLuidGenerator().asynGenerator(choosePartyLuidFromLib -> initAnalytics(context, choosePartyLuidFromLib));
        }
        PurchaseHelper.getInstance().setUserId(EventTracker.getUserId());
        initAbTest(context, debugMode, false, "");
    }

    /**
     * Null or empty ids are ignored; otherwise the id is kept in groupId and handed to the
     * manager.
     */
    public void setGroupId(String groupId){
        if (!TextUtils.isEmpty(groupId)) {
            this.groupId = groupId;
            AbTestManager.getInstance().setGroupId(App.getInstance(), groupId);
        }
    }


    /**
     * Uses the Integer path of getExperiment, so numeric values and numeric strings are converted
     * and a non-numeric string gives the default.
     */
    public int getInt(String key,int defaultValue) {
        return getExperiment(key, Integer.class, defaultValue);
    }

    public String getString(String key,String defaultValue) {
        return getExperiment(key, String.class, defaultValue);
    }



    public Map<String, Object> getAllExperiments(){
        return AbTestManager.getInstance().getAllExperiments();
    }
}
