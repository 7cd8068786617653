package alvotor.apps.android.driver;

import android.app.Application;

import dagger.hilt.android.internal.managers.d_2;

import g.a.b.d.e.a;
import g.a.c.c;
import g.a.c.e_2;

public abstract class BaseApplication extends Application implements c {
  /**
   * The builder call sits inside an anonymous get() so the component is only built when that
   * method is invoked.
   */
  private final d_2 componentManager =
      new d_2(
          new dagger.hilt.android.internal.managers.f_2() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                  .applicationContextModule(new a(BaseApplication.this))
                  .build();
            }
          });

  public final d_2 getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  /**
   * Fields are injected before super.onCreate() so they are already set when the base startup code
   * runs.
   */
  @Override
  public void onCreate() {
    ((AppInjector) e()).injectApp(e_2.a(this));
    super.onCreate();
  }
}
