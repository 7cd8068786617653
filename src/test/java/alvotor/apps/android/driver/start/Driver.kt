/*
 * Holds the test plumbing shared by the screen tests. HostRule gives each test a fresh stub
 * backend and process lifecycle and closes the backend afterwards. Driver builds on AppHost: it
 * logs in, goes available, finds rows and texts, taps by visible text and triggers a
 * pull-to-refresh. Each step either settles the app or idles the main looper, so the next check
 * sees its result.
 */
package alvotor.apps.android.driver.start

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.jobs.Jobs
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.stub.BackendStub
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the backend stand-in and the process lifecycle before each test and stops the stand-in after it. */
class HostRule : ExternalResource() {
    lateinit var backend: BackendStub

    override fun before() {
        // The backend starts before the process is prepared, in the same order AppStartTest uses.
        backend = AppHost.startBackend()
        AppHost.startProcessLifecycle()
    }

    override fun after() {
        // Lets that re-enable run, for tests that follow without this rule.
        shadowOf(Looper.getMainLooper()).idle()
        backend.close()
    }
}

/** What a driver does to reach a screen from the order list, shared by the tests that go there. */
object Driver {
    /** Logs in from the launcher as AppStartTest does, and returns the order list it opens. */
    fun logIn(username: String, password: String): OrdersActivity {
        val login = AppHost.launch()
        // Jobs.logIn acts on the login screen; settle then follows the screens it opens until the
        // order list is on top, and the cast throws if the wait ends elsewhere.
        Jobs.logIn(login, username, password)
        return AppHost.settle(login) { it is OrdersActivity } as OrdersActivity
    }

    /** Turns availability on with the switch on the empty list, which fetches the orders. */
    fun goAvailable(orders: OrdersActivity) {
        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        // The click returns before the fetch is done; settle waits until the list has at least one
        // row.
        AppHost.settle(orders) { it.findViewById<ListView>(R.id.ordersListView).childCount > 0 }
    }

    /** The order list's row for the order with this name. */
    fun row(orders: OrdersActivity, name: String): View {
        val list = orders.findViewById<ListView>(R.id.ordersListView)
        // Only rows the list has laid out are its children, and first throws if none of them
        // starts with the name.
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.orderName).text.startsWith(name) }
    }

    /** Lets the app settle on [activity] until it shows [text]. */
    fun awaitText(activity: Activity, text: String): Activity =
        AppHost.settle(activity, quietMillis = 10000) { text in AppHost.texts(it) }

    /**
     * Taps the text shown on the activity or on the dialog over it: the view itself if clickable, else
     * the list item or clickable view holding it.
     */
    fun tap(activity: Activity, text: String) {
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
            activity.window.decorView)
        // The dialog's view tree is searched first, so a text showing both in a dialog and beneath
        // it is tapped in the dialog.
        var view = roots.firstNotNullOfOrNull { find(it, text) } ?: error("No \"$text\" in ${AppHost.texts(activity)}")
        // Walks up from the text to the first clickable ancestor; a row of an AdapterView gets an
        // item click instead, as a tap on a list row would.
        while (!view.isClickable) {
            val parent = view.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                break
            }
            view = parent as View
        }
        // False after an item click, since the loop breaks while the view is still not clickable,
        // so no second click follows.
        if (view.isClickable) view.performClick()
        // Runs what the click posted but opens no started activity; a caller that needs one
        // settles afterwards.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts shown in [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are left out, as in AppHost.texts, but no dialog is read here.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pulls [layout]'s list down to refresh: the layout shows its spinner and calls the app's refresh
     * listener. (The layout calls it at the end of a view animation, which Robolectric does not draw.)
     */
    fun pullDown(layout: SwipeRefreshLayout) {
        check(layout.isEnabled) { "the list can't be pulled" }
        // The listener is read from a private field, so this depends on that field's name in the
        // library.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        // Refreshing is set first, so the app's listener finds the spinner running, as it would
        // after a pull on the phone.
        layout.isRefreshing = true
        listener.onRefresh()
    }

    private fun find(view: View, text: String): View? = when {
        // Depth-first in child order; the first visible view whose whole text matches is returned.
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
