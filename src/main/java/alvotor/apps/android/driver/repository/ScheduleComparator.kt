/*
 * Orders shifts by date alone, and a null shift or date sorts before any non-null date.
 */
package alvotor.apps.android.driver.repository

import alvotor.apps.android.driver.model.Shift

class ScheduleComparator : Comparator<Shift> {
	override fun compare(first: Shift?, second: Shift?): Int {
		return compareValues(first?.date, second?.date)
	}
}
