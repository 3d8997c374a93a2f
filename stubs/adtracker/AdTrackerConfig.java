/* Stand-in for the configuration of the vendor ad-revenue tracker (not served). */
package adtracker;

import android.content.Context;

public class AdTrackerConfig {
    final long firstLaunchTime;

    private AdTrackerConfig(Builder builder) {
        firstLaunchTime = builder.firstLaunchTime;
    }

    public static class Builder {
        private long firstLaunchTime;

        public Builder(Context context) {
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder setFirstLaunchTime(long firstLaunchTime) {
            this.firstLaunchTime = firstLaunchTime;
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public AdTrackerConfig build() {
            return new AdTrackerConfig(this);
        }
    }
}
