/*
 * Returns LoginViewModel's fully qualified class name as a string.
 */
package alvotor.apps.android.driver.screens.login;

public final class LoginViewModelClass {
    public static String viewModelClassName() {
        return "alvotor.apps.android.driver.screens.login.LoginViewModel";
    }
}
