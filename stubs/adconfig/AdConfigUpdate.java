/* Stand-in for the user-tag update of the vendor user-tag SDK (not served): the tags the SDK
 * worked out for this user (device class, RAM, resolution, first version, living days, OS). */
package adconfig;

public class AdConfigUpdate {
    private final Data data;

    public AdConfigUpdate(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private AdMetaInfo adMetaInfo;
        private Tag deviceCategory;
        private Value deviceRam;
        private Tag deviceResolution;
        private String firstAppVersion;
        private int livingDay;
        private String osVersion;

        public AdMetaInfo getAdMetaInfo() {
            return adMetaInfo;
        }

        public Tag getDeviceCategory() {
            return deviceCategory;
        }

        public Value getDeviceRam() {
            return deviceRam;
        }

        public Tag getDeviceResolution() {
            return deviceResolution;
        }

        public String getFirstAppVersion() {
            return firstAppVersion;
        }

        public int getLivingDay() {
            return livingDay;
        }

        public String getOsVersion() {
            return osVersion;
        }
    }

    public static class Tag {
        private TagType type;

        public TagType getType() {
            return type;
        }
    }

    public static class TagType {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Value {
        private Number value;

        public Number getValue() {
            return value;
        }
    }
}
