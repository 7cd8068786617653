package alvotor.apps.android.driver.notifications;

import alvotor.apps.android.driver.persistence.MessageDao;
import alvotor.apps.android.driver.repository.PushRepository;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

/**
 * Go by parameter types: setDispatcher stores an ApiService in apiService, and setPushStore stores
 * a MessageDao in messagesDao.
 */
public final class PushReceiverFields {
  public static void setRepository(PushReceiver instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }

  public static void setDispatcher(PushReceiver instance, ApiService pushStore) {
    instance.apiService = pushStore;
  }

  public static void setPushStore(PushReceiver instance, MessageDao messageDao) {
    instance.messagesDao = messageDao;
  }
}
