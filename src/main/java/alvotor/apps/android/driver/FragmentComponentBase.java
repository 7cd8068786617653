package alvotor.apps.android.driver;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

import alvotor.apps.android.driver.screens.chat.MessagesFragmentInjector;
import alvotor.apps.android.driver.screens.launch.LaunchFragmentInjector;
import alvotor.apps.android.driver.screens.learning.LearningFragmentInjector;
import alvotor.apps.android.driver.screens.login.LoginFragmentInjector;
import alvotor.apps.android.driver.screens.metrics.MetricsFragmentInjector;
import alvotor.apps.android.driver.screens.schedule.ScheduleFragmentInjector;
import alvotor.apps.android.driver.screens.updatestatus.UpdateStatusFragmentInjector;

/**
 * The fragment component's base (Hilt's App_HiltComponents.FragmentC): the fragment bases cast it
 * to their injectors and read the view-model factory from it.
 */
@FragmentScoped
public abstract class FragmentComponentBase implements LoginFragmentInjector,
    UpdateStatusFragmentInjector,
    MetricsFragmentInjector,
    LearningFragmentInjector,
    ScheduleFragmentInjector,
    LaunchFragmentInjector,
    MessagesFragmentInjector,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
