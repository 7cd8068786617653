/*
 * Checks the training screen end to end and one detail of its adapter. The first test logs in
 * through the app, cuts the stub backend's connection, opens training from the menu and expects a
 * retry message. After reconnecting, a pull-down refresh must load the items and remove that
 * message, and tapping an item must start a view intent for its link. The second test binds one
 * card twice, to check that a reused card shows only the second item's texts.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.model.Learning
import alvotor.apps.android.driver.screens.learning.LearningAdapter
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U18: training opened from the order list's menu. */
@RunWith(RobolectricTestRunner::class)
class LearningTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun withNoConnectionTrainingOffersARetryThenATrainingItemOpensItsLink() {
        val orders = Driver.logIn("dana", "open-sesame")
        // Disconnected before the menu click, so the first load is the one that fails.
        host.backend.disconnect()
        shadowOf(orders).clickMenuItem(R.id.trainingMenuItem)
        Driver.awaitText(orders, "Could not load. Pull down to retry.")
        assertTrue("Food safety" !in AppHost.texts(orders))

        host.backend.reconnect()
        // pullDown calls the app's refresh listener directly; awaitText then settles until the
        // item's title appears.
        Driver.pullDown(orders.findViewById(R.id.learning_swipe_refresh_layout))
        Driver.awaitText(orders, "Food safety")
        assertTrue("Keeping orders hot and safe" in AppHost.texts(orders))
        assertTrue("Could not load. Pull down to retry." !in AppHost.texts(orders))

        Driver.tap(orders, "Food safety")
        // tap does not settle, so the intent the tap started is still queued here; a settle first
        // would have taken it off the queue.
        val link = shadowOf(orders).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://learning.example/food-safety", link.dataString)
    }

    @Test
    fun aCardReusedForAnItemNotCompletedDoesNotShowCompleted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = LearningAdapter(listOf(
            Learning("https://learning.example/food-safety", "Food safety", "Keeping orders hot and safe", true),
            Learning("https://learning.example/lifting", "Lifting", "Carrying heavy orders", false)))
        val card = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        // The completed item is bound first, so the second bind has to undo whatever marks an item
        // completed; the list compares every visible text, so any leftover one fails.
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 1)
        assertEquals(listOf("Lifting", "Carrying heavy orders"), Driver.texts(card.itemView))
    }
}
