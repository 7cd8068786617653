/*
 * Builds the metrics grid data and the perks list. The metrics are static entries decoded from
 * JSON in Prefs, plus two entries derived from today's orders in the repository: total earnings
 * and order count. Each orders emission rebuilds the whole list and swaps goal relations for
 * display strings. Both JSON strings are read once when the view model is created.
 */
package alvotor.apps.android.driver.screens.metrics

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.Perk
import alvotor.apps.android.driver.model.Metric
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.repository.OrderRepository
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

class MetricsViewModel(private val context: Context,
                       private val repository: OrderRepository) : ViewModel() {

    /**
     * Changes to these preferences after construction are not seen by this instance.
     */
    private val driverMetricsJson = Prefs.getDriverMetrics()

    private val driverPerksJson = Prefs.getDriverPerks()

    /**
     * Starts collecting orders when first observed. Each emission is passed through buildMetrics,
     * and errors are only logged.
     */
    val metrics: LiveData<List<Metric>> = liveData(Dispatchers.IO) {
        try {
            emitSource(
                repository.observeOrders()
                    .map { buildMetrics(it) }.asLiveData()
            )
        } catch (e: Exception) {
            Timber.d("Error retrieving orders: $e")
        }
    }

    private fun buildMetrics(orders: List<OrderAndRestaurant>): List<Metric> {
        // The list is decoded afresh on every call, so the in-place edits in localizeGoals never
        // pile up across emissions.
        val metricsList: MutableList<Metric> =
            Json.decodeFromString<MutableList<Metric>>(driverMetricsJson)
        // Example: three stored metrics give five entries, with earnings fourth and the order
        // count last.
        metricsList.add(createEarningsMetric(orders))
        metricsList.add(createOrdersMetric(orders))
        return localizeGoals(metricsList)
    }

    /**
     * A goal relation matching a known relation resource is replaced with its display string resource.
     */
    private fun localizeGoals(metricsList: List<Metric>): List<Metric> {
        metricsList.forEach {
            // A relation equal to the at_least resource becomes at_least_string; otherwise a match
            // with less_than becomes less_than_string. Any other relation is kept.
            if (it.goal.relation == context.resources?.getString(R.string.at_least).toString()) {
                it.goal.relation = context.resources?.getString(R.string.at_least_string).toString()
            } else if (it.goal.relation == context.resources?.getString(R.string.less_than)
                    .toString()
            ) {
                it.goal.relation =
                    context.resources?.getString(R.string.less_than_string).toString()
            }
        }
        return metricsList
    }

    /**
     * Derived Metrics
     */
    private fun calculateEarnings(orders: List<OrderAndRestaurant>): Float {
        // Example: tips 2 and 3 with fees 5 and 5 sum to 15.0 in a Double before the conversion to
        // Float.
        var totalEarnings = 0.0
        orders.forEach {
            totalEarnings += it.order.tip + it.order.driverFee
        }
        return totalEarnings.toFloat()
    }

    /**
     * The earnings total is formatted with the currency format string. The unit and goal are left
     * empty.
     */
    private fun createEarningsMetric(orders: List<OrderAndRestaurant>): Metric {
        return Metric(
            context.getString(R.string.currency_fmtstr, calculateEarnings(orders)),
            "",
            goal = Metric.Goal("",""),
            true,
            name = context.getString(R.string.earnings_today)
        )
    }

    /**
     * The value is the plain order count, so four orders give "4".
     */
    private fun createOrdersMetric(orders: List<OrderAndRestaurant>): Metric = Metric(
        orders.size.toString(),
        "",
        goal = Metric.Goal("",""),
        true,
        name = context.getString(R.string.orders_today)
    )

    /** Perks List */
    fun getPerks(): List<Perk> {
        // This decodes the stored JSON on every call rather than caching it.
        return Json.decodeFromString<List<Perk>>(driverPerksJson)
    }
}
