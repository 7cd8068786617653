/*
 * Drives the order screens under Robolectric against a backend started fresh for each test, with a
 * signed-in, available driver whose list shows two orders, carts 1001 and 1002. Most tests open
 * the list, press a row's cart or status button through press, and answer prompts with Jobs'
 * dialog helpers. They then read the order back from the backend as JSON text to see which status
 * it holds. step bundles the press, the prompt check and the wait for the new status, so steps
 * must follow the order the app offers them. Two tests instead bind one adapter holder twice, to
 * check that a recycled row resets what the first item set.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import alvotor.apps.android.driver.persistence.model.Restaurant
import alvotor.apps.android.driver.screens.cart.CartActivity
import alvotor.apps.android.driver.screens.cart.CartAdapter
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivity
import alvotor.apps.android.driver.screens.orderdetails.RestaurantDetailsAdapter
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendStub
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** U7 accept and reject from the list, U8 the status steps, U9 details, U10 complete, U11 call or text, U12 the cart. */
@RunWith(RobolectricTestRunner::class)
class OrderStepsJobsTest {
    private lateinit var backend: BackendStub
    /**
     * The signed-in driver's token, which tests use to move an order ahead with a direct PUT
     * before the list opens.
     */
    private lateinit var token: String

    @Before
    fun startBackend() {
        backend = Jobs.start()
        // Signs in with availability on and keeps the returned token for the direct backend calls.
        token = Jobs.signIn(backend, available = true)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Waits for both rows as well as the screen, because a press by name before the second row is
     * bound would find no row.
     */
    private fun openList() = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 }

    /** Presses a row's button once it shows (it hides while the order's last change is being sent). */
    private fun press(orders: Activity, name: String, button: Int) {
        // Looks the row up again on every poll and once more for the click, so a row view that was
        // rebound during the wait is not the one pressed.
        Jobs.await(orders) { Jobs.row(it, name).findViewById<Button>(button).run { isShown && isEnabled } }
        Jobs.row(orders, name).findViewById<Button>(button).performClick()
    }

    /** Answers Yes to the step prompt [question] and waits until the stand-in has [state] for 1001. */
    private fun step(orders: Activity, name: String, question: String, state: String) {
        press(orders, name, R.id.orderStatusButton)
        // The prompt may appear only after the click is handled, so its message is awaited before
        // it is compared.
        Jobs.await(orders) { Jobs.dialogMessage() != null }
        assertEquals(question, Jobs.dialogMessage())
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The status is read from the backend, so the step counts as done only once the change has
        // arrived there, not merely when the dialog closes.
        Jobs.await(orders) { state in Jobs.order(backend, cartOf(name)) }
    }

    /**
     * Maps a row name to its cart ID: a name with the first order's prefix gives 1001, and any
     * other name gives 1002.
     */
    private fun cartOf(name: String) = if (name.startsWith("Ann")) "1001" else "1002"

    /** A list's parent, for holders made and bound as the list makes and binds them. */
    private fun listParent() = FrameLayout(ContextThemeWrapper(AppHost.app, R.style.AppTheme))

    @Test
    fun acceptingADispatchedOrderTurnsItsButtonsToCartAndStatus() {
        val orders = openList()
        // On a dispatched order the status button accepts with no prompt, and its label turning to
        // Status marks the change.
        press(orders, "Ann", R.id.orderStatusButton)
        Jobs.await(orders) { Jobs.row(it, "Ann").findViewById<Button>(R.id.orderStatusButton).text == "Status" }
        // The backend copy is searched as raw JSON text for the accept status.
        assertTrue("\"status\":\"accept\"" in Jobs.order(backend, "1001"))
        assertEquals("Cart", Jobs.row(orders, "Ann").findViewById<Button>(R.id.orderCartButton).text)
    }

    @Test
    fun rejectingADispatchedOrderAfterConfirmingRemovesIt() {
        val orders = openList()
        // On a dispatched row the cart button acts as reject, and the positive dialog button
        // confirms it.
        press(orders, "Ann", R.id.orderCartButton)
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        Jobs.await(orders) { Jobs.rows(it) == 1 }
        // An empty string back from Jobs.order means the backend no longer has the order.
        assertEquals("", Jobs.order(backend, "1001"))
    }

