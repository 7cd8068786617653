package alvotor.apps.android.driver.di;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;
import alvotor.apps.android.driver.persistence.MessageDao;

public final class DaoFactory {
  /**
   * Returns a MessageDao, obtained from DatabaseModule.provideOrderDao for the given database.
   */
  public static MessageDao provideDao(DatabaseModule instance, AbstractAppDatabase database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOrderDao(database));
  }
}
