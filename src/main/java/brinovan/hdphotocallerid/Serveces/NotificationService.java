/*
 * Runs as a notification listener service that logs its create, destroy and connect events to
 * standard error and does nothing when notifications are posted or removed. getActiveNotifications
 * is overridden so callers always get an array, never null or an exception: a SecurityException,
 * any other exception or a null result from the platform becomes an empty array.
 */
package brinovan.hdphotocallerid.Serveces;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class NotificationService extends NotificationListenerService {
    public static final String SIMPLE_NAME = NotificationService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        System.err.println("NotificationListenerService created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.err.println("NotificationListenerService destroyed");
    }

    @Override
    public void onListenerConnected() {
        System.err.println("NotificationListenerService onListenerConnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        StatusBarNotification[] notis;
        try {
            notis = super.getActiveNotifications();
        } catch (SecurityException e) {
            // A SecurityException is dropped without output, while other exceptions print a stack
            // trace first.
            notis = null;
        } catch(Exception ex) {
            ex.printStackTrace();
            notis=null;
        }
        // This handles both caught failures and a null platform result, so callers can loop over
        // the result without checking for null.
        if (notis == null) {
            notis = new StatusBarNotification[0];
        }
        return notis;
    }
}