    @Test
    fun atTheRestaurantThenPickingUpWithItemsLeftOffersTheCart() {
        // Accepts the order at the backend before the list opens, so its row starts at the
        // at-restaurant step.
        Jobs.call(backend, "PUT", "order/1001/", """{"status":"accept"}""", token)
        val orders = openList()
        step(orders, "Ann", "Are you at Corner Noodle House?", "\"status\":\"atrest\"")

        press(orders, "Ann", R.id.orderStatusButton)
        Jobs.await(orders) { Jobs.dialogMessage() != null }
        assertEquals("Have you picked up food from Corner Noodle House?", Jobs.dialogMessage())
        // With the checklist required and nothing checked off, this Yes does not change the
        // status; it brings up a second prompt instead.
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The checklist is required and no item is checked off: the step waits, the cart is offered.
        assertEquals(orders.getString(R.string.picked_up_items), Jobs.dialogMessage())
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Answering that prompt opens the cart for this order, and the backend still holds atrest.
        val cart = Jobs.await(orders) { it is CartActivity }
        assertEquals("1001", cart.intent.getStringExtra("cartID"))
        assertTrue("\"status\":\"atrest\"" in Jobs.order(backend, "1001"))
    }

    @Test
    fun atTheCustomerTheDetailsShowTheOrderAndCompleteFinishesIt() {
        val orders = openList()
        // Moves the second order straight to the customer, after which its status button reads
        // Complete.
        step(orders, "Bo", "Are you at the customer?", "\"status\":\"atcust\"")
        Jobs.await(orders) { Jobs.row(it, "Bo").findViewById<Button>(R.id.orderStatusButton).text == "Complete" }

        // Pressing Complete opens the details screen with a Complete sign button; it does not
        // finish the order right away.
        press(orders, "Bo", R.id.orderStatusButton)
        val details = Jobs.await(orders) {
            it is OrderDetailsActivity && it.findViewById<Button>(R.id.signButton).text == "Complete"
        }
        // AppHost.texts collects the screen's shown strings. The check is therefore on exact text:
        // customer, address, phone, directions, payment, money amounts and the restaurant pickup
        // line.
        val texts = AppHost.texts(details)
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Bo Park", "88 Oak Ave, Unit 2B\nSpringfield, IL 62701", "555-0142", "Ring twice", "Credit",
            "$24.50", "$26.95", "$3.00", "$5.00", "$34.98", "Corner Noodle House: Bo P. picked up"
        )))
        // The arrival time is matched by prefix only, since its value depends on when the step
        // ran.
        assertTrue(texts.toString(), texts.any { it.startsWith("At customer: ") })

        // The details screen finishes at once. The list dropping the row and the backend recording
        // complete both happen later, so they are awaited.
        details.findViewById<Button>(R.id.signButton).performClick()
        assertTrue(details.isFinishing)
        Jobs.await(orders) { Jobs.rows(orders) == 1 && "\"status\":\"complete\"" in Jobs.order(backend, "1002") }
    }

    @Test
    fun anOrderAtTheCustomerInADispatchedOrdersRowOffersItsCartNotReject() {
        val orders = openList()
        step(orders, "Bo", "Are you at the customer?", "\"status\":\"atcust\"")
        // Rejects the first order while the other one sits at the customer.
        press(orders, "Ann", R.id.orderCartButton)
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Waits until only one row remains and it is bound with Complete before its buttons and
        // phone are read. That row must show Cart, not the reject use the dispatched row had.
        Jobs.await(orders) { Jobs.rows(it) == 1 && Jobs.row(it, "Bo").findViewById<Button>(R.id.orderStatusButton).text == "Complete" }
        val bo = Jobs.row(orders, "Bo")
        assertEquals("Cart", bo.findViewById<Button>(R.id.orderCartButton).text)
        assertEquals("555-0142", bo.findViewById<TextView>(R.id.orderPhone).text.toString())
    }

    @Test
    fun aRestaurantRowRecycledFromOneWithoutTimesShowsTheNextOnesStepsAndLabels() {
        // Passed to the second restaurant's time arguments, while the first restaurant gets null
        // for the same arguments.
        val time = LocalDateTime.of(2024, 5, 2, 18, 30)
        fun restaurant(name: String, at: LocalDateTime?, prep: Int?) =
            Restaurant("1001", name, "Ann L.", name, "12 Market St", "62701", "24.50", OrderStatus.ATREST, null, at, at, prep, at)
        val adapter = RestaurantDetailsAdapter()
        adapter.restaurants = listOf(restaurant("Corner Noodle House", null, null), restaurant("Pho Place", time, 20))
        val holder = adapter.createViewHolder(listParent(), 0)
        // The first bind is to a restaurant with no times, which may hide step views. The rebind
        // to the second restaurant must make every one of them visible again.
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        val row = holder.itemView
        for (id in listOf(R.id.restaurant_sent_icon, R.id.restaurant_status_sent, R.id.restaurant_sent_time, R.id.restaurant_confirmed_icon,
            R.id.restaurant_status_confirmed, R.id.restaurant_confirmed_time, R.id.restaurant_ready_icon, R.id.restaurant_status_ready,
            R.id.restaurant_ready_time)) {
            // The resource entry name is the failure message, so a failing assertion names the
            // view left hidden.
            assertEquals(row.resources.getResourceEntryName(id), View.VISIBLE, row.findViewById<View>(id).visibility)
        }
        // The prep label must carry the second restaurant's text, not whatever the first bind left
        // there.
        assertEquals("Ready by", row.findViewById<TextView>(R.id.restaurant_status_prep).text.toString())
    }

    @Test
    fun aCartRowRecycledFromACheckableItemToAPickedUpOneHasNoCheckboxAndNoClick() {
        fun item(id: String, status: OrderStatus) =
            CartAdapter.CartRow(id, "1 x", null, CartAdapter.CartRow.RowType.CART_ITEM, "1001", "r-1001", id, 0, status)
        // The first item is still at the restaurant, and the second is already picked up.
        val adapter = CartAdapter(listOf(item("i-1", OrderStatus.ATREST), item("i-2", OrderStatus.PICKEDUP)))
        val clicked = mutableListOf<String?>()
        // Records each click by item ID, so an empty list proves the handler never fired.
        adapter.onRowClick = { clicked += it.itemId }
        // Uses the cart-item view type, as the list would for these rows.
        val holder = adapter.createViewHolder(listParent(), CartAdapter.CartRow.RowType.CART_ITEM.ordinal)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // After the rebind to the picked-up item, a click must not reach onRowClick and the
        // checkbox must be gone, even though the first bind set both up.
        holder.itemView.performClick()
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.checkBox).visibility)
        assertEquals(emptyList<String?>(), clicked)
    }

    @Test
    fun checkingOffTheCartLetsThePickupThroughAndTheOrderGoesEnRoute() {
        Jobs.call(backend, "PUT", "order/1001/", """{"status":"accept"}""", token)
        // Puts the order at the restaurant with its restaurant ID through the backend, so the cart
        // opens with items to check off.
        Jobs.call(backend, "PUT", "order/1001/", """{"restid":"r-1001","status":"atrest"}""", token)
        val orders = openList()
        press(orders, "Ann", R.id.orderCartButton)
        // Waits for an item's text because the cart fills in after the screen starts.
        val cart = Jobs.await(orders) { it is CartActivity && "Spring rolls" in AppHost.texts(it) }
        val texts = AppHost.texts(cart)
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Ann L.", "1 x", "Dan dan noodles", "No peanuts\nFor: Ann", "Extra spicy", "2 x", "Spring rolls"
        )))

        val list = cart.findViewById<RecyclerView>(R.id.cartListView)
        // Only children that have an item label count as item rows; the others in the list are
        // left unclicked.
        val items = (0 until list.childCount).map(list::getChildAt).filter { it.findViewById<View>(R.id.itemLabel) != null }
        items.forEach { it.performClick() }
        // Each click checks off one item, and the checks appear asynchronously, so all of them are
        // awaited.
        Jobs.await(cart) { items.all { it.findViewById<CheckBox>(R.id.checkBox).isChecked } }
        // Closes the cart to go back to the order list for the next steps.
        cart.finish()

        // With every item checked, the pickup answer now goes straight through instead of offering
        // the cart.
        step(orders, "Ann", "Have you picked up food from Corner Noodle House?", "\"status\":\"pickedup\"")
        step(orders, "Ann", "Are you en route to the customer?", "\"status\":\"enroute\"")
        Jobs.await(orders) { "En route to customer" in AppHost.texts(it) }
    }

    @Test
    fun fromAnOrdersDetailsTheCustomerIsCalledOrTexted() {
        val orders = openList()
        val list = orders.findViewById<ListView>(R.id.ordersListView)
        // Clicks the row itself, not one of its buttons, which opens the details.
        list.performItemClick(Jobs.row(orders, "Ann"), list.indexOfChild(Jobs.row(orders, "Ann")), 0)
        val details = Jobs.await(orders) { it is OrderDetailsActivity && "Ann Lee" in AppHost.texts(it) }

        // In the contact dialog, choice 0 is a call and choice 1 a text message. Each must start
        // an intent with the matching action and a tel or smsto URI.
        for ((choice, action, uri) in listOf(Triple(0, Intent.ACTION_CALL, "tel:555-0142"), Triple(1, Intent.ACTION_SENDTO, "smsto:555-0142"))) {
            details.findViewById<Button>(R.id.callButton).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, choice, 0)
            // The started intent comes from the Robolectric shadow, so nothing is really dialled
            // or sent.
            val started = shadowOf(details).nextStartedActivity
            assertEquals(action, started.action)
            assertEquals(uri, started.dataString)
        }
    }
}
