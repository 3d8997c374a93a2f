/*
 * Reads feature switches: isShowDaily and isShowColorSurvey look up booleans in the Firebase
 * Remote Config singleton by the keys in the nested Firebase interface, while the test switches
 * return fixed values.
 */
package com.minovex.common.analyze;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.minovex.library.base.ConfigKeyUtil;
import com.minovex.library.base.MmkvStore;

import java.util.Random;

public class RemoteConfig {

    public interface Firebase {
        String IS_BANNER_SHOW_DAILY = "is_banner_show_daily";
        String IS_SHOW_COLOR_SURVEY = "survey_coloring_back";
        /**
         * Unlike the other keys, this one is built once at class load by appending ConfigKeyUtil's
         * suffix, so the key read differs by that suffix.
         */
        String DAILY_PUSH_NEW_JSON = "daily_push_new_json_" + ConfigKeyUtil.getSuffix();
    }

    public static boolean isBRLocalContentTest() {
        if (MmkvStore.containsKey("br_local_content_test")) {
            MmkvStore.getBoolean("br_local_content_test", true);
        } else {
            MmkvStore.putBoolean("br_local_content_test", new Random().nextBoolean());
        }
        return true;
    }

    public static boolean isStoryFirstImageTest() {
        return false;
    }


    public static boolean isShowDaily() {
        return FirebaseRemoteConfig.getInstance().getBoolean(Firebase.IS_BANNER_SHOW_DAILY);
    }

    public static boolean isShowColorSurvey() {
        return FirebaseRemoteConfig.getInstance().getBoolean(Firebase.IS_SHOW_COLOR_SURVEY);
    }


}
