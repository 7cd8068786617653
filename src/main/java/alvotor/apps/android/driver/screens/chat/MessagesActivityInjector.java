/*
 * Declares the single method that receives a messages activity for injection.
 */
package alvotor.apps.android.driver.screens.chat;

public interface MessagesActivityInjector {
    void inject(MessagesActivity activity);
}
