/*
 * Hands out the message DAO for injection by asking DatabaseModule for it on the given database; a
 * null result throws NullPointerException instead of being injected.
 */
package alvotor.apps.android.driver.di;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;
import alvotor.apps.android.driver.persistence.MessageDao;

public final class MessageDaoFactory {
  /**
   * Returns a MessageDao, obtained from DatabaseModule.provideMessageDao for the given database.
   */
  public static MessageDao provideMessageDao(DatabaseModule instance, AbstractAppDatabase database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMessageDao(database));
  }
}
