package alvotor.apps.android.driver.screens.schedule

import alvotor.apps.android.driver.model.Shift

/**
 * An empty shifts list, once loaded, makes the fragment show the no-shifts message.
 */
data class ScheduleState(
    val loading: Boolean,
    val shifts: List<List<Shift>> = emptyList(),
)
