/*
 * Gives a dialog fragment Hilt injection. It builds a component manager on first use, wraps the
 * attached context once, and injects the ScheduleFragment subclass a single time. Both onAttach
 * overloads create the wrapper and inject, and repeated calls do nothing because of the null check
 * and the injected flag. getContext and the layout inflater return wrapped contexts, and Hilt's
 * view model factory replaces the default one.
 */
package alvotor.apps.android.driver.screens.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseScheduleFragment extends DialogFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    BaseScheduleFragment() {
    }

    /**
     * Uses super.getContext because the overridden getContext calls this method; the wrapper is
     * made once and then reused.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with the returned inflater get a context wrapped around this fragment.
        Context context = FragmentComponentManager.createContextWrapper(inflater, this);
        return LayoutInflater.from(context);
    }

    /**
     * The volatile field lets later calls skip the lock, and the second check under componentLock
     * stops two threads from each creating a manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Runs at most once; the component must implement ScheduleFragmentInjector and this object
        // must be a ScheduleFragment.
        if (!injected) {
            injected = true;
            ((ScheduleFragmentInjector)generatedComponent()).injectSchedule(UnsafeCasts.<ScheduleFragment>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Re-attaching is allowed only to the activity the wrapper was built for; a different
        // activity fails this check with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Null only before any attach; once the wrapper exists, it is returned even if the
        // fragment's own context is gone.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }
}
