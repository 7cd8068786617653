/*
 * Provides the login ViewModel's class name as its key and checks that it is not null.
 */
package alvotor.apps.android.driver.screens.login;

public final class LoginViewModelKeyProvider {
    public static String viewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LoginViewModelClass.viewModelClassName());
    }
}
