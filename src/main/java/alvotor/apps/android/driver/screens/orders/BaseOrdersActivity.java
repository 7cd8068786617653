package alvotor.apps.android.driver.screens.orders;

import android.content.Context;

import g.a.c.c;
import g.a.c.e_2;

import alvotor.apps.android.driver.BaseActivity;

/**
 * Base for the orders screen. The injected flag limits field injection to one run per activity
 * instance.
 */
abstract class BaseOrdersActivity extends BaseActivity {
    private boolean injected = false;
    BaseOrdersActivity() {
        addOnContextAvailableListener();
    }

    // Injects dependencies once a context is available.
    private void addOnContextAvailableListener() {
        r(new androidx.activity.d.b() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Repeated calls are no-ops, so the injector runs only on the first call.
        if (!injected) {
            injected = true;
            OrdersActivityInjector injector = ((OrdersActivityInjector)((c)e_2.a(this)).generatedComponent());
            injector.injectActivity((OrdersActivity)e_2.a(this));
        }
    }
}
