/*
 * Hooks dependency injection into the activity's lifecycle. The constructor registers a
 * context-available callback, and that callback calls inject, which asks the activity's generated
 * component for a MapActivityInjector and injects the activity as a MapActivity.
 */
package alvotor.apps.android.driver.screens.map;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import alvotor.apps.android.driver.BaseActivity;

abstract class BaseMapActivity extends BaseActivity {
  private boolean injected = false;

  BaseMapActivity() {
    addOnContextAvailableListener();
  }

  // Injects dependencies as soon as the activity has a context.
  private void addOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes repeat calls do nothing, so dependencies are injected only once per instance.
    if (!injected) {
      injected = true;
      MapActivityInjector injector = (MapActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
      injector.inject(UnsafeCasts.<MapActivity>unsafeCast(this));
    }
  }
}
