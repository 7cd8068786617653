package alvotor.apps.android.driver.notifications;

import alvotor.apps.android.driver.repository.OrdersRepository;
import alvotor.apps.android.driver.repository.PushRepository;

/**
 * Each setter writes one package-private field; setDispatcher sets messageRepository and
 * setRepository sets pushRepository.
 */
public final class NotificationReceiverFields {
  public static void setDispatcher(
      NotificationReceiver instance, OrdersRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void setRepository(NotificationReceiver instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }
}
