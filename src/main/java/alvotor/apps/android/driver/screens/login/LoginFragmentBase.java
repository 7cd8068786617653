package alvotor.apps.android.driver.screens.login;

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
 * Subclasses must be LoginFragment instances, because inject() casts to that type.
 */
public abstract class LoginFragmentBase extends Fragment implements g.a.c.c {
    private ContextWrapper componentContext;
    private volatile g_2 fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LoginFragmentBase(int i) {
        super(i);
    }

    private void initializeComponentContext() {
        // The first wrapper is kept. Later calls never rebuild it, even if super.v() changes.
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
        // The flag is set before injectFragment runs, so a failing injection is not repeated.
        if (!this.injected) {
            this.injected = true;
            ((LoginFragmentInjector) e()).injectFragment((LoginFragment) g.a.c.e_2.a(this));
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
        // A null componentContext, meaning a first attach, always passes. Otherwise g_2.d of the
        // stored wrapper must be this activity.
        g.a.c.d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        initializeComponentContext();
        // The same steps run from both attach overloads. The injected flag limits injection to one
        // run.
        inject();
    }

    @Override
    public Context v() {
        // Null is returned only when neither the host context nor a wrapper exists. After
        // wrapping, the wrapper is returned even if super.v() is null.
        if (super.v() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
