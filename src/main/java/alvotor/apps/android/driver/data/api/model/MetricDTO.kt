package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object representing a single metric and its goal from the API.
 */
@Serializable
data class MetricDTO(
    val current: String,
    val description: String,
    val goal: Goal,
    val isGoalMet: Boolean,
    val name: String,
) {
    /**
     * Nested types need their own annotation, or MetricDTO's serializer cannot be generated.
     */
    @Serializable
    data class Goal(
        var relation: String,
        val value: String,
    )
}
