/*
 * A static setter that gives an EarningsActivity its ApiService by direct field assignment,
 * replacing any value set earlier.
 */
package alvotor.apps.android.driver.screens.earnings;

import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

public final class EarningsActivityFields {
    /**
     * Writes the package-private field directly, so this must stay in the activity's package.
     */
    public static void setApiService(EarningsActivity act, ApiService api) {
        act.apiService = api;
    }
}
