package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.model.AppVersions

@Serializable
data class AppVersionsDTO(
    val android: Android
) {
    /**
     * All three snake_case keys are required, so a payload missing any of them fails decoding.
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
         * supported, each passed through f.a.a.a.d.a.
         */
        fun toModel(versions: AppVersionsDTO): AppVersions {
            return AppVersions(
                versions.android.blockedVersions.map { f.a.a.a.d.a(it) },
                f.a.a.a.d.a(versions.android.minimumRecommendedVersion),
                f.a.a.a.d.a(versions.android.minimumSupportedVersion)
            )
        }
    }
}
