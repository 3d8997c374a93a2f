/*
 * Stand-in for the vendor purchase wrapper's IEventListener (com.learnings.purchase.event, not
 * served): receives the wrapper's analytics events.
 */
package com.learnings.purchase.event;

import android.os.Bundle;

public interface IEventListener {
    void sendEvent(String name, Bundle params);
}
