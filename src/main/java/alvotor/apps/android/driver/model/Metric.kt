/*
 * Serializable metric holding its current value, description, goal, goal-met flag and name, mapped
 * from MetricDTO.
 */
package alvotor.apps.android.driver.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.data.api.model.MetricDTO

@Serializable
data class Metric(
    val current: String,
    val description: String,
    val goal: Goal,
    @SerialName("isGoalMet")
    val isGoalMet: Boolean,
    val name: String
) {
    companion object {
        /**
         * Copies the fields by name and rebuilds the nested goal as a new Goal from the DTO's
         * relation and value.
         */
        fun fromDto(metricDto: MetricDTO): Metric {
            return Metric(
                current = metricDto.current,
                description = metricDto.description,
                goal = Goal(metricDto.goal.relation, metricDto.goal.value),
                isGoalMet = metricDto.isGoalMet,
                name = metricDto.name
            )
        }
    }

    /**
     * Goal keeps relation and value as strings, and relation is a var, so it can be reassigned
     * after creation.
     */
    @Serializable
    data class Goal(
        var relation: String,
        val value: String
    )
}
