/*
 * Serializable request body that carries a single token string.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PushRequest(
    val token: String
)
