/*
 * Holds the schedule screen's state as a Result in a StateFlow, which starts as a successful state
 * that is loading. Each refresh marks the current state as loading, asks the repository for the
 * schedule and publishes the outcome.
 */
package alvotor.apps.android.driver.screens.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.repository.DriverRepository

internal class ScheduleViewModel(
    val repository: DriverRepository
): ViewModel() {

    private val stateFlow = MutableStateFlow(
        Result.success(
            ScheduleState(
                loading = true
            )
        )
    )

    /**
     * Every call starts a new refresh before it returns a read-only view of the flow.
     */
    fun observeState(): StateFlow<Result<ScheduleState>> {
        refresh()
        return stateFlow.asStateFlow()
    }

    fun refresh() {
        viewModelScope.launch {
            // Flag the current state as loading before fetching the schedule
            stateFlow.emit(
                stateFlow.value.map { currentState ->
                    currentState.copy(
                        loading = true
                    )
                }
            )
            // If the stored value is a failure, the map above leaves it unchanged, so no loading
            // state is shown until a fetch succeeds.
            val result = repository.requestDriverSchedule()
            // A failure from the repository is published as it is. A success becomes a new state
            // with loading off and the shifts.
            stateFlow.emit(
                result.map { schedule ->
                    ScheduleState(
                        loading = false,
                        shifts = schedule
                    )
                }
            )
        }
    }

}
