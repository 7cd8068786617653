package alvotor.apps.android.driver.notifications;

/**
 * Declares no members of its own; everything comes from WorkerAssistedFactory, typed to PushTokenSyncWorker.
 */
public interface PushTokenSyncWorkerInjector extends androidx.hilt.work.WorkerAssistedFactory<PushTokenSyncWorker> { }
