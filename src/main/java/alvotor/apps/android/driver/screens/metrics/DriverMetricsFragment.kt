/*
 * Shows the driver's metrics in a two-column grid and the perks in a vertical list, above a
 * summary line that depends on how many goals are met. The view model supplies both lists: perks
 * are read once when the view is created, and metrics are observed for the life of the view. Each
 * metrics emission replaces the grid adapter, redoes the summary and rechecks the perks
 * visibility. A delivery hero flag in Prefs replaces the summary with a dedicated message. A radio
 * choice in the perks list writes the cart checklist mode straight to Prefs.
 */
package alvotor.apps.android.driver.screens.metrics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.databinding.FragmentDriverMetricsBinding
import alvotor.apps.android.driver.data.api.model.Perk
import alvotor.apps.android.driver.model.Metric
import alvotor.apps.android.driver.utils.Prefs
import alvotor.apps.android.driver.utils.SpacingItemDecoration
import alvotor.apps.android.driver.utils.viewBinding

/**
 * Fragment that shows the driver's delivery metrics and perks.
 */
class DriverMetricsFragment : HiltMetricsFragment() {

    private val binding by viewBinding(FragmentDriverMetricsBinding::bind)
    private val viewModel: MetricsViewModel by viewModels()

    /**
     * Example: three entries met, two of them the derived ones, gives a count of 1, so the result
     * is the below-two string unless the driver is a delivery hero. It returns null when the
     * fragment has no context.
     */
    private fun getMetricsSummary(metricsList: List<Metric>): String? {
        // Starts below zero: the two derived metrics (earnings and orders today) always count as met.
        var goalMetCount = -2
        metricsList.forEach {
            if (it.isGoalMet) {
                goalMetCount++
            }
        }
        // For a delivery hero the two-plus text is still set, though onViewCreated has already
        // hidden this view.
        return if (goalMetCount >= 2 || Prefs.getDeliveryHero()) {
            context?.getString(R.string.two_plus_metrics_met)
        } else {
            context?.getString(R.string.less_than_two_metrics_met)
        }
    }

    /**
     * An empty list hides the summary as well. A non-empty list only shows the perks list and
     * leaves the summary as onViewCreated set it.
     */
    private fun updatePerksVisibility(perksList: List<Perk>) {
        if (perksList.isEmpty()) {
            binding.perksListView.visibility = View.GONE
            binding.metricsPerformance.visibility = View.GONE
        } else {
            binding.perksListView.visibility = View.VISIBLE
        }
    }

    /**
     * Any other checked id leaves the stored mode unchanged.
     */
    private fun setModeFromRadio(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.enabled -> Prefs.setCartChecklistPref(Prefs.CartChecklistMode.REQUIRED)
            R.id.disabled -> Prefs.setCartChecklistPref(Prefs.CartChecklistMode.DISABLED)
            R.id.off -> Prefs.setCartChecklistPref(Prefs.CartChecklistMode.OFF)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view must come from this layout so that the binding delegate can bind its views.
        return inflater.inflate(
            R.layout.fragment_driver_metrics,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (Prefs.getDeliveryHero()) {
            binding.deliveryHeroText.text = getString(R.string.earned_delivery_hero)
            binding.deliveryHeroText.visibility = View.VISIBLE
            binding.metricsPerformance.visibility = View.GONE
        } else {
            binding.metricsPerformance.visibility = View.VISIBLE
        }
        // Metrics
        val metricRecyclerView = binding.metricsListView
        metricRecyclerView.layoutManager = GridLayoutManager(context, 2)
        // The spacing decoration is added only while an activity is attached.
        activity?.let { activity ->
            val itemDecoration = SpacingItemDecoration(activity.applicationContext, R.dimen.grid_item_spacing)
            metricRecyclerView.addItemDecoration(itemDecoration)
        }

        // Perks
        val perksList: List<Perk> = viewModel.getPerks()
        val perksRecyclerView = binding.perksListView
        perksRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = PerksAdapter(perksList)
        perksRecyclerView.adapter = adapter
        // Each checked change in a perk's radio group is stored in Prefs at once.
        adapter.checkedChangeListener = RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
            setModeFromRadio(radioGroup, checkedId)
        }

        // Metric data
        viewModel.metrics.observe(viewLifecycleOwner) { metricsList: List<Metric> ->
            metricRecyclerView.adapter = MetricsAdapter(metricsList)
            // The summary is redone on every emission, so it tracks the latest orders.
            binding.metricsPerformance.text = getMetricsSummary(metricsList)
            // This reuses the perks list captured above, so later perk changes in Prefs are not
            // seen here.
            updatePerksVisibility(perksList)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
}
