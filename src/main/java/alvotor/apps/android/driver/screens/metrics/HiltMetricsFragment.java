/*
 * Base bottom-sheet fragment that gives a dependency-injection component access to the fragment.
 * On attach it wraps the host context through FragmentComponentManager, returns that wrapper from
 * getContext and uses a wrapper for layout inflation, then injects itself through the generated
 * component exactly once. The component manager is created lazily under a lock, and the default
 * view-model factory is passed through DefaultViewModelFactories together with this fragment.
 */
package alvotor.apps.android.driver.screens.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMetricsFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper contextWrapper;

  /**
   * volatile so that the unlocked first check in componentManager sees a fully published manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  // Prevents injecting twice when both attach callbacks are invoked.
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Null only before any attach; after that, the wrapper is returned even if the superclass
    // context has gone.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstance) {
    // The inflater is rebuilt on a context wrapper, so views inflated by this fragment receive a
    // wrapped context tied to it rather than the superclass inflater's context.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstance), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(
        this, baseFactory);
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, which creates the manager on first use.
    return componentManager().generatedComponent();
  }

  /**
   * Called at most once per fragment, from componentManager under componentLock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock after the first creation, and the
    // inner one stops two threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectOnce() {
    if (!injected) {
      injected = true;
      // The component must implement MetricsFragmentInjector and the fragment must really be a
      // DriverMetricsFragment, or a ClassCastException is thrown.
      MetricsFragmentInjector injector =
          (MetricsFragmentInjector) this.generatedComponent();
      injector.inject(UnsafeCasts.<DriverMetricsFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A retained fragment re-attached to a different activity would keep a stale context wrapper.
    if (!(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)) {
      Preconditions.checkState(false,
          "onAttach called multiple times with different Context! Hilt Fragments"
              + " should not be retained.");
    }

    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    ensureContextWrapper();
    injectOnce();
  }
}
