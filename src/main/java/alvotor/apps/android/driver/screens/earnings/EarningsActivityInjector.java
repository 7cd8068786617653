/*
 * Declares the single method that receives an earnings activity for injection.
 */
package alvotor.apps.android.driver.screens.earnings;

public interface EarningsActivityInjector {
    void inject(EarningsActivity activity);
}
