/*
 * Callback for an operation's outcome, called with true when an error occurred.
 */
package com.minovex.ui.business.dailybonus;

public interface DailyBonusCallback {
    void onResult(boolean hasError);
}
