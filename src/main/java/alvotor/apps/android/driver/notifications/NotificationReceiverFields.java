package alvotor.apps.android.driver.notifications;

import alvotor.apps.android.driver.repository.OrdersRepository;
import alvotor.apps.android.driver.repository.PushRepository;

/**
 * Each setter writes one package-private field; setOrdersRepository sets ordersRepository and
 * setPushRepository sets pushRepository.
 */
public final class NotificationReceiverFields {
  public static void setOrdersRepository(
      NotificationReceiver instance, OrdersRepository ordersRepository) {
    instance.ordersRepository = ordersRepository;
  }

  public static void setPushRepository(NotificationReceiver instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }
}
