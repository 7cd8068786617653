/*
 * The component that LoginActivityBase.inject() gets must implement this interface, because
 * inject() casts it to this type.
 */
package alvotor.apps.android.driver.screens.login;

public interface LoginActivityInjector {
    void inject(LoginActivity loginActivity);
}
