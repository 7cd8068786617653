package alvotor.apps.android.driver.repository

import android.content.Context
import io.sentry.Sentry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import l.a.a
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
		Prefs.driverId = dto.id
		Prefs.availability = dto.available
		Prefs.dispatchPhone = dto.dispatchPhone
		Prefs.driverName = dto.name
	}
	
	/**
	 * Logout and handle any current orders
	 */
	suspend fun logout(): Boolean {
		return try {
			val response = service.logout()
			
			// A 401 is handled like a 200: orders, expired messages, saved prefs and the Sentry
			// user are cleared either way. Any other code keeps local state and returns false.
			if (response.code() == 401 || response.code() == 200) {
				orderDao.deleteAllOrders()
				messageDao.deleteExpired()
				// Mode 0 is private mode; clear() removes every key in this file and apply()
				// writes it asynchronously.
				context.getSharedPreferences("SHARED_PREFS", 0)
					.edit().clear().apply()
				Sentry.setUser(null)
				true
			} else {
				false
			}
		} catch (e: Exception) {
			a.j("Error logging out: $e")
			false
		}
	}
	
	/**
	 * Only clear the local data for the device
	 */
	suspend fun logoutDevice() {
		orderDao.deleteAllOrders()
		messageDao.deleteExpired()
		context.getSharedPreferences("SHARED_PREFS", 0).edit().clear().apply()
		Sentry.setUser(null)
	}
	
	/**
	 * Fetch the schedule for the driver grouping the shifts by date
	 */
	suspend fun requestDriverSchedule(): Result<List<List<Shift>>> {
		return try {
			val r = service.getShifts()
			
			val list = mutableListOf<Shift>()
			for (dto in r) {
				val shift = Shift.fromDto(dto)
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
			a.j("Error getting driver schedule: $e")
			Result.failure(e)
		}
	}
	
	/**
	 * Set the driver as available or unavailable
	 */
	suspend fun setDriverAvailability(available: Boolean): Boolean {
		return try {
			val driver = service.patchDriver(DriverPatchDTO(isAvailable = available))
			
			saveDriverPrefs(driver)
			
			Prefs.availability = driver.available
			
			true
		} catch (e: Exception) {
			a.j("Network error: $e")
			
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
			a.j("Network error: $e")
		}
	}
	
	/**
	 * Patch the driver location, returning 0 when the request fails
	 */
	fun updateDriverLocation(newLatitude: Double?, newLongitude: Double?): Int {
		// runBlocking holds the calling thread until the patch finishes. Any failure returns 0
		// instead of a zone id.
		return runBlocking {
			try {
				val driver = service.patchDriver(
					DriverPatchDTO(
						latitude = newLatitude,
						longitude = newLongitude
					)
				)
				
				saveDriverPrefs(driver)
				
				driver.zoneId
			} catch (e: Exception) {
				0
			}
		}
	}
}
