/*
 * A single-method injection target, implemented by the component that generatedComponent returns.
 */
package alvotor.apps.android.driver.screens.chat;

/**
 * injectFragment casts the component to this type before injecting.
 */
public interface MessagesFragmentInjector {
    void inject(MessagesFragment fragment);
}
