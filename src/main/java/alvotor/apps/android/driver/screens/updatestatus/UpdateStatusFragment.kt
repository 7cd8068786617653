/*
 * Walks a driver through the next delivery step for one order, choosing the step from the order's
 * status and, while the order is accepted, from each restaurant's status. onCreate reads the order
 * stored by newInstance and passes it to showStatusPrompt. That method then sets a status
 * directly, opens another screen, or shows a yes/no prompt or a restaurant chooser. Yes prompts
 * carry a small integer code that showStatusChangeDialog maps back to the status to write. Every
 * write goes through setStatus, which hands it to the view model and then removes this fragment. A
 * pickup can be blocked by an unfinished item checklist when the cart checklist preference is in
 * its required mode.
 */
package alvotor.apps.android.driver.screens.updatestatus

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant
import alvotor.apps.android.driver.screens.cart.CartActivity
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivity
import alvotor.apps.android.driver.utils.Prefs
import alvotor.apps.android.driver.UiHelper
import timber.log.Timber

class UpdateStatusFragment : BaseUpdateStatusFragment(R.layout.update_status_fragment) {
    /**
     * Scoped to this fragment, so its lazy instance is created on first use and is already in
     * place by the time any dialog button calls it.
     */
    private val viewModel: StatusViewModel by viewModels()

    /**
     * Formats the en-route and at-customer times as 12-hour clock text; 14:05 becomes "2:05 PM",
     * with the AM/PM text taken from the default locale.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("h:mm a")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping anywhere on this fragment's own root view removes the fragment, the same way the
        // Cancel buttons do.
        view.setOnClickListener {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key "order" must match the one newInstance writes with bundleOf; with no arguments
        // or no parcel under that key, nothing is prompted.
        val orderAndRestaurant: OrderAndRestaurant? = arguments?.getParcelable("order")

        if (orderAndRestaurant != null) {
            // Dialogs are shown from onCreate using the host context, so they do not depend on
            // this fragment's view having been created.
            showStatusPrompt(requireContext(), orderAndRestaurant)
        }
    }

    /**
     * Prompt codes tell showStatusChangeDialog which status to set on Yes. They are only compared
     * for equality, so each must be unique among the codes it checks.
     */
    private val atRestSinglePrompt = 1
    private val pickedUpSinglePrompt = 3
    private val enRoutePrompt = 5
    private val atCustPrompt = 6

