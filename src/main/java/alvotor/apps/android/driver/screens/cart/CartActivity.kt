/*
 * Shows one cart grouped by restaurant and lets the driver tick items as picked up. The cart id
 * comes from the launching intent and is stored on CartViewModel before cartDetails is observed.
 * Each emitted list is flattened by buildRows into cartRows, which CartAdapter reads directly. A
 * tap goes through the adapter's onRowClick callback, which writes the toggled pickedUp value into
 * the row and persists it through updatePickedUp.
 */
package alvotor.apps.android.driver.screens.cart

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.CartViewBinding
import alvotor.apps.android.driver.data.api.model.OptionDTO
import alvotor.apps.android.driver.model.RestaurantAndCart
import alvotor.apps.android.driver.screens.cart.CartAdapter.CartRow
import timber.log.Timber

/**
 * Displays a list of items added to the cart
 */
class CartActivity : CartActivityBase() {

    /**
     * Backing list shared with cartAdapter by reference; it is refilled in place on every cart
     * change, so it must never be reassigned.
     */
    private val cartRows = mutableListOf<CartRow>()
    private val cartAdapter = CartAdapter(cartRows)
    private val binding: CartViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        CartViewBinding.inflate(layoutInflater)
    }
    private val cartList: RecyclerView
        get() = binding.cartListView
    private val viewModel: CartViewModel by viewModels()

    /**
     * Builds rows in display order: one SECTION_TITLE row per restaurant, then for each cart item
     * a CART_ITEM row followed by one CART_OPTIONS row per parsed option. Section rows carry only
     * the cartId, and option rows carry no ids.
     */
    private fun buildRows(restaurants: List<RestaurantAndCart>): List<CartRow> {
        val rows = mutableListOf<CartRow>()
        restaurants.forEach { restaurant ->
            rows.add(
                CartRow(
                    label = restaurant.restaurant.orderName,
                    quantity = null,
                    comments = restaurant.restaurant.instructions,
                    type = CartRow.RowType.SECTION_TITLE,
                    cartId = restaurant.restaurant.cartID,
                    restId = null,
                    itemId = null,
                    pickedUp = null,
                    status = null
                )
            )
            restaurant.cart.forEach { cartItem ->
                val comment = cartItem.comments
                val whoFor = cartItem.whoFor
                // Merges the item's note and recipient. For example, comments "no ice" and whoFor
                // "desk 3" give "no ice\nFor: desk 3"; with neither set the result is empty and
                // the adapter hides the comment view.
                val comments = when {
                    !comment.isNullOrEmpty() && !whoFor.isNullOrEmpty() -> "$comment\nFor: $whoFor"
                    !comment.isNullOrEmpty() -> comment
                    !whoFor.isNullOrEmpty() -> "For: $whoFor"
                    else -> ""
                }
                // Quantity is pre-formatted, so 2 becomes "2 x"; status comes from the restaurant,
                // not the item, and decides in the adapter whether the checkbox appears.
                rows.add(
                    CartRow(
                        label = cartItem.item,
                        quantity = "${cartItem.quantity} x",
                        comments = comments,
                        type = CartRow.RowType.CART_ITEM,
                        cartId = cartItem.cartID,
                        restId = cartItem.restID,
                        itemId = cartItem.itemId,
                        pickedUp = cartItem.pickedUp,
                        status = restaurant.restaurant.status
                    )
                )

                val options = cartItem.options
                var optionList: List<OptionDTO>? = null
                if (options != null) {
                    // A malformed options string is logged and skipped, so the item row still
                    // shows, just without option rows.
                    try {
                        optionList = viewModel.parseOptions(options)
                    } catch (ex: Exception) {
                        Timber.w(ex)
                    }
                }
                optionList?.forEach { option ->
                    rows.add(
                        CartRow(
                            option.option,
                            null,
                            null,
                            CartRow.RowType.CART_OPTIONS,
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    )
                }
            }
        }
        return rows
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupToolbar(R.string.cart_button, true)

        // Without a "cartID" extra, viewModel.cartId stays null and cartDetails never emits,
        // leaving the list empty. This must run before observeCart, because the liveData block
        // reads cartId when it first becomes active.
        try {
            intent?.extras?.getString("cartID")?.let { viewModel.cartId = it }
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        cartList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        cartList.addItemDecoration(
            DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL
            )
        )
        cartList.adapter = cartAdapter
        observeCart()

        // Any state other than "not picked up" (0) toggles back to 0
        cartAdapter.onRowClick = { rowItem ->
            if (rowItem.pickedUp == null || rowItem.pickedUp != 0) {
                updatePickedUp(rowItem, 0)
                // The row is updated in place because, right after this callback, the view holder
                // redraws the strikethrough from rowItem.pickedUp, before the repository change
                // comes back through cartDetails.
                rowItem.pickedUp = 0
            } else {
                updatePickedUp(rowItem, 1)
                rowItem.pickedUp = 1
            }
        }
    }

    private fun onCartChanged(restaurants: List<RestaurantAndCart>) {
        cartRows.clear()
        cartRows.addAll(buildRows(restaurants))
        cartAdapter.notifyDataSetChanged()
    }

    private fun updatePickedUp(row: CartRow, pickedUpState: Int) {
        // Only CART_ITEM rows have all three ids; for section and option rows the nested lets do
        // nothing.
        row.cartId?.let { cartId ->
            row.restId?.let { restId ->
                row.itemId?.let { itemId ->
                    viewModel.setPickedUpState(
                        cartId,
                        restId,
                        itemId,
                        pickedUpState
                    )
                }
            }
        }
    }

    private fun observeCart() {
        viewModel.cartDetails.observe(this) {
            onCartChanged(it)
        }
    }
}
