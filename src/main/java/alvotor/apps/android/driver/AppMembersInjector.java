/*
 * Static setters that write each injected dependency straight into a field of App; they do no null
 * check, so whatever value the caller passes is stored as is.
 */
package alvotor.apps.android.driver;

import androidx.hilt.work.HiltWorkerFactory;

import alvotor.apps.android.driver.persistence.MessageDao;
import alvotor.apps.android.driver.persistence.OrderDao;

public final class AppMembersInjector {
  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectOrderDao(App instance, OrderDao orderDao) {
    instance.orderDao = orderDao;
  }

  public static void injectMessageDao(App instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }
}
