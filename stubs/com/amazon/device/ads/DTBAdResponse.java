/*
 * Stand-in for APS's DTBAdResponse: the bid answer for the requested slots.
 */
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }

    public DTBAdSize[] getDTBAds() {
        return sizes;
    }
}
