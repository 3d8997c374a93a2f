/* Stand-in for the attribution info of the vendor user-tag SDK (not served). */
package adconfig;

public class AdMetaInfo {
    private final String mediaSource;
    private final String campaign;

    public AdMetaInfo(String mediaSource, String campaign) {
        this.mediaSource = mediaSource;
        this.campaign = campaign;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getCampaign() {
        return campaign;
    }
}
