/*
 * Registers the app's two notification channels on Android O and later. One is a low-importance
 * "persistent_tracking" channel without badges, which the location service posts to; the other is
 * a default-importance general channel with badges.
 */
package alvotor.apps.android.driver.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import alvotor.apps.android.driver.R;

public class NotificationChannels {
  public static void createNotificationChannels(Context context) {
    // Channels exist only from Android O, so older versions need nothing here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Define the channel we will use
    NotificationChannel persistentTracking =
        new NotificationChannel(
            "persistent_tracking",
            context.getString(R.string.notification_channel_tracking),
            NotificationManager.IMPORTANCE_LOW);
    persistentTracking.setShowBadge(false);
    NotificationChannel notificationsChannel =
        new NotificationChannel(
            "alvotor.apps.android.driver.notification_channel",
            context.getString(R.string.notification_channel),
            NotificationManager.IMPORTANCE_DEFAULT);

    notificationsChannel.setShowBadge(true);
    // Add the channels to the notification manager
    notificationManager.createNotificationChannel(persistentTracking);
    // Creating a channel that already exists does not add a second one, so this can run on every
    // start.
    notificationManager.createNotificationChannel(notificationsChannel);
  }
}
