package alvotor.apps.android.driver.model

data class AppVersions(
    val blockedVersion: List<f.a.a.a.a>,
    val minimumRecommendedVersion: f.a.a.a.a,
    val minimumSupportedVersions: f.a.a.a.a
)
