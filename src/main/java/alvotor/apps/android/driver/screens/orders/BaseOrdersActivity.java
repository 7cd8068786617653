/*
 * Injects dependencies into the orders screen the first time the activity gains a context. The
 * constructor hooks a context-available listener whose callback calls inject. inject pulls the
 * generated component, casts it to OrdersActivityInjector and passes this object to it as an
 * OrdersActivity.
 */
package alvotor.apps.android.driver.screens.orders;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import alvotor.apps.android.driver.BaseActivity;

abstract class BaseOrdersActivity extends BaseActivity {
    /**
     * Guards inject so the component fills fields at most once per instance.
     */
    private boolean injected = false;
    BaseOrdersActivity() {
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
            OrdersActivityInjector injector = ((OrdersActivityInjector)((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((OrdersActivity)UnsafeCasts.unsafeCast(this));
        }
    }
}
