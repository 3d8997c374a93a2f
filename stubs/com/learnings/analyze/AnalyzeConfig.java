/* Stand-in for the configuration of the vendor analytics SDK (not served): keeps what the app sets. */
package com.learnings.analyze;

import android.content.Context;

import com.learnings.analytics.common.LogLevel;

import tracking.AttributionListener;

public class AnalyzeConfig {
    final Context context;
    final String channel;
    final String appVersion;

    private AnalyzeConfig(Builder builder) {
        context = builder.context;
        channel = builder.channel;
        appVersion = builder.appVersion;
    }

    public static class Builder {
        private final Context context;
        private String channel;
        private String appVersion;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLogLevel(LogLevel logLevel) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDevKey(String devKey) {
            return this;
        }

        public Builder setAttributionListener(AttributionListener listener) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AnalyzeConfig build() {
            return new AnalyzeConfig(this);
        }
    }
}
