/*
 * Delivers one order through the UI, then checks the earnings screen, its cart, and an invoice
 * request for every period the menu offers. The order is moved to the customer from the list and
 * completed by signing on its details screen. Earnings must then show one order with its fee and
 * tip, unchanged after a round trip to the cart. Each period is requested in turn and checked
 * against the backend's recorded invoices and today's date. Finally, a request with the backend
 * disconnected must show the failure toast.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.cart.CartActivity
import alvotor.apps.android.driver.screens.earnings.EarningsActivity
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** U15: earnings, opened from the order list's menu after delivering an order. */
@RunWith(RobolectricTestRunner::class)
class EarningsTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun earningsTotalTodaysDeliveryShowItsCartAndInvoicesAreRequestedForEachPeriodOffered() {
        val orders = Driver.logIn("dana", "open-sesame")
        Driver.goAvailable(orders)
        // Bo P.'s order, en route: at the customer, then completed on its details screen.
        Driver.row(orders, "Bo P.").findViewById<View>(R.id.orderStatusButton).performClick()
        Driver.awaitText(orders, "Are you at the customer?")
        Driver.tap(orders, "Yes")
        // After Yes the button reads Complete, and pressing it again opens the order's details
        // instead.
        AppHost.settle(orders) { Driver.row(orders, "Bo P.").findViewById<Button>(R.id.orderStatusButton).text == "Complete" }
        Driver.row(orders, "Bo P.").findViewById<View>(R.id.orderStatusButton).performClick()
        val details = AppHost.settle(orders, quietMillis = 0) { it is OrderDetailsActivity }
        Driver.awaitText(details, "Complete")
        // Signing completes the order, and a second of quiet lets that finish before the menu is
        // used.
        details.findViewById<View>(R.id.signButton).performClick()
        AppHost.settle(orders, quietMillis = 1000)

        shadowOf(orders).clickMenuItem(R.id.earningsMenuItem)
        val earnings = Driver.awaitText(AppHost.settle(orders, quietMillis = 0) { it is EarningsActivity }, "Bo P.")
        // A fee of $5.00 plus a tip of $3.00 gives the $8.00 total.
        assertEquals(TOTALS, totals(earnings))
        Driver.tap(earnings, "Bo P.")
        Driver.tap(earnings, "View cart")
        val cart = Driver.awaitText(AppHost.settle(earnings, quietMillis = 0) { it is CartActivity }, "Spring rolls")
        // Long enough on the cart that the list is delivered again on the way back.
        AppHost.settle(cart, quietMillis = 6000)
        cart.finish()
        AppHost.settle(earnings, quietMillis = 500)
        // The same totals after the redelivery show the order is not counted twice.
        assertEquals(TOTALS, totals(earnings))

        // The dialog's first text is its title, so dropping it leaves only the periods.
        val periods = requestInvoice(earnings).drop(1)
        periods.forEachIndexed { i, period ->
            if (i > 0) requestInvoice(earnings)
            Driver.tap(earnings, period)
            // Waits until the backend has recorded i + 1 invoices, one for each period tapped so
            // far.
            AppHost.settle(earnings) { host.backend.invoices.size > i }
        }
        val today = LocalDate.now()
        // The week starts on Monday, and on a Monday previousOrSame gives today. The expected
        // periods are today, yesterday, this week so far and the whole previous week. On a
        // Wednesday, the last runs from the Monday nine days back to the Sunday three days back.
        val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        assertEquals(
            listOf(today to today, today.minusDays(1) to today.minusDays(1), monday to today,
                monday.minusWeeks(1) to monday.minusDays(1)).map { (from, to) -> "${from}T00:00 to ${to}T23:59:59" },
            host.backend.invoices.map { it.substringAfter("(dana), ").substringBefore(": ") }
        )
        // No toast shows that every request succeeded without an error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        host.backend.disconnect()
        requestInvoice(earnings)
        // The first period, requested with the backend down, must bring up the failure toast.
        Driver.tap(earnings, periods.first())
        AppHost.settle(earnings) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to get invoice. Please try again.", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The views are read in the same order as TOTALS: count, fee, tip, total.
     */
    private fun totals(earnings: Activity) =
        listOf(R.id.numOrdersTextView, R.id.totalFeeTextView, R.id.totalTipTextView, R.id.totalTextView)
            .map { earnings.findViewById<TextView>(it).text.toString() }

    private companion object {
        val TOTALS = listOf("1 orders", "$5.00", "$3.00", "Total: $8.00")
    }

    /** Opens the invoice menu and returns its texts: the title, then the periods offered. */
    private fun requestInvoice(earnings: Activity): List<String> {
        shadowOf(earnings).clickMenuItem(R.id.requestInvoiceMenuItem)
        // Waits until the dialog is showing, then reads its texts from its window.
        AppHost.settle(earnings, quietMillis = 0) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return Driver.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }
}
