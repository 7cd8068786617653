package alvotor.apps.android.driver.screens.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.t0;

import g.a.b.d.d.a;

public abstract class InjectableFragment extends Fragment implements g.a.c.c {
    // Wrapped context returned by v() once the fragment is attached.
    private ContextWrapper componentContext;

    private volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableFragment(int layoutRes) {
        super(layoutRes);
    }

    private void initComponentContext() {
        // Built once; later calls keep the first wrapper even if the superclass value changes.
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.g_2.b(super.v(), this);
        }
    }

    @Override
    public LayoutInflater C0(Bundle savedInstanceState) {
        return LayoutInflater.from(
                dagger.hilt.android.internal.managers.g_2.c(super.C0(savedInstanceState), this));
    }

    @Override
    public Context v() {
        // Null only before any wrapper exists; once built, the wrapper is returned even if the
        // superclass value is later null.
        if (super.v() == null && componentContext == null) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public t0.b j() {
        return a.b(this, super.j());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.g_2 getComponentManager() {
        // The volatile field lets this unlocked read see a fully built manager, and the second
        // check inside the lock stops two threads each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected dagger.hilt.android.internal.managers.g_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.g_2(this);
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) e()).inject((MessagesFragment) g.a.c.e_2.a(this));
        }
    }

    @Override
    public void p0(Activity activity) {
        super.p0(activity);
        // The condition requires any wrapper kept from an earlier attach to wrap this same
        // activity.
        g.a.c.d_2.d(
                componentContext == null
                        || dagger.hilt.android.internal.managers.g_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // Both attach overloads end here, and the injected flag keeps the second one from
        // injecting again.
        injectFragment();
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }
}
