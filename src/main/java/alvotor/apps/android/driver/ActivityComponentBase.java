package alvotor.apps.android.driver;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

import alvotor.apps.android.driver.screens.cart.CartActivityInjector;
import alvotor.apps.android.driver.screens.chat.MessagesActivityInjector;
import alvotor.apps.android.driver.screens.earnings.EarningsActivityInjector;
import alvotor.apps.android.driver.screens.launch.LaunchActivityInjector;
import alvotor.apps.android.driver.screens.login.LoginActivityInjector;
import alvotor.apps.android.driver.screens.map.MapActivityInjector;
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivityInjector;
import alvotor.apps.android.driver.screens.orders.OrdersActivityInjector;

/**
 * The activity component's base (Hilt's App_HiltComponents.ActivityC): the activity bases cast it
 * to their injectors, and the view-model factories and fragment components come from it.
 */
@ActivityScoped
public abstract class ActivityComponentBase implements OrdersActivityInjector,
    MapActivityInjector,
    CartActivityInjector,
    MessagesActivityInjector,
    BaseActivityInjector,
    OrderDetailsActivityInjector,
    LaunchActivityInjector,
    EarningsActivityInjector,
    LoginActivityInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
