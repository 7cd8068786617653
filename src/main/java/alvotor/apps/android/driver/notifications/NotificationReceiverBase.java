/*
 * Base broadcast receiver that injects NotificationReceiver's dependencies on its first onReceive,
 * then hands the broadcast to the parent receiver.
 */
package alvotor.apps.android.driver.notifications;

import android.content.Context;
import android.content.Intent;

import alvotor.apps.android.driver.di.HiltBroadcastReceiver;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NotificationReceiverBase extends HiltBroadcastReceiver {
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void inject(Context context) {
    // Double-checked locking on the volatile flag injects once, even when broadcasts arrive on
    // several threads at the same time.
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          ((NotificationReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectReceiver(UnsafeCasts.unsafeCast(this));
          // The flag is set only after injection completes, so another thread never sees it true
          // while fields are still unset.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
    super.onReceive(context, intent);
  }
}
