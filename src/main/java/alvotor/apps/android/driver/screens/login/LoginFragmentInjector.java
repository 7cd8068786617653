package alvotor.apps.android.driver.screens.login;

/**
 * LoginFragmentBase.inject() casts generatedComponent()'s result to this type, so it must implement it.
 */
public interface LoginFragmentInjector {
    void inject(LoginFragment loginFragment);
}
