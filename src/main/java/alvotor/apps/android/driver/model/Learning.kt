/*
 * Holds a learning item's link, title, description and completion flag, built from its API DTO.
 */
package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.data.api.model.LearningDTO

data class Learning(
    val url: String,
    val title: String,
    val description: String,
    val completed: Boolean,
) {
    companion object {
        /**
         * Copies the DTO fields by position, so their order must match url, title, description and
         * completed.
         */
        fun fromDto(learningDTO: LearningDTO): Learning {
            return Learning(
                learningDTO.url,
                learningDTO.title,
                learningDTO.description,
                learningDTO.completed,
            )
        }
    }
}
