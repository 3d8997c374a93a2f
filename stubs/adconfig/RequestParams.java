/* Stand-in for the start parameters of the vendor user-tag SDK (not served). */
package adconfig;

import android.content.Context;

public class RequestParams {
    final long firstLaunchTime;
    final String userId;

    private RequestParams(Builder builder) {
        firstLaunchTime = builder.firstLaunchTime;
        userId = builder.userId;
    }

    public static class Builder {
        private long firstLaunchTime;
        private String userId;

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

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
