/*
 * Reports how an ad load ended: success, or failure with an error.
 */
package app.adsdk;

import app.adcommon.AdError2;

public interface AdLoadCallback {
    void onSuccess();

    void onFailure(AdError2 adError2);
}
