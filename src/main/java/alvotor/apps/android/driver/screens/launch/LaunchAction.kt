/*
 * Outcomes of the launch version check: proceed, require update, or block.
 */
package alvotor.apps.android.driver.screens.launch

enum class LaunchAction {
    CONTINUE,
    UPDATE,
    BLOCK,
}
