/* Stand-in for the event type of the vendor analytics SDK (not served): a name, its parameters and
 * the platforms it is meant for; send() hands it to the stand-in Analyze, which logs it. */
package event;

import android.os.Bundle;

import com.learnings.analyze.Analyze;

import java.util.Arrays;
import java.util.List;

import tracking.EventPlatform;

public class AnalyticsEvent {
    private final String name;
    private final Bundle params;
    private final List<EventPlatform> platforms;

    private AnalyticsEvent(Builder builder) {
        name = builder.name;
        params = builder.params;
        platforms = builder.platforms;
    }

    public String getName() {
        return name;
    }

    public Bundle getParams() {
        return params;
    }

    public List<EventPlatform> getPlatforms() {
        return platforms;
    }

    public void send() {
        Analyze.sendEvent(this);
    }

    public static class Builder {
        private final String name;
        private Bundle params;
        private List<EventPlatform> platforms;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setParams(Bundle params) {
            this.params = params;
            return this;
        }

        public Builder setPlatforms(EventPlatform... platforms) {
            this.platforms = Arrays.asList(platforms);
            return this;
        }

        public AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }
    }
}
