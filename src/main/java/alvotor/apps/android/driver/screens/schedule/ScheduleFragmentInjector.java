/*
 * Lets the generated component inject dependencies into a ScheduleFragment.
 */
package alvotor.apps.android.driver.screens.schedule;

public interface ScheduleFragmentInjector {
    void injectSchedule(ScheduleFragment fragment);
}
