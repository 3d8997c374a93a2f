/*
 * On each onAdFill, reads the ad settings store, not the common settings, using the request's
 * context to reach it.
 */
package app.usertag2;

import java.util.Map;

import app.tagconfig.AdConfigUpdate;
import app.tagconfig.RequestParams;

/**
 * common tag processor, copies the stored ad settings into the common tags.
 */
public class CommonTagProcessor extends AbstractUserTagProcessor {
    public CommonTagProcessor(AdConfigUpdate config) {
        super(config);
    }
    
    @Override
    public void onAdFill(RequestParams params) {
        Map<String, Object> values = getAdSettings(params.getContext()).getValues();
        // Without settings nothing changes; otherwise each value's toString is put into the common
        // tag map, replacing any tag with the same key and leaving other tags as they are.
        if(values!=null && !values.isEmpty()){
            Map<String, String> tagMap = getConfig().getCommonTags().getMap();
            for (Map.Entry<String, Object> item : values.entrySet()) {
                tagMap.put(item.getKey(), item.getValue().toString());
            }
        }
    }
}
