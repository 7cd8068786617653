/*
 * Base for the messages activity that injects its dependencies when a context first becomes
 * available. It casts itself to a generated component manager, takes that component as a
 * MessagesActivityInjector, and passes itself in.
 */
package alvotor.apps.android.driver.screens.chat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import alvotor.apps.android.driver.BaseActivity;

public abstract class MessagesActivityBase extends BaseActivity {
  /**
   * Guards inject so that repeated context callbacks or direct calls inject only once.
   */
  private boolean injected = false;

  MessagesActivityBase() {
    addOnContextAvailableListener();
  }

  // Injects the activity as soon as a context is available.
  private void addOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        MessagesActivityBase.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call returns early.
      injected = true;
      ((MessagesActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .inject(UnsafeCasts.<MessagesActivity>unsafeCast(this));
    }
  }
}
