/*
 * Base for the location service. It builds the Dagger service component on first use and injects
 * the subclass once, at the start of onCreate, through LocationServiceInjector.
 */
package alvotor.apps.android.driver.location;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class LocationServiceBase extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;
  private final Object lock = new Object();
  private boolean injected = false;

  LocationServiceBase() {
  }

  /**
   * Double-checked locking on the volatile field creates the manager at most once, even when
   * several threads ask at the same time.
   */
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    // The flag turns repeated calls into no-ops, so injection happens only once per instance.
    if (!injected) {
      injected = true;

      ((LocationServiceInjector) generatedComponent())
          .injectService(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
