package alvotor.apps.android.driver.repository

import android.content.Context
import io.sentry.Sentry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import alvotor.apps.android.driver.data.api.model.DriverDTO
import alvotor.apps.android.driver.data.api.model.DriverPatchDTO
import alvotor.apps.android.driver.model.Shift
import alvotor.apps.android.driver.persistence.MessageDao
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.utils.Prefs

/**
 * Class to handle driver requests
 */
class DriverRepository(
	private val service: ApiService,
	private val orderDao: OrderDao,
	private val messageDao: MessageDao,
	private val context: Context
) {
	
	private fun saveDriverPrefs(dto: DriverDTO) {
		Prefs.setDriverId(dto.username)
		Prefs.setAvailability(dto.availability)
		Prefs.setDispatchPhone(dto.dispatchPhone)
		Prefs.setDriverName(dto.driverName)
	}
	
	/**
	 * Logout and handle any current orders
	 */
	suspend fun logout(): Boolean {
		return try {
			val response = service.logout()
			
			// A 401 is handled like a 200: orders, messages, saved prefs and the Sentry
			// user are cleared either way. Any other code keeps local state and returns false.
			if (response.code() == 401 || response.code() == 200) {
				orderDao.deleteAllOrders()
				messageDao.deleteAll()
				// clear() removes every key in this file and apply() writes it asynchronously.
				context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
					.edit().clear().apply()
				Sentry.setUser(null)
				true
			} else {
				false
			}
		} catch (e: Exception) {
			if (e is CancellationException) throw e
			Timber.i("Error logging out: $e")
			false
		}
	}
	
	/**
	 * Only clear the local data for the device
	 */
	suspend fun logoutDevice() {
		orderDao.deleteAllOrders()
		messageDao.deleteAll()
		context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().clear().apply()
		Sentry.setUser(null)
	}
	
	/**
	 * Fetch the schedule for the driver grouping the shifts by date
	 */
	suspend fun requestDriverSchedule(): Result<List<List<Shift>>> {
		return try {
			val shifts = service.getShifts()
			
			val list = mutableListOf<Shift>()
			for (dto in shifts) {
				val shift = Shift.fromShiftDto(dto)
				if (shift != null) {
					list.add(shift)
				}
			}
			
			// Sorting before groupBy puts the groups in date order, since groupBy keeps first-seen
			// key order. Dates 3, 1, 3 give [[1], [3, 3]].
			val sorted = list.sortedWith(ScheduleComparator()).groupBy { it.date }.values.toList()
			
			Result.success(sorted)
		} catch (e: Exception) {
			// Cancellation is rethrown so the coroutine stops instead of returning a failed
			// Result.
			if (e is CancellationException) throw e
			Timber.i("Error getting driver schedule: $e")
			Result.failure(e)
		}
	}
	
	/**
	 * Set the driver as available or unavailable
	 */
	suspend fun setDriverAvailability(available: Boolean): Boolean {
		return try {
			val driver = service.patchDriver(DriverPatchDTO(availability = available))
			
			saveDriverPrefs(driver)
			
			Prefs.setAvailability(driver.availability)
			
			true
		} catch (e: Exception) {
			if (e is CancellationException) throw e
			Timber.i("Network error: $e")
			
			false
		}
	}
	
	/**
	 * Get the latest driver details
	 */
	suspend fun setDriverDetails() {
		try {
			val driver = service.getDriver()
			
			saveDriverPrefs(driver)
		} catch (e: Exception) {
			if (e is CancellationException) throw e
			Timber.i("Network error: $e")
		}
	}
	
	/**
	 * Patch the driver location, returning the location interval (seconds) the server answers;
	 * a failed request throws, so the caller keeps its interval
	 */
	fun updateDriverLocation(newLatitude: Double?, newLongitude: Double?): Int {
		// runBlocking holds the calling thread until the patch finishes.
		return runBlocking {
			val driver = service.patchDriver(
				DriverPatchDTO(
					lastLat = newLatitude,
					lastLng = newLongitude
				)
			)
			
			saveDriverPrefs(driver)
			
			driver.locationFrequency
		}
	}
}
