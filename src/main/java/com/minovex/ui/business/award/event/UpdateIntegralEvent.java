/*
 * Event carrying one integer count, fixed at construction and read back through getIntegralCount,
 * since no setter changes it.
 */
package com.minovex.ui.business.award.event;

import com.minovex.base.BaseEvent;

public class UpdateIntegralEvent extends BaseEvent {

    private int integralCount;

    public UpdateIntegralEvent(int integralCount) {
        this.integralCount = integralCount;
    }

    public int getIntegralCount() {
        return integralCount;
    }
}
