package alvotor.apps.android.driver.screens.chat;

/**
 * injectFragment casts the component to this type before injecting.
 */
public interface FragmentInjector {
    void inject(MessagesFragment fragment);
}
