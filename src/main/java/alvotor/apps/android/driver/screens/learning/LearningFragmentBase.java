package alvotor.apps.android.driver.screens.learning;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.d_2;
import androidx.lifecycle.t0;

import g.a.b.d.d.a;
import g.a.c.c;

/**
 * This base extends d_2 rather than Fragment and has a no-argument constructor. Subclasses must be
 * LearningFragment instances for the cast in inject().
 */
public abstract class LearningFragmentBase extends d_2 implements c {
    private ContextWrapper componentContext;
    private volatile dagger.hilt.android.internal.managers.g_2 fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LearningFragmentBase() {
    }

    private void initializeComponentContext() {
        // The context is wrapped once and the first wrapper is kept. Calling this again never
        // replaces it.
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.g_2.b(super.v(), this);
        }
    }

    @Override
    public LayoutInflater C0(Bundle bundle) {
        LayoutInflater inflater = super.C0(bundle);
        return LayoutInflater.from(dagger.hilt.android.internal.managers.g_2.c(inflater, this));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final dagger.hilt.android.internal.managers.g_2 getComponentManager() {
        if (this.fragmentComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = createComponentManager();
                }
            }
        }
        return this.fragmentComponentManager;
    }

    protected dagger.hilt.android.internal.managers.g_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.g_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injectFragment runs, so a failed injection is not attempted
            // again.
            this.injected = true;
            ((LearningFragmentInjector) e()).injectFragment((LearningFragment) g.a.c.e_2.a(this));
        }
    }

    @Override
    public t0.b j() {
        return a.b(this, super.j());
    }

    @Override
    public void p0(Activity activity) {
        super.p0(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A first attach always passes. A repeat attach passes only when g_2.d of the stored
        // wrapper is the same activity.
        g.a.c.d_2.d(contextWrapper == null || dagger.hilt.android.internal.managers.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        initializeComponentContext();
        // Calling inject() from both attach paths is harmless because the injected flag allows
        // only one run.
        inject();
    }

    @Override
    public Context v() {
        // This yields null only before any wrapper exists and while the host context is null.
        // Afterwards the stored wrapper is returned unchanged.
        if (super.v() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
