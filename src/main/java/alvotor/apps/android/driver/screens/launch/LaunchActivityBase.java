package alvotor.apps.android.driver.screens.launch;

import android.content.Context;

import androidx.lifecycle.t0;

import dagger.hilt.android.internal.managers.a;

/**
 * Subclasses must be LaunchActivity instances, because inject() casts the object returned by
 * g.a.c.e_2.a(this) to LaunchActivity.
 */
public abstract class LaunchActivityBase extends androidx.appcompat.app.c implements g.a.c.c {
    private volatile a activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LaunchActivityBase() {
        // The callback is registered in the constructor so inject() is wired up before any context
        // becomes available.
        addOnContextAvailableListener();
    }

    private void addOnContextAvailableListener() {
        r(new androidx.activity.d.b() {
            @Override
            public void a(Context context) {
                LaunchActivityBase.this.inject();
            }
        });
    }

    public final a getActivityComponentManager() {
        // Double-checked locking. The volatile field makes the unlocked read safe, and the second
        // check stops two threads each creating a manager.
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
    }

    protected a createComponentManager() {
        return new a(this);
    }

    // Runs the generated injector only once, on the first available context.
    protected void inject() {
        if (!this.injected) {
            // The flag is set before the injector runs, so an injection that throws is not retried
            // on a later call.
            this.injected = true;
            ((LaunchActivityInjector) e()).injectActivity((LaunchActivity) g.a.c.e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getActivityComponentManager().e();
    }

    @Override
    public t0.b j() {
        return g.a.b.d.d.a.a(this, super.j());
    }
}
