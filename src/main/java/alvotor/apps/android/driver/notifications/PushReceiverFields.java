package alvotor.apps.android.driver.notifications;

import alvotor.apps.android.driver.persistence.MessageDao;
import alvotor.apps.android.driver.repository.PushRepository;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

/**
 * Each setter writes one injected field: setApiService stores an ApiService in apiService, and
 * setMessagesDao stores a MessageDao in messagesDao.
 */
public final class PushReceiverFields {
  public static void setPushRepository(PushReceiver instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }

  public static void setApiService(PushReceiver instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void setMessagesDao(PushReceiver instance, MessageDao messageDao) {
    instance.messagesDao = messageDao;
  }
}
