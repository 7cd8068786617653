package alvotor.apps.android.driver.di;

import android.content.Context;

import alvotor.apps.android.driver.persistence.AbstractAppDatabase;

public final class AppDatabaseFactory implements i.a.a {
  /**
   * Passes the database from DatabaseModule.createDatabase through g.b.d_2.d before returning it.
   */
  public static AbstractAppDatabase provideAppDatabase(DatabaseModule instance, Context context) {
    return g.b.d_2.d(instance.createDatabase(context));
  }
}
