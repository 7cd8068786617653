package alvotor.apps.android.driver.screens.launch;

/**
 * LaunchActivityBase.inject() casts e()'s result to this type, so it must implement it.
 */
public interface LaunchActivityInjector {
    void injectActivity(LaunchActivity launchActivity);
}
