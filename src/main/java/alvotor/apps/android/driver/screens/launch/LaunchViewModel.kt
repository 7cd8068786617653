/*
 * Decides whether the app may start, must update, or is blocked. getUpdateVersions compares the
 * running version with server thresholds to give a VersionStatus, which getLaunchAction maps to a
 * LaunchAction; each network step is capped at 3 seconds.
 */
package alvotor.apps.android.driver.screens.launch

import androidx.lifecycle.ViewModel
import com.github.zafarkhaja.semver.Version
import kotlinx.coroutines.withTimeout
import alvotor.apps.android.driver.data.api.model.AppVersionsDTO
import alvotor.apps.android.driver.model.AppVersions
import alvotor.apps.android.driver.repository.DriverRepository
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import timber.log.Timber

class LaunchViewModel(
    private val service: ApiService,
    private val driverRepository: DriverRepository,
) : ViewModel() {

    suspend fun getLaunchAction(status: VersionStatus): LaunchAction {
        return when (status) {
            VersionStatus.ACCEPTABLE, VersionStatus.UNAVAILABLE -> {
                try {
                    // Driver details load best-effort: a timeout or failure is ignored and launch
                    // still continues.
                    withTimeout(3000L) {
                        driverRepository.setDriverDetails()
                    }
                } catch (e: Exception) {
                }
                LaunchAction.CONTINUE
            }
            VersionStatus.MINIMUM -> LaunchAction.UPDATE
            else -> LaunchAction.BLOCK
        }
    }

    suspend fun getUpdateVersions(current: Version): VersionStatus {
        val versions: AppVersions
        try {
            versions = withTimeout(3000L) {
                AppVersionsDTO.toModel(service.getAppVersions())
            }
        } catch (e: Exception) {
            Timber.d("Network error: $e")
            // An unreachable server yields UNAVAILABLE, which getLaunchAction treats like
            // ACCEPTABLE.
            return VersionStatus.UNAVAILABLE
        }
        return try {
            val recommended = versions.minimumRecommendedVersion
            val blocked = versions.blockedVersions
            val minimum = versions.minimumSupportedVersion

            // Checked in order: with recommended 2.0.0 and minimum 1.5.0, 2.1.0 is ACCEPTABLE,
            // 1.6.0 is MINIMUM unless blocked, 1.4.0 is BLOCKED; the blocked list never applies at
            // or above recommended.
            when {
                current >= recommended -> VersionStatus.ACCEPTABLE
                current >= minimum && !blocked.contains(current) -> VersionStatus.MINIMUM
                else -> VersionStatus.BLOCKED
            }
        } catch (e: Exception) {
            Timber.d("Network error: $e")
            VersionStatus.UNAVAILABLE
        }
    }
}
