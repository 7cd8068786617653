package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object representing the login request body payload.
 */
@Serializable
data class LoginRequest(
    private val username: String,
    val token: String,
)
