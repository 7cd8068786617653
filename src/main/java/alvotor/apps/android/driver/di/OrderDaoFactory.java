/*
 * A static provider that asks DatabaseModule for the order DAO and runs the result through
 * Dagger's non-null check, so a null from the module fails at injection time.
 */
package alvotor.apps.android.driver.di;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;
import alvotor.apps.android.driver.persistence.OrderDao;

public final class OrderDaoFactory {
  /**
   * Returns an OrderDao, obtained from DatabaseModule.provideOrderDao for the given database.
   */
  public static OrderDao provideOrderDao(DatabaseModule instance, AbstractAppDatabase database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOrderDao(database));
  }
}
