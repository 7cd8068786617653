package alvotor.apps.android.driver.screens.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import g.a.b.d.d.a;
import g.a.c.c;
import g.a.c.d_2;

/**
 * Base for DriverMetricsFragment. It wraps the fragment's context and inflater with the fragment's
 * component, and injects members once on the first attach.
 */
public abstract class HiltMetricsFragment extends BottomSheetDialogFragment implements c {
  private ContextWrapper contextWrapper;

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
    // Null before the first attach. After a detach the base context is null but the wrapper
    // remains, so the old wrapper is returned.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstance) {
    // A new wrapper is built on every call, so inflated views get the fragment-scoped context
    // rather than the activity's.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstance), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
    return a.b(
        this, baseFactory);
  }

  @Override
  public final Object e() {
    // Goes through getComponentManager, which creates the manager on first use.
    return getComponentManager().e();
  }

  /**
   * Called at most once per fragment, from getComponentManager under componentLock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Double-checked locking. volatile makes the published manager visible to all threads, and the
   * lock ensures only one is ever created.
   */
  public final FragmentComponentManager getComponentManager() {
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
      MetricsFragmentInjector injector =
          (MetricsFragmentInjector) this.e();
      injector.inject((DriverMetricsFragment) g.a.c.e_2.a(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A retained fragment re-attached to a different activity would keep a stale context wrapper.
    if (!(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)) {
      d_2.d(false,
          "onAttach called multiple times with different Context! Hilt Fragments"
              + " should not be retained.");
    }

    // Both steps are idempotent, so later attaches only repeat the activity check above.
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    // When an activity is the host, the base onAttach(Context) invokes onAttach(Activity), so both
    // calls below are no-ops by the time they run.
    super.onAttach(context);

    ensureContextWrapper();
    injectOnce();
  }
}
