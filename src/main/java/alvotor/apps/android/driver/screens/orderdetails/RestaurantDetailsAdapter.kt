/*
 * Lists each restaurant of an order as a status timeline row. Each row has a title built from the
 * restaurant name, the order name and the pickup status, followed by the sent, confirmed, ready-by
 * and completed times. onBindViewHolder builds the title and passes the rest to bindTimes, which
 * shows or hides each step depending on whether its timestamp is present. restaurants is a plain
 * property, so assigning a new list does not refresh the rows by itself.
 */
package alvotor.apps.android.driver.screens.orderdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.time.format.DateTimeFormatter

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.OrderStatusTimelineBinding
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant

class RestaurantDetailsAdapter : RecyclerView.Adapter<RestaurantDetailsAdapter.RestaurantViewHolder>() {
    var restaurants: List<Restaurant> = listOf()

    /**
     * This gives the hour without a leading zero plus the AM/PM marker, so a time of 14:05 formats
     * as 2:05 PM.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    class RestaurantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val restaurantLayout: ConstraintLayout = view.findViewById(R.id.restaurant_details_list_item)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RestaurantViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.restaurant_details_line_item, viewGroup, false)

        return RestaurantViewHolder(view)
    }

    private fun bindTimes(
        restaurant: Restaurant,
        context: Context,
        binding: OrderStatusTimelineBinding
    ) {
        // Each missing timestamp hides that step's icon, time and label together, and each present
        // one shows them again (the row may be recycled).
        if (restaurant.sentTime != null) {
            binding.restaurantSentTime.text = restaurant.sentTime.format(timeFormatter)
            binding.restaurantStatusSent.visibility = View.VISIBLE
            binding.restaurantSentTime.visibility = View.VISIBLE
            binding.restaurantSentIcon.visibility = View.VISIBLE
        } else {
            binding.restaurantStatusSent.visibility = View.GONE
            binding.restaurantSentTime.visibility = View.GONE
            binding.restaurantSentIcon.visibility = View.GONE
        }

        if (restaurant.confirmedTime != null) {
            binding.restaurantConfirmedTime.text = restaurant.confirmedTime.format(timeFormatter)
            binding.restaurantConfirmedIcon.visibility = View.VISIBLE
            binding.restaurantConfirmedTime.visibility = View.VISIBLE
            binding.restaurantStatusConfirmed.visibility = View.VISIBLE
        } else {
            binding.restaurantConfirmedIcon.visibility = View.GONE
            binding.restaurantConfirmedTime.visibility = View.GONE
            binding.restaurantStatusConfirmed.visibility = View.GONE
        }

        // The ready-by time needs both values. For example, confirmed at 11:50 with a prepTime of
        // 25 gives 11:50 plus 25 minutes, shown as 12:15 PM. This row is never hidden: without
        // either value it shows the fallback texts instead.
        if (restaurant.confirmedTime != null && restaurant.prepTime != null) {
            binding.restaurantPrepTime.text = restaurant.confirmedTime
                .plusMinutes(restaurant.prepTime.toLong())
                .format(timeFormatter)
            binding.restaurantStatusPrep.text = context.getString(R.string.ready_by)
        } else {
            binding.restaurantPrepTime.text = binding.restaurantPrepTime.context
                .getString(R.string.no_time_available)
            binding.restaurantStatusPrep.text = context.getString(R.string.no_prep_time)
        }

        // The completed timestamp is what shows as the ready step, while the ready-by row above is
        // only an estimate worked out from the confirmation time.
        if (restaurant.completedTime != null) {
            binding.restaurantReadyTime.text = restaurant.completedTime.format(timeFormatter)
            binding.restaurantReadyIcon.visibility = View.VISIBLE
            binding.restaurantReadyTime.visibility = View.VISIBLE
            binding.restaurantStatusReady.visibility = View.VISIBLE
        } else {
            binding.restaurantReadyIcon.visibility = View.GONE
            binding.restaurantReadyTime.visibility = View.GONE
            binding.restaurantStatusReady.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(viewHolder: RestaurantViewHolder, position: Int) {
        val binding = OrderStatusTimelineBinding.bind(viewHolder.restaurantLayout)
        val context = binding.restaurantTitle.context

        // Only at-restaurant and picked-up orders get a status word; any other status puts an
        // empty string into the title.
        val status: String = when (restaurants[position].status) {
            Order.OrderStatus.ATREST -> context.getString(R.string.rest_status_at_rest)
            Order.OrderStatus.PICKEDUP -> context.getString(R.string.rest_status_picked_up)
            else -> ""
        }

        // The title format takes three arguments in this order: restaurant name, order name,
        // status.
        binding.restaurantTitle.text = viewHolder.itemView.context.getString(
            R.string.order_and_restaurant,
            restaurants[position].restName, restaurants[position].orderName, status
        )

        // Times are bound after the title, using the title view's context for the prep-time
        // strings.
        bindTimes(restaurants[position], context, binding)
    }

    override fun getItemCount(): Int {
        return restaurants.size
    }
}
