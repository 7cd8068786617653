package alvotor.apps.android.driver.di;

import android.content.Context;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;

public final class AppDatabaseFactory {
  /**
   * Passes the database from DatabaseModule.createDatabase through
   * Preconditions.checkNotNullFromProvides before returning it.
   */
  public static AbstractAppDatabase provideAppDatabase(DatabaseModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createDatabase(context));
  }
}
