package alvotor.apps.android.driver;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The view-model component's base (Hilt's App_HiltComponents.ViewModelC): HiltViewModelFactory
 * reads the map of view-model providers from it.
 */
@ViewModelScoped
public abstract class ViewModelComponentBase implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
