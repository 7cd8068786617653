/*
 * Turns a serialized perk entry into a Perk, dropping entries that are disabled.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Perk(
    val enabled: Boolean,
    val identifier: String,
    val text: String
) {
    companion object {
        /**
         * Returns null when the entry is disabled, so every Perk built here has enabled true and
         * takes its text from description.
         */
        fun fromDto(perkDto: PerksDTO): Perk? =
            if (!perkDto.enabled) {
                null
            } else {
                Perk(
                    perkDto.enabled, perkDto.identifier, perkDto.description
                )
            }
    }
}
