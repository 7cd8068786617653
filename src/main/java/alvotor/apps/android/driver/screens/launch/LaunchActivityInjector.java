package alvotor.apps.android.driver.screens.launch;

/**
 * LaunchActivityBase.inject() casts generatedComponent()'s result to this type, so it must implement it.
 */
public interface LaunchActivityInjector {
    void inject(LaunchActivity launchActivity);
}
