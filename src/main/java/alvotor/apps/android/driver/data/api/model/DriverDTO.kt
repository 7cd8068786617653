/*
 * Serializable driver record holding availability, market, last known location and dispatch
 * settings, with its push tokens.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

/**
 * lastLat and lastLng are nullable, so a driver may have no recorded coordinates.
 */
@Serializable
data class DriverDTO(
    val username: String,
    val pushTokens: List<PushToken>,
    val availability: Boolean,
    val driverName: String,
    val market: String,
    val lastLoc: String,
    val lastLat: Double?,
    val lastLng: Double?,
    val locationFrequency: Int,
    val dispatchPhone: String

) {
    @Serializable
    data class PushToken(val token: String)
}
