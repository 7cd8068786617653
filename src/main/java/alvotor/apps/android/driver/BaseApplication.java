/*
 * Builds the app's Dagger component through an ApplicationComponentManager, whose supplier creates
 * DaggerAppComponent with this application as its context, and exposes it through
 * generatedComponent. onCreate injects the application through AppInjector before the platform
 * callback runs.
 */
package alvotor.apps.android.driver;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                  .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                  .build();
            }
          });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).injectApp(UnsafeCasts.unsafeCast(this));
    // Injection comes before this call, so injected fields are already set when
    // Application.onCreate and anything after it run.
    super.onCreate();
  }
}
