package app.breadcrumbs;

/**
 * One breadcrumb event handed to a BreadcrumbCallback. Its handlers read nothing from it.
 */
public class Breadcrumb {
}
