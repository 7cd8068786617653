/*
 * Supplies the messages view model class name through checkNotNullFromProvides, which rejects a
 * null result.
 */
package alvotor.apps.android.driver.screens.chat;

import dagger.internal.Preconditions;

public final class MessagesViewModelKeyModule {
  public static String provideViewModelKey() {
    return Preconditions.checkNotNullFromProvides(MessagesViewModelKey.getViewModelClassName());
  }
}
