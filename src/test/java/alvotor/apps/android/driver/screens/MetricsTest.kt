package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import alvotor.apps.android.driver.utils.Prefs
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** U16: metrics and perks from the order list's Statistics button. */
@RunWith(RobolectricTestRunner::class)
class MetricsTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun metricsAndPerksShowAfterTheOrdersAreFetchedAndTheChecklistModeIsChosen() {
        val orders = Driver.logIn("dana", "open-sesame")
        // Unavailable, no orders fetched yet: only today's own figures.
        orders.findViewById<View>(R.id.statisticsButton).performClick()
        Driver.awaitText(orders, "Orders today")
        assertTrue(AppHost.texts(orders).toString(), AppHost.texts(orders).containsAll(listOf("Earnings today", "$0.00", "0")))
        ShadowDialog.getLatestDialog().dismiss()

        Driver.goAvailable(orders)
        orders.findViewById<View>(R.id.statisticsButton).performClick()
        Driver.awaitText(orders, "On time")
        val texts = AppHost.texts(orders)
        // One goal of the server's is met (today's figures don't count), so perks are still to earn.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "94%", "Goal: at least 90%", "Meet two or more goals to earn perks.", "Pickup checklist", "Required"
        )))
        Driver.tap(orders, "Off")
        assertEquals(Prefs.CartChecklistMode.OFF.ordinal, Prefs.getCartChecklistPref())
    }
}
