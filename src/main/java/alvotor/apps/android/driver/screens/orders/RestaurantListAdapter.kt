/*
 * Shows one row per restaurant with its name, a status icon and a time line, choosing the status
 * case in onBindViewHolder. Two of the cases start loops on the given coroutine scope that rewrite
 * the row every 5 seconds. Their Jobs are kept on the view holder so that onViewRecycled can stop
 * them when the row is reused. The other cases set the text once, and statusText also picks the
 * icon as a side effect.
 */
package alvotor.apps.android.driver.screens.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.RestaurantStatusItemBinding
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

internal class RestaurantListAdapter(
    restaurantList: List<Restaurant>,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<RestaurantListAdapter.RestaurantViewHolder>() {

    private val restaurants: List<Restaurant> = restaurantList

    /**
     * Gives times like 3:05 PM, with the AM/PM text taken from the default locale.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    /**
     * Gives the minutes since this time, truncated toward zero: 119 seconds ago gives 1. Both
     * times use the same offset, so only the wall-clock gap counts, and a future time gives zero
     * or a negative number.
     */
    private fun LocalDateTime.elapsedMinutes(): Int {
        val thenSeconds = this.toEpochSecond(ZoneOffset.UTC)
        val nowSeconds = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
        return ((nowSeconds - thenSeconds) / 60).toInt()
    }

    /**
     * Counts forward the same way as elapsedMinutes: a target 10 minutes 50 seconds ahead gives
     * 10, and a target already passed gives a negative number.
     */
    private fun LocalDateTime.minutesUntil(): Int {
        val thenSeconds = this.toEpochSecond(ZoneOffset.UTC)
        val nowSeconds = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
        return ((thenSeconds - nowSeconds) / 60).toInt()
    }

    /**
     * The confirmed time wins over the sent time, and the icon for that time is set here. With
     * neither time, the icon is left as it was and the fallback string is returned.
     */
    private fun statusText(
        restaurant: Restaurant,
        binding: RestaurantStatusItemBinding
    ): String {
        return when {
            restaurant.confirmedTime != null -> {
                binding.restaurantStatusIcon.setImageResource(R.drawable.ic_thumb_up_24px)
                restaurant.confirmedTime.format(timeFormatter)
            }
            restaurant.sentTime != null -> {
                binding.restaurantStatusIcon.setImageResource(R.drawable.ic_send_status)
                restaurant.sentTime.format(timeFormatter)
            }
            else -> {
                binding.restaurantName.context.getString(R.string.no_time_available)
            }
        }
    }

    private fun startPrepTimeCountdown(
        confirmedPlusPrepTime: LocalDateTime,
        restaurant: Restaurant,
        binding: RestaurantStatusItemBinding
    ): Job {
        return scope.launch {
            while (true) {
                val minutesUntil = confirmedPlusPrepTime.minutesUntil()
                binding.restaurantStatusIcon.setImageResource(R.drawable.ic_prep_time)
                // At 1 minute or less, the minimum text is shown and the job cancels itself. The
                // loop then ends when the following delay throws the cancellation.
                if (minutesUntil <= 1) {
                    binding.statusTime.text =
                        binding.statusTime.context.getString(R.string.prep_time_minimum)
                    cancel()
                } else {
                    // Example: confirmed at 12:00 with 20 prep minutes gives a target of 12:20, so
                    // at 12:05 this shows the string with 15.
                    binding.statusTime.text = binding.statusTime.context.getString(
                        R.string.past_due_time,
                        minutesUntil.toString()
                    )
                }
                // The status and completedTime are read again on each pass, so this exit works
                // only if the same Restaurant object changes.
                if (restaurant.status == Order.OrderStatus.PICKEDUP || restaurant.completedTime != null) break
                delay(5000L)
            }

            cancel()
        }
    }

    private fun startPassedTimeTicker(
        completedTime: LocalDateTime,
        restaurant: Restaurant,
        binding: RestaurantStatusItemBinding
    ): Job {
        return scope.launch {
            do {
                // The count is negated for display: a restaurant completed 7 minutes ago shows -7,
                // and because 7 is over 5 the text turns red.
                val minutesPassed = completedTime.elapsedMinutes()
                binding.statusTime.text =
                    binding.statusTime.context.getString(
                        R.string.past_due_time,
                        (minutesPassed * -1).toString()
                    )

                if (minutesPassed > 5) binding.statusTime.setTextColor(
                    ContextCompat.getColor(
                        binding.statusTime.context,
                        R.color.themeRed
                    )
                )
                // A restaurant that is both completed and picked up reaches this ticker, so its
                // row is drawn once and the ticker then stops.
                if (restaurant.status == Order.OrderStatus.PICKEDUP) {
                    cancel()
                    return@launch
                }
                delay(5000L)
            } while (true)
        }
    }

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        val restaurantStatusLine = RestaurantStatusItemBinding.bind(holder.layout)
        val restaurant: Restaurant = restaurants[position]
        val noTime =  restaurantStatusLine.statusTime.context.getString(R.string.no_time_available)

        restaurantStatusLine.restaurantName.text = restaurant.restName

        val completedTime = restaurant.completedTime
        val prepTime = restaurant.prepTime
        val confirmedTime = restaurant.confirmedTime

        // The branch order sets the priority. Completed wins over picked up, which wins over a
        // prep countdown; the countdown needs both prepTime and confirmedTime. Every other case
        // gets a fixed time from statusText.
        when {
            completedTime != null -> {
                restaurantStatusLine.restaurantStatusIcon.setImageResource(R.drawable.icon_food_ready)
                // The Job is stored on the holder so that onViewRecycled can stop the ticker
                // before the row shows another restaurant.
                holder.completedTimeJob = startPassedTimeTicker(completedTime, restaurant, restaurantStatusLine)
            }
            restaurant.status == Order.OrderStatus.PICKEDUP -> {
                restaurantStatusLine.restaurantStatusIcon.setImageResource(R.drawable.ic_shopping_bag)
                restaurantStatusLine.statusTime.text = noTime
            }
            prepTime != null && confirmedTime != null -> {
                val confirmedPlusPrepTime = confirmedTime.plusMinutes(prepTime.toLong())
                holder.prepTimeJob =
                    startPrepTimeCountdown(confirmedPlusPrepTime, restaurant, restaurantStatusLine)
            }
            else -> {
                restaurantStatusLine.statusTime.text = statusText(restaurant, restaurantStatusLine)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RestaurantViewHolder {
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.restaurant_line_item, viewGroup, false)

        return RestaurantViewHolder(view)
    }

    /**
     * This cancels the jobs this holder's row started.
     */
    override fun onViewRecycled(holder: RestaurantViewHolder) {
        super.onViewRecycled(holder)
        holder.completedTimeJob?.cancel()
        holder.prepTimeJob?.cancel()
    }

    override fun getItemCount() = restaurants.size

    class RestaurantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.restaurant_list)
        var prepTimeJob: Job? = null
        var completedTimeJob: Job? = null
    }

}
