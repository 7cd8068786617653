/*
 * Shows each metric as a card in a RecyclerView list, turning met goals green and, for metrics
 * with a goal, flipping the card on tap between its value side and its description side.
 * onCreateViewHolder stores the parent's context, and onBindViewHolder needs it for colours, so a
 * row must be created before any bind. Each bind makes a fresh animator running from 0 to 1. A tap
 * reports to onItemClickListener and then runs that animator forward or back through toggleFlip.
 */
package alvotor.apps.android.driver.screens.metrics

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.MetricsCardBinding
import alvotor.apps.android.driver.model.Metric

class MetricsAdapter(metricsList: List<Metric>) : RecyclerView.Adapter<MetricsAdapter.MetricViewHolder>() {
    private val metrics: List<Metric> = metricsList

    var onItemClickListener: ((viewHolder: MetricViewHolder) -> Unit)? = null

    lateinit var context: Context

    private fun isAnimationComplete(flipAnimator: ValueAnimator): Boolean {
        // Only a finished forward run counts as complete: a fraction of 0 before any run, or 0.5
        // mid-flip, returns false, so toggleFlip starts the animator forward.
        return flipAnimator.animatedFraction == 1.0f
    }

    class MetricViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val metricLayout: FrameLayout = view.findViewById(R.id.metrics_frame_layout)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MetricViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.metrics_line_item, viewGroup, false)
        // This is read later by getColor in onBindViewHolder, and reading this lateinit property
        // before it is set throws.
        context = viewGroup.context

        return MetricViewHolder(view)
    }

    private fun handleItemClick(adapter: MetricsAdapter, holder: MetricViewHolder, flipAnimator: ValueAnimator, view: View) {
        // The listener runs before the flip starts, and it gets a new holder wrapping the card's
        // frame layout rather than the bound holder.
        adapter.onItemClickListener?.invoke(MetricViewHolder(holder.metricLayout))
        adapter.toggleFlip(flipAnimator)
    }

    // Flips the card over, or back again once the flip has finished
    private fun toggleFlip(flipAnimator: ValueAnimator) {
        when (isAnimationComplete(flipAnimator)) {
            true -> flipAnimator.reverse()
            false -> flipAnimator.start()
        }
    }

    override fun onBindViewHolder(viewHolder: MetricViewHolder, position: Int) {
        val binding = MetricsCardBinding.bind(viewHolder.metricLayout)
        // A new animator is made on each bind, so a recycled row's click drives only the animator
        // for the item it now shows.
        val flipAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

        viewHolder.metricLayout.setOnClickListener { view ->
            handleItemClick(this, viewHolder, flipAnimator, view)
        }

        if (metrics[position].isGoalMet) {
            binding.metricsValueFramelayout.setBackgroundResource(R.drawable.card_edge_green)
            binding.metricsDescriptionFramelayout.setBackgroundResource(R.drawable.card_edge_green)
            binding.metricValue.setTextColor(ContextCompat.getColor(context, R.color.green800))
        } else {
            binding.metricsValueFramelayout.background = null
            binding.metricsDescriptionFramelayout.background = null
            // This copies the label's colour list, so a row recycled from a met goal loses its
            // green text.
            binding.metricValue.setTextColor(binding.metricLabel.textColors)
        }

        binding.metricLabel.text = metrics[position].name
        binding.metricValue.text = metrics[position].current

        // With an empty goal value, the goal and info views are invisible but keep their space,
        // and no flip listener is added to the animator.
        if (metrics[position].goal.value == "") {
            binding.metricGoal.visibility = View.INVISIBLE
            binding.metricInfo.visibility = View.INVISIBLE
        } else {
            binding.metricGoal.visibility = View.VISIBLE
            binding.metricInfo.visibility = View.VISIBLE
            flipAnimator.addUpdateListener(
                FlipAnimationListener(
                    binding.metricsValueFramelayout, binding.metricsDescriptionFramelayout
                )
            )
            binding.metricGoal.text = viewHolder.itemView.context.getString(
                R.string.metrics_goal,
                metrics[position].goal.relation, metrics[position].goal.value
            )
            binding.metricsDescription.text = metrics[position].description
        }
    }

    override fun getItemCount(): Int {
        return metrics.size
    }

}
