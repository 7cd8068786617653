/*
 * Names the outcomes a version check can report.
 */
package alvotor.apps.android.driver.screens.launch

enum class VersionStatus {
    ACCEPTABLE, MINIMUM, BLOCKED, UNAVAILABLE
}
