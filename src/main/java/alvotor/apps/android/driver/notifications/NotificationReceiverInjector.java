/*
 * NotificationReceiverBase casts the generated component to this to inject NotificationReceiver.
 */
package alvotor.apps.android.driver.notifications;

public interface NotificationReceiverInjector {
  void injectReceiver(NotificationReceiver notificationReceiver);
}
