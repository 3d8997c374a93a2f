package notify;

/**
 * Base of the app's notifiers. The daily picture notification is posted under
 * NotificationHelper.NOTIFICATION_ID, and NotificationHelper cancels it when the app comes back.
 */
public abstract class BaseNotifier {
}
