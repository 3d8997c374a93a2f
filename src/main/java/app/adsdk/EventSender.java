/*
 * Sets an event property by key and sends a named event with a Bundle of parameters.
 */
package app.adsdk;

import android.os.Bundle;

public interface EventSender {

    void setEventProperty(String key, String value);

    void sendEvent(String eventId, Bundle bundle);
}
