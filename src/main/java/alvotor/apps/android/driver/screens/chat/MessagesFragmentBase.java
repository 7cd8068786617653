/*
 * The base class for the messages fragment, built on Hilt. It wraps the fragment's context and
 * layout inflater so that lookups and inflated views reach the fragment component, and it creates
 * the component manager lazily. Both attach paths build the context wrapper first and then inject,
 * and injection reaches the component through generatedComponent, which creates the manager on
 * first use. The wrapper, manager and injected flag last for the life of the fragment instance,
 * which is why reattaching to a different activity is rejected.
 */
package alvotor.apps.android.driver.screens.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MessagesFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    // Wrapped context returned by getContext() once the fragment is attached.
    private ContextWrapper componentContext;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Never reset, so a fragment that is detached and attached again is injected only on its first
     * attach.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; layoutRes is handed to
     * Fragment as the content layout it inflates.
     */
    MessagesFragmentBase(int layoutRes) {
        super(layoutRes);
    }

    private void initComponentContext() {
        // Built once; later calls keep the first wrapper even if the superclass value changes.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps a new inflater around the superclass one, so views inflated with it see
        // the component context.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public Context getContext() {
        // Null only before any wrapper exists; once built, the wrapper is returned even if the
        // superclass value is later null.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels obtained with the default factory pass through Hilt's fragment factory, which
        // is given the superclass factory to delegate to.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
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
    protected FragmentComponentManager createComponentManager() {
        // Subclasses may override this to supply another manager; componentManager calls it at
        // most once.
        return new FragmentComponentManager(this);
    }

    /**
     * The flag is set before injecting, so the inject call runs at most once per fragment
     * instance.
     */
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((MessagesFragmentInjector) generatedComponent()).inject(UnsafeCasts.<MessagesFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition requires any wrapper kept from an earlier attach to wrap this same
        // activity.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // Both attach overloads end here, and the injected flag keeps the second one from
        // injecting again.
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager, so the first call also creates the manager.
        return componentManager().generatedComponent();
    }
}
