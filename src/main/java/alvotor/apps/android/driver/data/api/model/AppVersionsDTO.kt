/*
 * Holds the Android app version policy as serializable data and turns it into the AppVersions
 * model by parsing every version string as a semantic version. The snake_case JSON keys are mapped
 * onto the Android fields by SerialName.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.model.AppVersions
import com.github.zafarkhaja.semver.Version

@Serializable
data class AppVersionsDTO(
    val android: Android
) {
    /**
     * None of the three fields has a default, so decoding fails when any key is absent.
     */
    @Serializable
    data class Android(
        @SerialName("blocked_versions")
        val blockedVersions: List<String>,
        @SerialName("minimum_recommended_version")
        val minimumRecommendedVersion: String,
        @SerialName("minimum_supported_version")
        val minimumSupportedVersion: String
    )
    companion object {
        /**
         * Arguments go to AppVersions in this order: blocked list, minimum recommended, minimum
         * supported, each passed through Version.valueOf.
         */
        fun toModel(versions: AppVersionsDTO): AppVersions {
            // Version.valueOf throws on a string it cannot parse, so one malformed entry, even in
            // the blocked list, fails the whole conversion.
            return AppVersions(
                versions.android.blockedVersions.map { Version.valueOf(it) },
                Version.valueOf(versions.android.minimumRecommendedVersion),
                Version.valueOf(versions.android.minimumSupportedVersion)
            )
        }
    }
}
