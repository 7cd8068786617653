/*
 * Runs field injection for the order details screen once the activity has a context. The
 * constructor registers a listener whose callback calls inject. inject asks the activity's
 * generated component, cast to OrderDetailsActivityInjector, to fill in the OrderDetailsActivity
 * subclass.
 */
package alvotor.apps.android.driver.screens.orderdetails;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import alvotor.apps.android.driver.BaseActivity;

abstract class BaseOrderDetailsActivity extends BaseActivity {
    /**
     * Set before injecting, so any later inject call does nothing.
     */
    private boolean injected = false;
    BaseOrderDetailsActivity() {
        addOnContextAvailableListener();
    }

    // Injects dependencies once a context is available.
    private void addOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            OrderDetailsActivityInjector injector = ((OrderDetailsActivityInjector) ((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this)).generatedComponent());
            // The explicit cast throws ClassCastException unless this object is an
            // OrderDetailsActivity.
            injector.inject((OrderDetailsActivity)UnsafeCasts.unsafeCast(this));
        }
    }
}
