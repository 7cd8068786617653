/*
 * Serializable payload that carries one text message string.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RejectOrderDTO(
        val message: String
)
