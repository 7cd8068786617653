/*
 * Checks the statistics dialog and its two adapters. The first test opens the dialog twice, before
 * and after the driver goes available, since the figures shown depend on whether orders were
 * fetched. It then picks a checklist mode and rebinds the perk row to see the choice kept. The
 * other two tests bind one view holder to several items in turn, so that what one bind sets and a
 * later one must undo is checked on a reused view.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.Perk
import alvotor.apps.android.driver.model.Metric
import alvotor.apps.android.driver.screens.metrics.MetricsAdapter
import alvotor.apps.android.driver.screens.metrics.PerksAdapter
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import alvotor.apps.android.driver.utils.Prefs
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        // Closes the first dialog; the next Statistics click opens a new one, which
        // getLatestDialog then returns.
        ShadowDialog.getLatestDialog().dismiss()

        Driver.goAvailable(orders)
        orders.findViewById<View>(R.id.statisticsButton).performClick()
        Driver.awaitText(orders, "On time")
        val texts = AppHost.texts(orders)
        // One goal of the server's is met (today's figures don't count), so perks are still to earn.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "94%", "Goal: at least 90%", "Meet two or more goals to earn perks.", "Pickup checklist", "Required"
        )))
        // Tapping the Off radio button saves the mode to Prefs at once, with no further settle.
        Driver.tap(orders, "Off")
        assertEquals(Prefs.CartChecklistMode.OFF.ordinal, Prefs.getCartChecklistPref())
        // The row bound again, as when it scrolls back into view, keeps the choice.
        val perks = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.perksListView)
        // bindViewHolder rebinds the holder already shown at position 0, as recycling would.
        perks.adapter!!.bindViewHolder(perks.findViewHolderForAdapterPosition(0)!!, 0)
        assertEquals(R.id.off, perks.findViewById<RadioGroup>(R.id.perks_preference).checkedRadioButtonId)
        // Checked again after the rebind: a bind that fired the group's change listener with
        // another button would write a different mode here.
        assertEquals(Prefs.CartChecklistMode.OFF.ordinal, Prefs.getCartChecklistPref())
    }

    @Test
    fun aCardReusedAfterAFlipShowsTheNewMetricsFrontWithItsGoalAndColours() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = MetricsAdapter(listOf(
            Metric("94%", "Orders delivered on time", Metric.Goal("at least", "90%"), true, "On time"),
            Metric("3", "", Metric.Goal("", ""), true, "Orders today"),
            Metric("70%", "Offers accepted", Metric.Goal("at least", "80%"), false, "Acceptance")))
        val card = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(card, 0)
        // The click flips the card; advancing the main looper's clock one second lets the flip run
        // to its end before the card is rebound.
        card.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Position 1, whose description and goal are empty, is bound between the flip and position
        // 2, so the card goes through a second reuse first.
        adapter.onBindViewHolder(card, 1)
        adapter.onBindViewHolder(card, 2)

        // The goal line joins the goal's two fields after "Goal: ", so "at least" and "80%" give
        // "Goal: at least 80%".
        assertEquals(listOf("Acceptance", "70%", "Goal: at least 80%"), Driver.texts(card.itemView))
        val label = card.itemView.findViewById<TextView>(R.id.metric_label)
        // The value text must take the label's colour and its frame no background, so no styling
        // from an earlier metric stays on the card.
        assertEquals(label.currentTextColor, card.itemView.findViewById<TextView>(R.id.metric_value).currentTextColor)
        assertNull(card.itemView.findViewById<View>(R.id.metrics_value_framelayout).background)
    }

    @Test
    fun aPerkRowReusedForAnotherPerkHidesTheChecklistChoices() {
        // Perks are turned on before binding, so the checklist perk's row has its choices to show
        // and the next bind must hide them.
        Prefs.setPerksEnabled(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = PerksAdapter(listOf(Perk(true, "cartChecklist", "Pickup checklist"), Perk(true, "meal", "Free meal")))
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // Only the bullet and the perk's name remain; a checklist choice left visible would add
        // its own texts.
        assertEquals(listOf("•", "Free meal"), Driver.texts(row.itemView))
    }
}
