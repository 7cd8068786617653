package alvotor.apps.android.driver.screens.login;

/**
 * LoginFragmentBase.inject() casts e()'s result to this type, so it must implement it.
 */
public interface LoginFragmentInjector {
    void injectFragment(LoginFragment loginFragment);
}
