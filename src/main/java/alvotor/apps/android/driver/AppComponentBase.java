package alvotor.apps.android.driver;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import alvotor.apps.android.driver.notifications.NotificationReceiverInjector;
import alvotor.apps.android.driver.notifications.PushReceiverInjector;

/**
 * The application component's base (Hilt's App_HiltComponents.SingletonC). The managers reach it
 * through EntryPoints.get, which accepts only a GeneratedComponent, and cast it to the entry points
 * and injectors listed here; DaggerAppComponent implements them.
 */
@Singleton
public abstract class AppComponentBase implements AppInjector,
    NotificationReceiverInjector,
    PushReceiverInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    SingletonComponent,
    GeneratedComponent {
}