    /**
     * Picks the prompt from the order status first; only ACCEPT looks at the restaurants, and
     * every other status is handled by one fixed action per status. A status not listed in this
     * chain shows nothing.
     */
    private fun showStatusPrompt(context: Context, order: OrderAndRestaurant) {
        val orderName = order.order.orderName
        if (order.order.status == Order.OrderStatus.ACCEPT) {
            // With exactly one restaurant the prompt follows that restaurant's own status through
            // SENT, then ATREST, then PICKEDUP, one step per call.
            if (order.restaurants.size == 1) {
                val restaurant = order.restaurants.get(0)
                if (restaurant.status == Order.OrderStatus.SENT) {
                    showStatusChangeDialog(
                        order,
                        orderName,
                        "Are you at " + restaurant.restName + "?",
                        R.string.yes,
                        atRestSinglePrompt
                    )
                } else if (restaurant.status == Order.OrderStatus.ATREST) {
                    showStatusChangeDialog(
                        order,
                        orderName,
                        "Have you picked up food from " + restaurant.restName + "?",
                        R.string.yes,
                        pickedUpSinglePrompt
                    )
                } else if (restaurant.status == Order.OrderStatus.PICKEDUP) {
                    showStatusChangeDialog(
                        order,
                        orderName,
                        "Are you en route to the customer?",
                        R.string.yes,
                        enRoutePrompt
                    )
                }
            } else {
                // Sorts restaurant names into three lists by status; a restaurant with any other
                // status lands in none of them, which can make every branch below fail so that no
                // dialog appears.
                val sentNames = ArrayList<String>()
                val atRestNames = ArrayList<String>()
                val pickedUpNames = ArrayList<String>()
                // Lists keep the order of order.restaurants, so the chooser items appear in that
                // order and index 0 is the first match.
                for (restaurant in order.restaurants) {
                    val restaurantStatus = restaurant.status
                    if (restaurantStatus == Order.OrderStatus.SENT) {
                        sentNames.add(restaurant.restName)
                    } else if (restaurantStatus == Order.OrderStatus.ATREST) {
                        atRestNames.add(restaurant.restName)
                    } else if (restaurantStatus == Order.OrderStatus.PICKEDUP) {
                        pickedUpNames.add(restaurant.restName)
                    }
                }

                // If every restaurant not yet picked up from is still awaiting arrival
                if (sentNames.size == order.restaurants.size - pickedUpNames.size && sentNames.size > 0) {
                    // Example: statuses SENT, SENT, PICKEDUP give 2 sent names and 1 picked up,
                    // and 2 == 3 - 1 leads here with two names, so the chooser list is shown.
                    if (sentNames.size == 1) {
                        showStatusChangeDialog(
                            order,
                            orderName,
                            "Are you at " + sentNames.get(0) + "?",
                            R.string.yes,
                            atRestSinglePrompt
                        )
                    } else {
                        // The array is captured by the click lambda so that the index passed as
                        // which maps back to the same name that was displayed.
                        val choiceArray = sentNames.toTypedArray()
                        val titleView = LayoutInflater.from(context)
                            .inflate(R.layout.alertdialog_titletextview, null) as TextView
                        // The custom title view gets the same font, 16sp size and bold order name
                        // in every chooser here; the order name is inserted into the HTML as it
                        // is.
                        val typeface = UiHelper.getTypeface(context, "Montserrat-Regular.ttf")
                        titleView.typeface = typeface
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        titleView.text =
                            Html.fromHtml("<b>" + orderName + "</b><br><br>Which restaurant are you at?")

                        val dialog = AlertDialog.Builder(context).setCustomTitle(titleView)
                            .setItems(
                                choiceArray
                            ) { dialog, which ->
                                val selectedChoice = choiceArray[which]
                                try {
                                    // Matches the chosen name back to a restaurant by name, so if
                                    // two restaurants share a name the first one in the list is
                                    // the one updated.
                                    for (restaurant in order.restaurants) {
                                        if (restaurant.restName.equals(selectedChoice)) {
                                            // setStatus also removes this fragment, which is why
                                            // the loop stops right after the first match.
                                            setStatus(
                                                order.order.cartID,
                                                Order.OrderStatus.ATREST,
                                                restaurant.restId
                                            )
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A failure while matching or updating is only logged; the
                                    // chooser has already closed and the fragment stays until
                                    // dismissed.
                                    Timber.e(e)
                                }
                            }
                            .setNegativeButton("Cancel", cancelListener)
                            .create()
                        dialog.show()
                    }
                } else if (atRestNames.size == order.restaurants.size - pickedUpNames.size && atRestNames.size > 0) {
                    // Reached when every restaurant not yet picked up has arrived; example:
                    // ATREST, ATREST, PICKEDUP gives 2 == 3 - 1, so the chooser asks which pickup
                    // finished.
                    if (atRestNames.size == 1) {
                        showStatusChangeDialog(
                            order,
                            orderName,
                            "Have you picked up food from " + atRestNames.get(0) + "?",
                            R.string.yes,
                            pickedUpSinglePrompt
                        )
                    } else {
                        val choiceArray = atRestNames.toTypedArray()
                        val titleView = LayoutInflater.from(context)
                            .inflate(R.layout.alertdialog_titletextview, null) as TextView
                        val typeface = UiHelper.getTypeface(context, "Montserrat-Regular.ttf")
                        titleView.typeface = typeface
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        titleView.text = Html.fromHtml("<b>$orderName</b><br><br>Which restaurant have you picked up food from?")

                        val dialog = AlertDialog.Builder(context).setCustomTitle(titleView)
                            .setItems(
                                choiceArray
                            ) { dialog, which ->
                                val selectedChoice = choiceArray[which]
                                try {
                                    for (it in order.restaurants) {
                                        if (it.restName.equals(selectedChoice)) {
                                            // Asks the view model whether this restaurant's items
                                            // in the cart are all checked off; the answer only
                                            // matters when the checklist preference is REQUIRED.
                                            val isOrderChecklistDone =
                                                viewModel.areItemsPickedUp(
                                                    order.order.cartID,
                                                    it.restId
                                                )
                                            // The pickup is written when the checklist is done or
                                            // the stored preference differs from the REQUIRED
                                            // ordinal, so the preference is compared as a plain
                                            // integer.
                                            if (isOrderChecklistDone || Prefs.getCartChecklistPref() != Prefs.CartChecklistMode.REQUIRED.ordinal) {
                                                setStatus(
                                                    order.order.cartID,
                                                    Order.OrderStatus.PICKEDUP,
                                                    it.restId
                                                )
                                            } else {
                                                // When blocked, no status is written and the
                                                // fragment is not removed here; the driver is
                                                // instead offered the cart screen for this cart.
                                                showNotPickedUpDialog(
                                                    selectedChoice,
                                                    order.order.cartID
                                                )
                                            }
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e)
                                }
                            }
                            .setNegativeButton("Cancel", cancelListener)
                            .create()
                        dialog.show()
                    }
                } else if (pickedUpNames.size == order.restaurants.size) {
                    // All restaurants are picked up, so the next step for the whole order is
                    // heading to the customer.
                    showStatusChangeDialog(
                        order,
                        orderName,
                        "Are you en route to the customer?",
                        R.string.yes,
                        enRoutePrompt
                    )
                } else if (sentNames.size > 0 && atRestNames.size > 0) {
                    // Mixed case, for example SENT, ATREST, PICKEDUP: 1 sent and 1 at-rest name,
                    // neither equal to the 2 outstanding, so the driver first chooses whether to
                    // mark an arrival or a pickup.
                    val dialog = AlertDialog.Builder(context)
                        .setTitle(orderName)
                        .setMessage("Are you picking up food or at another restaurant?")
                        .setPositiveButton("At Restaurant") { dialog, which ->
                            if (sentNames.size == 1) {
                                // With one sent name this reuses the arrival yes/no prompt, whose
                                // code makes showStatusChangeDialog pick the first SENT restaurant
                                // in the list, which is this same one.
                                showStatusChangeDialog(
                                    order,
                                    orderName,
                                    "Are you at " + sentNames.get(0) + "?",
                                    R.string.yes,
                                    atRestSinglePrompt
                                )
                            } else {
                                val choiceArray = sentNames.toTypedArray()
                                val titleView = LayoutInflater.from(context)
                                    .inflate(R.layout.alertdialog_titletextview, null) as TextView
                                val typeface = UiHelper.getTypeface(
                                    context,
                                    "Montserrat-Regular.ttf"
                                )
                                titleView.typeface = typeface
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                titleView.text = Html.fromHtml("<b>$orderName</b><br><br>Which restaurant are you at?")

                                // Same arrival chooser as above, built again inside the button
                                // handler and shown after the first dialog closes.
                                val innerAlertDialog = AlertDialog.Builder(context).setCustomTitle(titleView)
                                    .setItems(
                                        choiceArray
                                    ) { dialog, which ->
                                        val selectedChoice = choiceArray[which]
                                        try {
                                            for (it in order.restaurants) {
                                                if (it.restName.equals(selectedChoice)) {
                                                    setStatus(
                                                        order.order.cartID,
                                                        Order.OrderStatus.ATREST,
                                                        it.restId
                                                    )
                                                    break
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Timber.e(e)
                                        }
                                    }
                                    .setNegativeButton("Cancel", cancelListener)
                                    .create()
                                innerAlertDialog.show()
                            }
                        }
                        .setNegativeButton(
                            "Pickup Food"
                        ) { dialog, which ->
                            if (atRestNames.size == 1) {
                                // With one at-rest name the pickup code makes
                                // showStatusChangeDialog pick the first ATREST restaurant, which
                                // is the only one, and apply the checklist check.
                                showStatusChangeDialog(
                                    order,
                                    orderName,
                                    "Have you picked up food from " + atRestNames.get(0) + "?",
                                    R.string.yes,
                                    pickedUpSinglePrompt
                                )
                            } else {
                                val choiceArray = atRestNames.toTypedArray()
                                val titleView = LayoutInflater.from(context)
                                    .inflate(R.layout.alertdialog_titletextview, null) as TextView
                                val typeface = UiHelper.getTypeface(
                                    context,
                                    "Montserrat-Regular.ttf"
                                )
                                titleView.typeface = typeface
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                titleView.text =
                                    Html.fromHtml("<b>$orderName</b><br><br>Which restaurant have you picked up food from?")

                                // Same pickup chooser as above, with the same checklist gate
                                // applied to the restaurant matched by name.
                                val innerAlertDialog = AlertDialog
                                    .Builder(context).setCustomTitle(titleView)
                                    .setItems(
                                        choiceArray
                                    ) { dialog, which ->
                                        val selectedChoice = choiceArray[which]
                                        try {
                                            for (restaurant in order.restaurants) {
                                                if (restaurant.restName.equals(selectedChoice)) {
                                                    val isOrderChecklistDone =
                                                        viewModel.areItemsPickedUp(
                                                            order.order.cartID,
                                                            restaurant.restId
                                                        )
                                                    if (isOrderChecklistDone || Prefs.getCartChecklistPref() != Prefs.CartChecklistMode.REQUIRED.ordinal) {
                                                        setStatus(
                                                            order.order.cartID,
                                                            Order.OrderStatus.PICKEDUP,
                                                            restaurant.restId
                                                        )
                                                    } else {
                                                        showNotPickedUpDialog(
                                                            restaurant.restName,
                                                            order.order.cartID
                                                        )
                                                    }
                                                    break
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Timber.e(e)
                                        }
                                    }
                                    .setNegativeButton("Cancel", cancelListener)
                                    .create()
                                innerAlertDialog.show()
                            }
                        }.create()
                    dialog.show()
                }
            }
        } else if (order.order.status == Order.OrderStatus.ATREST) {
            // The ATREST prompt uses the pickup code, so Yes sets PICKEDUP after the checklist check.
            showStatusChangeDialog(
                order,
                orderName,
                "Have you picked up food from " + order.restaurants.joinToString { it.restName } + "?",
                R.string.yes,
                pickedUpSinglePrompt
            )
        } else if (order.order.status == Order.OrderStatus.PICKEDUP) {
            // An order already marked PICKEDUP goes to the en-route prompt, whose Yes also records
            // the en-route time.
            showStatusChangeDialog(
                order,
                orderName,
                "Are you en route to the customer",
                R.string.yes,
                enRoutePrompt
            )
        } else if (order.order.status == Order.OrderStatus.ENROUTE) {
            // The Yes answer here sets ATCUST and records the arrival time through the view model.
            showStatusChangeDialog(
                order,
                orderName,
                "Are you at the customer?",
                R.string.yes,
                atCustPrompt
            )
        } else if (order.order.status == Order.OrderStatus.ATCUST) {
            // Once at the customer there is no further prompt; the order details screen is opened
            // for this cart ID instead.
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("cartID", order.order.cartID)
            ContextCompat.startActivity(context, intent, null)
        } else if (order.order.status == Order.OrderStatus.DISPATCHED) {
            // A dispatched order is accepted at once with no prompt, and setStatus then removes
            // this fragment during onCreate.
            setStatus(
                order.order.cartID,
                Order.OrderStatus.ACCEPT,
                null
            )
        }
    }

    /**
     * Shared by the Cancel button of every prompt and chooser, so cancelling any of them also
     * removes this fragment.
     */
    private val cancelListener = DialogInterface.OnClickListener { dialog, which ->
        dismissDialog()
    }

    /**
     * Removing this fragment is how each flow ends, whether by a status change, a cancel or a tap
     * on the root view.
     */
    private fun dismissDialog() {
        try {
            // Uses commit rather than commitNow, so the removal runs later on the main thread;
            // commit can throw when the fragment manager has already saved its state, which is
            // caught and logged.
            parentFragmentManager
                .beginTransaction()
                .remove(this)
                .commit()
        } catch (e: Exception) {
            Timber.e("Error dismissing dialog: $e")
        }
    }

    /**
     * Shown when the checklist blocks a pickup; title is the restaurant or prompt title passed in,
     * and cartID selects the cart to open.
     */
    private fun showNotPickedUpDialog(title: String, cartID: String) {
        AlertDialog.Builder(requireContext()).setTitle(title)
            .setMessage(R.string.picked_up_items).setPositiveButton(
                R.string.yes
            ) { dialog: DialogInterface?, which: Int ->
                val intent = Intent(context, CartActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("cartID", cartID)
                ContextCompat.startActivity(requireContext(), intent, null)
            }
            .setNegativeButton(
                R.string.cancel, null
            )
            .setOnCancelListener { dialog -> dismissDialog() }
            .show()
    }

    /**
     * status is one of the prompt code fields, not an Order.OrderStatus; a code matching none of
     * the four branches makes Yes do nothing.
     */
    private fun showStatusChangeDialog(
        order: OrderAndRestaurant, title: String, message: String,
        buttonTextResource: Int, status: Int
    ) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonTextResource) { dialog, which ->
                try {
                    // The time is written after setStatus, which has already queued the fragment's
                    // removal; the view model reference is still usable at that point.
                    if (status == enRoutePrompt) {
                        setStatus(order.order.cartID, Order.OrderStatus.ENROUTE, null)
                        viewModel.setEnrouteTime(order.order.cartID, LocalDateTime.now().format(dateFormatter))
                    } else if (status == atCustPrompt) {
                        setStatus(order.order.cartID, Order.OrderStatus.ATCUST, null)
                        viewModel.setAtcustTime(order.order.cartID, LocalDateTime.now().format(dateFormatter))
                    } else if (status == atRestSinglePrompt) {
                        // With several restaurants the first SENT one in list order is marked
                        // ATREST; if none is SENT, Yes writes nothing.
                        val restaurants: List<Restaurant> = order.restaurants
                        if (restaurants.size == 1) {
                            val restaurant = restaurants[0]
                            setStatus(
                                order.order.cartID,
                                Order.OrderStatus.ATREST, restaurant.restId
                            )
                        } else {
                            for (it in restaurants) {
                                if (it.status === Order.OrderStatus.SENT) {
                                    setStatus(
                                        order.order.cartID,
                                        Order.OrderStatus.ATREST, it.restId
                                    )
                                    break
                                }
                            }
                        }
                    } else if (status == pickedUpSinglePrompt) {
                        val restaurants: List<Restaurant> = order.restaurants
                        if (restaurants.size == 1) {
                            val restaurant = restaurants[0]
                            // Single restaurant: the checklist is checked for this cart and
                            // restaurant before PICKEDUP is written.
                            val isOrderChecklistDone = viewModel.areItemsPickedUp(
                                order.order.cartID,
                                restaurant.restId
                            )
                            if (isOrderChecklistDone || Prefs.getCartChecklistPref() != Prefs.CartChecklistMode.REQUIRED.ordinal) {
                                setStatus(
                                    order.order.cartID,
                                    Order.OrderStatus.PICKEDUP, restaurant.restId
                                )
                            } else {
                                // The blocked dialog is titled with this prompt's title, here the
                                // order name, rather than a restaurant name.
                                showNotPickedUpDialog(title, order.order.cartID)
                            }
                        } else {
                            // Several restaurants: only the first ATREST one in list order is
                            // considered, which is the order-level ATREST path as well; none at
                            // rest means nothing happens.
                            for (it in restaurants) {
                                if (it.status === Order.OrderStatus.ATREST) {
                                    val isOrderChecklistDone =
                                        viewModel.areItemsPickedUp(order.order.cartID, it.restId)
                                    if (isOrderChecklistDone || Prefs.getCartChecklistPref() != Prefs.CartChecklistMode.REQUIRED.ordinal) {
                                        setStatus(
                                            order.order.cartID,
                                            Order.OrderStatus.PICKEDUP, it.restId
                                        )
                                    } else {
                                        showNotPickedUpDialog(title, order.order.cartID)
                                    }
                                    break
                                }
                            }
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    Timber.e(ex)
                }
            }
            .setNegativeButton("Cancel", cancelListener)
            .create()
        dialog.show()
    }

    /**
     * Single place where every status write happens; restID is null for order-level steps (ACCEPT,
     * ENROUTE, ATCUST) and set for per-restaurant steps.
     */
    private fun setStatus(
        orderID: String,
        orderStatus: Order.OrderStatus,
        restID: String?
    ) {
        // Any progress HUD is cleared before the update, so it does not stay on screen whatever
        // the outcome.
        UiHelper.dismissHud()
        try {
            // An exception from the view model is only logged, and the fragment is still removed
            // below, so the driver gets no on-screen sign of the failure.
            viewModel.updateOrder(orderID, orderStatus, restID)
        } catch (e: Exception) {
            Timber.e("Failed to update status: $e")
        }

        dismissDialog()
    }

    companion object {
        /**
         * Builds the fragment through the given factory by class name, so the factory decides how
         * it is constructed, then attaches the order for onCreate to read.
         */
        fun newInstance(
            fragmentFactory: FragmentFactory,
            order: OrderAndRestaurant
        ): UpdateStatusFragment {
            val clazz = UpdateStatusFragment::class.java

            val fragment =
                fragmentFactory.instantiate(clazz.classLoader!!, clazz.name) as UpdateStatusFragment?
            fragment!!.arguments = bundleOf("order" to order)
            return fragment!!
        }
    }
}
