/*
 * Shows one card per day, where each inner list holds that day's shifts and its first shift
 * supplies the date, so an empty inner list would make first() throw. Each bind clears the shift
 * lines that a recycled card still holds and then inflates a fresh line for each shift.
 */
package alvotor.apps.android.driver.screens.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.ShiftCardBinding
import alvotor.apps.android.driver.binding.ShiftLineItemBinding
import alvotor.apps.android.driver.model.Shift
import timber.log.Timber

internal class ScheduleAdapter(
    private val shifts: List<List<Shift>>
) :
    RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    /**
     * Uses US month names, so March 4 reads "March, 4".
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("MMMM, d", Locale.US)

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val cardBinding = ShiftCardBinding.bind(holder.cardView)
        val context = cardBinding.root.context
        val linerLayout = cardBinding.scheduleLinerLayout

        // Only the card for today gets the scheduled_today wording around the same formatted date.
        if(shifts[position].first().date == LocalDate.now()) {
            cardBinding.shiftDate.text =  context.getString(
                R.string.scheduled_today,
                dateFormatter.format(shifts[position].first().date)
            )
        } else {
            cardBinding.shiftDate.text = dateFormatter.format(shifts[position].first().date)
        }

        try {
            // This keeps child 0 and drops the shift lines added by an earlier bind of a recycled
            // card, however many that card holds.
            linerLayout.removeViews(1, linerLayout.childCount - 1)
        } catch (e: Exception) {
            // A failed removal is only logged, and the new lines are still added.
            Timber.i("Error removing shifts on refesh or removing null view index")
        }

        val inflater = LayoutInflater.from(context)
        for (shift:Shift in shifts[position]) {
            // Each line is inflated without a parent and attached by addView below, one line per
            // shift in list order.
            val shiftLine = ShiftLineItemBinding.inflate(inflater)
            shiftLine.timeView.text = shift.shiftHours
            shiftLine.statusView.text = shift.status
            // Only the exact lowercase status "scheduled" turns green. Because every line is
            // freshly inflated, other statuses keep the layout's default color.
            if(shift.status == "scheduled") shiftLine.statusView.setTextColor(ContextCompat.getColor(context, R.color.themeGreen))
            linerLayout.addView(shiftLine.root)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.schedule_line_item, viewGroup, false)

        return ScheduleViewHolder(view)
    }

    override fun getItemCount() = shifts.size

    class ScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = itemView.findViewById(R.id.schedule_line_item)

    }

    companion object
}
