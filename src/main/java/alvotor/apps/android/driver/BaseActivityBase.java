/*
 * Lazily builds the activity's dependency component and injects BaseActivity's fields once the
 * activity has a context. The constructor registers a context-available listener whose callback
 * calls inject(). inject() asks generatedComponent(), which goes through getComponentManager(),
 * and casts the result to BaseActivityInjector. The component manager is created once under a lock
 * and then shared, and the injected flag keeps injection to a single pass.
 */
package alvotor.apps.android.driver;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Created on first use by getComponentManager; volatile so a thread that skips the lock sees the
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object lock = new Object();
  private boolean injected = false;

  /**
   * Injection is not done here; the registered callback calls inject() later.
   */
  BaseActivityBase() {
    addOnContextAvailableListener();
  }

  private void addOnContextAvailableListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Double-checked locking: the volatile read lets later callers skip the lock, and the second
   * check stops two threads creating two managers.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Only the first call injects; later calls return at once.
   */
  protected void inject() {
    if (!injected) {
      // Set before the injection call, so a re-entrant inject() during injection returns at once.
      injected = true;
      ((BaseActivityInjector) generatedComponent()).inject(UnsafeCasts.<BaseActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
