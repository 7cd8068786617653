package alvotor.apps.android.driver.notifications;

/**
 * Declares no members of its own; everything comes from e.k.a.b, typed to PushTokenSyncWorker.
 */
public interface PushTokenSyncWorkerInjector extends e.k.a.b<PushTokenSyncWorker> { }
