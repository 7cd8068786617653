/*
 * Ties a dialog fragment to a Hilt fragment component and injects it on attach. Both onAttach
 * overloads build one context wrapper, keep it in componentContext and then call inject().
 * inject() reaches the component through a lazily built FragmentComponentManager. getContext() and
 * the layout inflater hand out wrapped contexts, and the default ViewModel factory is routed
 * through the component.
 */
package alvotor.apps.android.driver.screens.learning;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This base extends DialogFragment rather than Fragment and has a no-argument constructor. Subclasses must be
 * LearningFragment instances for the cast in inject().
 */
public abstract class LearningFragmentBase extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built from the host context the first time it is needed and then kept. getContext() returns
     * it in place of the host context.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager fragmentComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LearningFragmentBase() {
    }

    private void initializeComponentContext() {
        // The first wrapper is kept, even if super.getContext() later returns another context.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wraps the superclass inflater, so views inflated for this dialog get the component
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // The unlocked check avoids locking once the manager is set. The recheck under
        // componentLock stops two threads from each creating one.
        if (this.fragmentComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = createComponentManager();
                }
            }
        }
        return this.fragmentComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the call, so a repeat attach does nothing and a failed
            // injection is not retried.
            this.injected = true;
            ((LearningFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.<LearningFragment>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A first attach always passes. A repeat attach passes only when findActivity of the stored
        // wrapper is the same activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null only while there is neither a host context nor a stored wrapper. After
        // wrapping, it returns the wrapper even when the host context is null.
        if (super.getContext() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
