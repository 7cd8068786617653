/*
 * Declares the single method that receives a cart activity for injection.
 */
package alvotor.apps.android.driver.screens.cart;

public interface CartActivityInjector {
    void inject(CartActivity activity);
}
