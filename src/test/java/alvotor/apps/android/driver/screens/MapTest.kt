/*
 * Drives the map screen of one order with a simulated GPS location. Location permission and an
 * enabled GPS provider come first, so the app can read the location. The driver then logs in, goes
 * available so the order rows exist, picks the navigation app and opens an order's map. The test
 * checks the route choices, the chosen route's steps once Done is tapped, and the intent the
 * navigate button starts.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.map.MapActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U13: the map of an order, opened with its "Map it" button on the order list. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun theMapShowsRoutesToTheCustomerAndTheChosenRoutesStepsAndNavigatesWithThePreferredApp() {
        // The phone is at the restaurant, 12 Market St.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(AppHost.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A location stamped with the current time, handed to the shadow location manager as the
        // GPS provider's latest.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.8017
            longitude = -89.6437
            time = System.currentTimeMillis()
        })
        val orders = Driver.logIn("dana", "open-sesame")
        Driver.goAvailable(orders)
        // Chooses the navigation app whose package the final intent must name.
        orders.findViewById<View>(R.id.wazeNavButton).performClick()

        Driver.row(orders, "Ann L.").findViewById<View>(R.id.orderMapItButton).performClick()
        // quietMillis 0 ends this settle at the first pass that starts nothing new, unless the map
        // screen is already on top; awaitText then waits on what it returns with its own, longer
        // quiet time.
        val map = Driver.awaitText(AppHost.settle(orders, quietMillis = 0) { it is MapActivity }, "Choose a route")
        // drop(1) skips the screen's first text; the rest must match exactly and in layout order.
        assertEquals(
            listOf("400 Elm St #2B\nSpringfield, IL 62701", "Navigate", "Choose a route",
                "south then west (3 mins, 1.9 km)", "west then south (3 mins, 1.9 km)", "Done"),
            AppHost.texts(map).drop(1)
        )
        Driver.tap(map, "west then south (3 mins, 1.9 km)")
        Driver.tap(map, "Done")
        // After Done, the first three texts are skipped, and the chosen route heads what is left,
        // followed by its steps.
        assertEquals(
            listOf("west then south (3 mins, 1.9 km)", "Head west (641 m)", "Head south (1.3 km)"),
            AppHost.texts(map).drop(3)
        )

        map.findViewById<View>(R.id.navButton).performClick()
        // The navigate button starts an intent for another package; nothing settles it, so it is
        // read straight from the map screen's shadow.
        val navigation = shadowOf(map).nextStartedActivity
        assertEquals("com.waze", navigation.`package`)
        assertEquals("https://waze.com/ul?navigate=yes&q=400%20Elm%20St%2C%20Springfield%2C%20IL%2062701", navigation.dataString)
    }
}
