/*
 * Reads an attribution map handed over by the attribution callback and returns at once when the
 * map is null.
 */
package com.minovex.common.analyze;

import android.text.TextUtils;

import java.util.Map;

public class AttributionHelper {
    public static void validateAttributionMap(Map<String, String> attributionData) {
        if (attributionData == null) {
            return;
        }

        if (TextUtils.isEmpty(attributionData.get("media_source"))) {
            String status = attributionData.get("af_status");
        }

        for (String key : attributionData.keySet()) {
        }
    }
}
