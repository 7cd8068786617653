package alvotor.apps.android.driver;

import android.content.Context;

import androidx.lifecycle.t0;

import dagger.hilt.android.internal.managers.a;

public abstract class BaseActivity2 extends androidx.appcompat.app.c implements g.a.c.c {
  private volatile a componentManager;
  private final Object lock = new Object();
  private boolean injected = false;

  /**
   * Injection is not done here; the registered callback calls inject() later.
   */
  BaseActivity2() {
    addOnContextAvailableListener();
  }

  private void addOnContextAvailableListener() {
    r(
        new androidx.activity.d.b() {
          @Override
          public void a(Context context) {
            inject();
          }
        });
  }

  /**
   * Double-checked locking: the volatile read lets later callers skip the lock, and the second
   * check stops two threads creating two managers.
   */
  public final a getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a createComponentManager() {
    return new a(this);
  }

  /**
   * Only the first call injects; later calls return at once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BaseActivityInjector) e()).injectActivity(g.a.c.e_2.a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  @Override
  public t0.b j() {
    return g.a.b.d.d.a.a(this, super.j());
  }
}
