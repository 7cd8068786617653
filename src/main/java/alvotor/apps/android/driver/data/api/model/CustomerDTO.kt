/*
 * Serializable customer name payload with two required, non-null string fields.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class CustomerDTO(
    val firstName: String,
    val lastName: String,
)
