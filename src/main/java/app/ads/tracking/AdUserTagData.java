/*
 * Holds six ad attribution tags as raw strings; setters store values as given, while getters and
 * toString replace null or empty values with "unset", so readers never see null.
 */
package app.ads.tracking;

import android.text.TextUtils;

public class AdUserTagData {
    private String mediaSource;
    private String campaignId;
    private String afStatus;
    private String optimizeGoal;
    private String optimizeModel;
    private String adValue;

    @Override
    public String toString() {
        // Built from the getters, so two objects that differ only in null versus empty fields give
        // the same text; AdUserTagManager compares these strings.
        return "AdUserTagData{" +
            "mediaSource='" + getMediaSource() + '\'' +
            ", campaignId='" + getCampaignId() + '\'' +
            ", afStatus='" + getAfStatus() + '\'' +
            ", optimizeGoal='" + getOptimizeGoal() + '\'' +
            ", optimizeModel='" + getOptimizeModel() + '\'' +
            ", adValue='" + getAdValue() + '\'' +
            '}';
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so setCampaignId("") makes getCampaignId
     * return "unset", the same as a stored value of "unset".
     */
    private String valueOrUnset(String value) {
        return TextUtils.isEmpty(value) ? "unset" : value;
    }

    public String getAdValue() {
        return valueOrUnset(adValue);
    }

    public String getAfStatus() {
        return valueOrUnset(afStatus);
    }

    public String getCampaignId() {
        return valueOrUnset(campaignId);
    }

    public String getMediaSource() {
        return valueOrUnset(mediaSource);
    }

    public String getOptimizeGoal() {
        return valueOrUnset(optimizeGoal);
    }

    public String getOptimizeModel() {
        return valueOrUnset(optimizeModel);
    }

    public void setAdValue(String adValue) {
        this.adValue = adValue;
    }

    public void setAfStatus(String afStatus) {
        this.afStatus = afStatus;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setOptimizeGoal(String optimizeGoal) {
        this.optimizeGoal = optimizeGoal;
    }

    public void setOptimizeModel(String optimizeModel) {
        this.optimizeModel = optimizeModel;
    }
}
