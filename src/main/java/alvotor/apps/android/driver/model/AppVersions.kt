/*
 * Groups the blocked app versions with the minimum recommended and minimum supported semantic
 * versions.
 */
package alvotor.apps.android.driver.model

import com.github.zafarkhaja.semver.Version

data class AppVersions(
    val blockedVersions: List<Version>,
    val minimumRecommendedVersion: Version,
    val minimumSupportedVersion: Version
)
