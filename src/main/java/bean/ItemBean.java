package bean;

/**
 * Data of a list row that shows nothing of its own, such as the settings divider.
 */
public class ItemBean {
}
