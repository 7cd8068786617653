package alvotor.apps.android.driver.screens.launch;

/**
 * LaunchFragmentBase.inject() casts generatedComponent()'s result to this type, so it must implement it.
 */
public interface LaunchFragmentInjector {
    void inject(LaunchFragment launchFragment);
}
