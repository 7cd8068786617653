/*
 * Checks the schedule screen and its card adapter. The first test opens the schedule from the menu
 * and checks the cards, then cuts the stub backend and pulls to refresh to see the retry message.
 * It reconnects, pulls again and expects the same cards back. A second login has no shifts and
 * must see the empty message with no cards, and the last test rebinds one card from a one-shift
 * day to a two-shift day.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.model.Shift
import alvotor.apps.android.driver.screens.schedule.ScheduleAdapter
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import java.time.LocalDate
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U17: the schedule opened from the order list's menu. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun theScheduleShowsTheShiftsGroupedByDateAndWithNoConnectionOffersARetry() {
        val orders = Driver.logIn("dana", "open-sesame")
        shadowOf(orders).clickMenuItem(R.id.scheduleMenuItem)
        Driver.awaitText(orders, "May, 4")
        assertShifts(orders)

        host.backend.disconnect()
        val list = orders.findViewById<SwipeRefreshLayout>(R.id.schedule_swipe_refresh_layout)
        Driver.pullDown(list)
        Driver.awaitText(orders, NO_CONNECTION)
        host.backend.reconnect()
        Driver.pullDown(list)
        // Waits until the retry message is gone and the layout has stopped refreshing, both before
        // the cards are read again.
        AppHost.settle(orders) { NO_CONNECTION !in AppHost.texts(it) && !list.isRefreshing }
        assertShifts(orders)
    }

    private fun assertShifts(orders: Activity) {
        val cards = orders.findViewById<RecyclerView>(R.id.schedule_list_view)
        // One list of texts per card, in child order: a card holds the day's heading, then each
        // shift's time and status, so a day with two shifts gives five texts.
        assertEquals(
            listOf(
                listOf("May, 3", "5pm - 9pm", "scheduled", "10pm - 11pm", "open"),
                listOf("May, 4", "11am - 2pm", "open"),
            ),
            (0 until cards.childCount).map { Driver.texts(cards.getChildAt(it)) }
        )
        val texts = AppHost.texts(orders)
        // Neither the retry message nor the empty message may show beside the cards.
        assertFalse(texts.toString(), NO_CONNECTION in texts || NO_SHIFTS in texts)
    }

    @Test
    fun aDriverWithNoShiftsIsToldSo() {
        val orders = Driver.logIn("eli", "hunter2")
        shadowOf(orders).clickMenuItem(R.id.scheduleMenuItem)
        Driver.awaitText(orders, NO_SHIFTS)
        // childCount counts the cards laid out, so zero means no card was bound.
        assertTrue(orders.findViewById<RecyclerView>(R.id.schedule_list_view).childCount == 0)
    }

    @Test
    fun aCardReusedForADayWithMoreShiftsShowsOnlyThatDaysShifts() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val may3 = LocalDate.of(2024, 5, 3)
        val adapter = ScheduleAdapter(listOf(
            listOf(Shift(may3, "5pm - 9pm", "scheduled"), Shift(may3, "10pm - 11pm", "open")),
            listOf(Shift(may3.plusDays(1), "11am - 2pm", "open"))))
        val card = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        // Bound first to the one-shift day, then to the two-shift day; the card must show both of
        // that day's shifts and nothing left from the first bind.
        adapter.onBindViewHolder(card, 1)
        adapter.onBindViewHolder(card, 0)
        assertEquals(listOf("May, 3", "5pm - 9pm", "scheduled", "10pm - 11pm", "open"), Driver.texts(card.itemView))
    }

    private companion object {
        /**
         * Shared by the tests and assertShifts; texts are compared whole, so these must match the
         * app's strings exactly.
         */
        const val NO_CONNECTION = "Could not load. Pull down to retry."
        const val NO_SHIFTS = "No shifts scheduled."
    }
}
