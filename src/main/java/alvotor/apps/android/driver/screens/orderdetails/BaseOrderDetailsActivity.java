package alvotor.apps.android.driver.screens.orderdetails;

import android.content.Context;

import g.a.c.c;
import g.a.c.e_2;

import alvotor.apps.android.driver.BaseActivity;

/**
 * Base for the order details screen. The injected flag limits field injection to one run per
 * activity instance.
 */
abstract class BaseOrderDetailsActivity extends BaseActivity {
    private boolean injected = false;
    BaseOrderDetailsActivity() {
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
        // Later calls return at once, so fields are never injected twice.
        if (!injected) {
            injected = true;
            OrderDetailsActivityInjector injector = ((OrderDetailsActivityInjector) ((c)e_2.a(this)).generatedComponent());
            injector.injectActivity((OrderDetailsActivity)e_2.a(this));
        }
    }
}
