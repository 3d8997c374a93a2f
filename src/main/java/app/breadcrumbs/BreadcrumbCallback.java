package app.breadcrumbs;

import androidx.annotation.Nullable;

/**
 * Callback for breadcrumb events.
 */
public interface BreadcrumbCallback {
    /**
     * The breadcrumb may be null, so implementations must handle that case.
     */
    void accept(@Nullable Breadcrumb breadcrumb);
}
