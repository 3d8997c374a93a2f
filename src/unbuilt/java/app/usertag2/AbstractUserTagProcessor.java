/*
 * Base class for user tag processors. It keeps the AdConfigUpdate passed at construction for
 * subclasses and gives them static shortcuts to the common, ad and SDK settings held by the shared
 * AdSettingsProvider. The setConfig, setAfData and addLocalTags callbacks do nothing here, so a
 * subclass overrides only what it handles.
 */
package app.usertag2;

import android.content.Context;

import com.learnings.usertag.processor.IUserTagProcessor;

import java.util.Map;

import app.activity.AdSettingsProvider;
import app.tagconfig.AdConfigUpdate;
import app.tagevent.TagEvent;
import app.usertag.RemoteConfig;

public abstract class AbstractUserTagProcessor implements IUserTagProcessor {
    private AdConfigUpdate config;
    public AbstractUserTagProcessor(AdConfigUpdate config){
        this.config = config;
    }

    protected static AdSettingsProvider.Settings getCommonSettings(Context context){
        return AdSettingsProvider.getInstance().getCommonSettings(context);
    }
    
    protected static AdSettingsProvider.Settings getAdSettings(Context context){
        return AdSettingsProvider.getInstance().getAdSettings(context);
    }

    protected static AdSettingsProvider.Settings getSdkSettings(Context context){
        return AdSettingsProvider.getInstance().getSdkSettings(context);
    }
    
    @Override
    public void setConfig(TagEvent config) {

    }

    @Override
    public void setAfData(RemoteConfig data) {

    }

    @Override
    public void addLocalTags(Map<String, String> items) {

    }

    /**
     * Returns the config given to the constructor, which is never replaced afterwards.
     */
    protected AdConfigUpdate getConfig(){
        return config;
    }
}
