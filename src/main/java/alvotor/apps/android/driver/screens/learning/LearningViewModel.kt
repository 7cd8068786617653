/*
 * Provides learning material to LearningFragment in two ways. The learningMaterial LiveData runs
 * the repository request on the IO dispatcher once it is first observed. retryGetLearningData
 * repeats the request in viewModelScope and hands the result to a callback, but only when no
 * exception is thrown.
 */
package alvotor.apps.android.driver.screens.learning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.model.Learning
import alvotor.apps.android.driver.repository.LearningRepository
import timber.log.Timber

class LearningViewModel(val repository: LearningRepository) : ViewModel() {
    val learningMaterial = liveData(Dispatchers.IO) {
        emit(repository.requestLearningMaterial())
    }

    fun retryGetLearningData(callback: (List<Learning>) -> Unit) {
        viewModelScope.launch {
            try {
                val learningMaterial = repository.requestLearningMaterial()
                callback(learningMaterial)
            } catch (e: Exception) {
                // On failure the error is only logged and the callback is skipped.
                Timber.i("Error getting learning data: $e")
            }
        }
    }
}
