/*
 * Reports an operation's success flag together with an error value.
 */
package app.adsdk;

import app.adcommon.AdError2;

public interface ResultCallback {
    void onResult(boolean success, AdError2 error);
}
