/*
 * Outgoing chat payload whose timestamp is sent as a plain string.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequest(
    val message: String,
    val timestamp: String
)
