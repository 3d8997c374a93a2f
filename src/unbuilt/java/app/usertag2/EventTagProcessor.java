/*
 * Passes grouped remote data through the SDK settings store. setAfData replaces the stored
 * settings and the event tags with the group's items, and onAdFill later copies the stored
 * settings back into the event tags. The tags receive each item's value, while the settings keep
 * its flag, which onAdFill passes through parseValue.
 */
package app.usertag2;

import java.util.List;
import java.util.Map;

import app.activity.AdSettingsProvider;
import app.activity.SettingsLoader;
import app.tagconfig.AdConfigUpdate;
import app.tagconfig.RequestParams;
import app.usertag.RemoteConfig;

/**
 * 1.将分组数据保存到本地
 * 2.添加事件数据到tag
 */
public class EventTagProcessor extends AbstractUserTagProcessor {
    public EventTagProcessor(AdConfigUpdate config) {
        super(config);
    }

    @Override
    public void setAfData(RemoteConfig data) {
        AdSettingsProvider.Settings settings = getSdkSettings(SettingsLoader.getInstance().getContext());
        RemoteConfig.Group group = data.getGroup();
        Map<String, String> tagMap = getConfig().getEventTags().getMap();

        // A missing group leaves both the settings and the tags untouched.
        if (group == null) {
            return;
        }
        List<RemoteConfig.Group.Item> items = group.getItems();
        // Only a non-empty item list triggers the reset; both stores are cleared first so that
        // keys missing from the new group do not survive.
        if (items != null && !items.isEmpty()) {
            settings.clear();
            tagMap.clear();
            for (RemoteConfig.Group.Item item : items) {
                final String key = item.getKey();
                tagMap.put(key, item.getValue());
                settings.putValue(key, item.getFlag());
            }
        }
    }

    @Override
    public void onAdFill(RequestParams params) {
        Map<String, Object> values = getSdkSettings(params.getContext()).getValues();
        if (values != null && !values.isEmpty()) {
            Map<String, String> tagMap = getConfig().getEventTags().getMap();
            for (Map.Entry<String, Object> item : values.entrySet()) {
                // Existing tags with the same key are replaced, and other keys are kept.
                tagMap.put(item.getKey(), RemoteConfig.Group.Item.parseValue(item.getValue().toString()));
            }
        }
    }
}
