/*
 * Lets the generated component inject an UpdateStatusFragment's dependencies.
 */
package alvotor.apps.android.driver.screens.updatestatus;

public interface UpdateStatusFragmentInjector {
    void inject(UpdateStatusFragment fragment);
}
