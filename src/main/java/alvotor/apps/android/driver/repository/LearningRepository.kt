package alvotor.apps.android.driver.repository

import timber.log.Timber
import alvotor.apps.android.driver.model.Learning
import alvotor.apps.android.driver.auth.interceptor.service.ApiService

/**
 * Class to handle learning material requests
 */
class LearningRepository(private val service: ApiService) {
	
	/**
	 * Fetch all of the available learning materials
	 */
	suspend fun requestLearningMaterial(): List<Learning> {
		return try {
			val learning = service.getLearning()
			
			// If fromDto throws for any item, the catch returns an empty list, not the items
			// mapped before it.
			learning.map { Learning.fromDto(it) }
		} catch (e: Exception) {
			Timber.i("Error getting learning materials: $e")
			emptyList()
		}
	}
}
