package alvotor.apps.android.driver.screens.launch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.t0;

import dagger.hilt.android.internal.managers.g_2;

import g.a.b.d.d.a;

/**
 * Subclasses must be LaunchFragment instances, because inject() casts to that type.
 */
public abstract class LaunchFragmentBase extends Fragment implements g.a.c.c {
    private ContextWrapper componentContext;
    private volatile g_2 fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LaunchFragmentBase(int i) {
        super(i);
    }

    private void initializeComponentContext() {
        // The wrapper is built only once. Later calls keep the first wrapper even if super.v()
        // returns a different context.
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.v(), this);
        }
    }

    @Override
    public LayoutInflater C0(Bundle bundle) {
        LayoutInflater inflater = super.C0(bundle);
        return LayoutInflater.from(g_2.c(inflater, this));
    }

    public final g_2 getComponentManager() {
        if (this.fragmentComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = createComponentManager();
                }
            }
        }
        return this.fragmentComponentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LaunchFragmentInjector) e()).injectFragment((LaunchFragment) g.a.c.e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public t0.b j() {
        return a.b(this, super.j());
    }

    @Override
    public void p0(Activity activity) {
        super.p0(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // This passes on the first attach, when componentContext is still null. On a later attach
        // it passes only if g_2.d of the stored wrapper is this same activity.
        g.a.c.d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Both attach overloads run the same steps. The injected flag keeps injection to one run
        // if both are called.
        inject();
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        initializeComponentContext();
        inject();
    }

    // Hands out the wrapped component context instead of the plain one.
    @Override
    public Context v() {
        // This returns null only when there is neither a host context nor a stored wrapper. Once a
        // wrapper exists, it is returned even after super.v() becomes null.
        if (super.v() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
