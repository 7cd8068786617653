/*
 * Connects an activity to a Hilt activity component and injects its fields. The constructor
 * registers a listener, and that listener calls inject() once a context exists. inject() gets the
 * component through generatedComponent(), which goes through a lazily built
 * ActivityComponentManager, and passes this activity to it. The default ViewModel factory is also
 * routed through the component.
 */
package alvotor.apps.android.driver.screens.launch;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Subclasses must be LaunchActivity instances, because inject() casts the object returned by
 * UnsafeCasts.unsafeCast(this) to LaunchActivity.
 */
public abstract class LaunchActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked creation in getActivityComponentManager() shows other
     * threads a fully built manager.
     */
    private volatile ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    LaunchActivityBase() {
        addOnContextAvailableListener();
    }

    private void addOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                LaunchActivityBase.this.inject();
            }
        });
    }

    public final ActivityComponentManager getActivityComponentManager() {
        // The unlocked check skips locking once the manager exists. The second check under
        // componentLock stops two threads from each creating a manager.
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
    }

    /**
     * Protected so that a subclass can supply a different manager. Under componentLock it runs at
     * most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Runs the generated injector only once, on the first available context.
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LaunchActivityInjector) generatedComponent()).inject((LaunchActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
