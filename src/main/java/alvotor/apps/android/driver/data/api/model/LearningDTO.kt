package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object representing a single learning item from the API.
 */
@Serializable
data class LearningDTO(
    val url: String,
    val title: String,
    val description: String,
    val completed: Boolean,
)
