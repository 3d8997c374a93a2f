/*
 * Breadcrumb callback that ignores the breadcrumb it receives, null or not, and only logs a
 * warning that handler registration failed.
 */
package app.breadcrumbs;

import androidx.annotation.Nullable;

import logger.Logger;

public class BreadcrumbErrorHandler implements BreadcrumbCallback {
    @Override
    public void accept(@Nullable Breadcrumb breadcrumb) {
        Logger.logWarn("Could not register handler for breadcrumbs events.");
    }
}
