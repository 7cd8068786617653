/*
 * Returns the fully qualified messages view model class name as a fixed string.
 */
package alvotor.apps.android.driver.screens.chat;

public final class MessagesViewModelKey {
  public static String getViewModelClassName() {
    return "alvotor.apps.android.driver.screens.chat.MessagesViewModel";
  }
}
