package alvotor.apps.android.driver.screens.login;

import alvotor.apps.android.driver.notifications.PushTokenManager;

public final class LoginNotificationsInjector {
    public static void injectNotificationsManager(LoginFragment loginFragment, PushTokenManager pushTokenManager) {
        // This writes the field directly, so pushManager must stay accessible within this package.
        loginFragment.pushManager = pushTokenManager;
    }
}
