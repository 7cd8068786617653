/*
 * PushReceiverBase casts the generated component to this to inject PushReceiver.
 */
package alvotor.apps.android.driver.notifications;

public interface PushReceiverInjector {
  void injectReceiver(PushReceiver pushReceiver);
}
