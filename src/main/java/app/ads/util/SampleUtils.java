/*
 * Provides a sample number from 0 to 9999 that stays fixed for a UTC day. It is persisted as
 * date_number in the ad-config preferences and held in a static cache for the process.
 */
package app.ads.util;

import android.app.Application;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdSdkManager;

import java.util.Random;

import app.adsdk.PrefsStore;

public class SampleUtils {
    private static Integer cachedSampleNumber = null;

    public static int getSampleNumber() {
        // Once cached, the value is returned for the rest of the process even if the UTC date
        // later changes.
        if(cachedSampleNumber != null){
            return cachedSampleNumber;
        }
        Application application = AdSdkManager.getInstance().getApplication();
        String value = PrefsStore.getAdConfigPrefs(application).getStringOrDefault("adsdk_sample_random_number","");
        Random random = new Random();
        int randomNumber = random.nextInt(10000);

        String dateStr = DateUtils.getUtcDateString();

        if(TextUtils.isEmpty(value)){
            // 第一次
            cachedSampleNumber = randomNumber;
            PrefsStore.getAdConfigPrefs(application).putString("adsdk_sample_random_number", dateStr+"_"+randomNumber);
            return cachedSampleNumber;
        } else {

            // The stored form is yyyyMMdd_number. If the stored date is today's and the number is
            // 1234, the method returns 1234 without rewriting; an older date draws a fresh number
            // and overwrites the stored value.
            String[] array = value.split("_");

            String lastDateStr = array[0];
            int lastRandomNumber = Integer.parseInt(array[1]);

            if(TextUtils.equals(lastDateStr, dateStr)){
                // 同一天
                cachedSampleNumber = lastRandomNumber;
                return cachedSampleNumber;
            } else {
                cachedSampleNumber = randomNumber;
                PrefsStore.getAdConfigPrefs(application).putString("adsdk_sample_random_number", dateStr+"_"+randomNumber);
                return cachedSampleNumber;
            }

        }

        // 如果本地没有数据，缓存最新的随机数返回，并放到本地， 日期_随机数
            // 如果有本地存储最新的随机数
            //  如果 缓存时间是同一天， 直接返回本地随机数
                // 如果不是同一天， 则 生成新的随机数， 缓存并存到本地
    }
}
