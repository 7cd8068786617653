package alvotor.apps.android.driver.location;

import android.app.Service;

import dagger.hilt.android.internal.managers.h_2;

import g.a.c.e_2;

/**
 * Creates its component manager lazily and injects once, during onCreate.
 */
abstract class LocationServiceBase extends Service implements g.a.c.c {
  private volatile h_2 componentManager;
  private final Object lock = new Object();
  private boolean injected = false;

  LocationServiceBase() {
  }

  /**
   * Double-checked locking on the volatile field, so only one manager is ever created.
   */
  public final h_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected h_2 createComponentManager() {
    return new h_2(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;

      ((LocationServiceInjector) e())
          .injectService(e_2.a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  /**
   * Subclasses call super.onCreate() first, so their fields are set before their own code runs.
   */
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
