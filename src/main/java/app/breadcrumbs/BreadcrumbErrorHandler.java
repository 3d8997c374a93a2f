package app.breadcrumbs;

import androidx.annotation.Nullable;

import logger.Logger2;

public class BreadcrumbErrorHandler implements BreadcrumbCallback {
    @Override
    public void accept(@Nullable Breadcrumb breadcrumb) {
        // Ignores the breadcrumb itself and only logs a fixed message.
        Logger2.logWarn("Could not register handler for breadcrumbs events.");
    }
}
