/*
 * Injects a login activity once its context is available. It reaches the component by casting
 * itself to GeneratedComponentManager, so the runtime object must implement that interface. It
 * overrides inject() from BaseActivity.
 */
package alvotor.apps.android.driver.screens.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import alvotor.apps.android.driver.BaseActivity;

public abstract class LoginActivityBase extends BaseActivity {
    private boolean injected = false;

    LoginActivityBase() {
        addOnContextAvailableListener();
    }

    private void addOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                LoginActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes repeated context callbacks return without injecting again.
        if (!this.injected) {
            this.injected = true;
            ((LoginActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((LoginActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
