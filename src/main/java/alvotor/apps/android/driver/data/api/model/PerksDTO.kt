/*
 * Serializable perk entry; Perk.fromDto maps description to text and skips disabled entries.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PerksDTO(
    val enabled: Boolean,
    val identifier: String,
    val description: String
)
