package alvotor.apps.android.driver.screens.launch;

/**
 * LaunchFragmentBase.inject() casts e()'s result to this type, so it must implement it.
 */
public interface LaunchFragmentInjector {
    void injectFragment(LaunchFragment launchFragment);
}
