/*
 * Serializable partial driver update whose fields each default to null when not given.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class DriverPatchDTO(
    val availability: Boolean? = null,
    val lastLat: Double? = null,
    val lastLng: Double? = null,
)
