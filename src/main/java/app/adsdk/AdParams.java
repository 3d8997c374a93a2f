/*
 * Carries an ad request's id, tag and ad type, plus a free-form map of extra parameters that can
 * be filled after construction.
 */
package app.adsdk;

import com.minovex.adsdk.common.AdType;

import java.util.HashMap;
import java.util.Map;

public class AdParams {
    AdType adType;
    String adId;
    String tag;

    /**
     * 基本属性
     */
    public AdParams(String adId, String tag, AdType adType){
        this.adType = adType;
        this.adId = adId;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    private Map<String, Object> params = new HashMap<>();

    /**
     * 实例化后， 可以设置扩展参数
     */
    public Map<String, Object> getParams() {
        // Returns the live map, so entries added through it and through putParam land in the same
        // place.
        return params;
    }

    public String getAdId() {
        return adId;
    }

    public void putParam(String key, Object value){
        // A repeated key replaces the earlier value.
        params.put(key , value);
    }
}
