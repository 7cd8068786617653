package alvotor.apps.android.driver.di;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;
import alvotor.apps.android.driver.persistence.OrderDao;

public final class RepositoryFactory {
  /**
   * Returns an OrderDao, obtained from DatabaseModule.provideCartDao for the given database.
   */
  public static OrderDao provideRepository(DatabaseModule instance, AbstractAppDatabase database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCartDao(database));
  }
}
