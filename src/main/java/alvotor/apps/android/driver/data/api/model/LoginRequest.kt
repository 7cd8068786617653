package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for the login reply: the driver's username and token.
 */
@Serializable
data class LoginRequest(
    private val username: String,
    val token: String,
)
