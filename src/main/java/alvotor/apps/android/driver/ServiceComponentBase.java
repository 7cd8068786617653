package alvotor.apps.android.driver;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;

import alvotor.apps.android.driver.location.LocationServiceInjector;

/**
 * The service component's base (Hilt's App_HiltComponents.ServiceC): LocationServiceBase casts it
 * to its injector.
 */
@ServiceScoped
public abstract class ServiceComponentBase implements LocationServiceInjector,
    ServiceComponent,
    GeneratedComponent {
}
