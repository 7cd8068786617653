/*
 * Sends push broadcasts to the running app while the order list is on screen and checks the
 * visible effect. A chat push shows a banner and raises the toolbar's unread badge, and an
 * availability push empties the list and unchecks the switch. Each test starts a fresh backend
 * through Jobs and closes it afterwards.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.BadgeDrawable
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U25: pushes that arrive while the order list is open, and the U4 unread badge they raise. */
@RunWith(RobolectricTestRunner::class)
class ForegroundPushJobsTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = Jobs.start()
    }

    @After
    fun stopBackend() = backend.close()

    /** A push as Pushy hands it to the app: a broadcast with the mode and its JSON. */
    private fun push(mode: String, extra: String) = AppHost.app.sendBroadcast(
        Intent("pushy.me").setPackage(AppHost.app.packageName).putExtra("mode", mode).putExtra("extra", extra)
    )

    /**
     * Finds the badge as a layer of the messages menu icon and reads its private count field by
     * reflection, since BadgeDrawable has no getter.
     */
    private fun unreadBadge(orders: Activity): String {
        val icon = orders.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.messagesMenuItem).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.ic_badge) as BadgeDrawable
        return BadgeDrawable::class.java.getDeclaredField("count").apply { isAccessible = true }.get(badge) as String
    }

    @Test
    fun aChatMessageShowsABannerAndCountsAsUnread() {
        Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }
        push("chat", """{"id":"m-2","DID":"dana","message":"Pick up at the side door","fromPacket":{"name":"Sam","userid":"s-1"},"timestamp":"2024-05-02T18:40:00"}""")

        // The banner joins sender name and message as "name: message"; both texts and a badge of
        // "1" must appear before the wait ends.
        Jobs.await(orders) { AppHost.texts(it).containsAll(listOf(it.getString(R.string.new_message), "Sam: Pick up at the side door")) && unreadBadge(it) == "1" }
    }

    @Test
    fun dispatchSettingTheDriverUnavailableIsAppliedToTheOpenList() {
        // Signs in as available, so the switch starts checked and the list has rows.
        val token = Jobs.signIn(backend, available = true)
        // Pushed once the list's refresh is over (one coming during a refresh waits for the next resume).
        val orders = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 && !it.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        // The backend is changed first, so a later refresh agrees with the pushed state.
        Jobs.call(backend, "PATCH", "driver/", """{"availability":false}""", token)
        push("availability", """{"status":"unavailable"}""")

        val shown = Jobs.await(orders) { Jobs.rows(orders) == 0 }
        assertFalse(orders.findViewById<CompoundButton>(R.id.availabilitySwitch).isChecked)
        // The list that applied the change stays the one on screen.
        assertSame(orders, shown)
    }
}
