/*
 * Sets a login fragment's pushManager field to the given DefaultPushManager. That field must be
 * accessible from this package.
 */
package alvotor.apps.android.driver.screens.login;

import alvotor.apps.android.driver.notifications.DefaultPushManager;

public final class LoginNotificationsInjector {
    public static void injectNotificationsManager(LoginFragment loginFragment, DefaultPushManager pushTokenManager) {
        loginFragment.pushManager = pushTokenManager;
    }
}
