/*
 * Shows learning items as cards in a RecyclerView and passes taps back through an optional
 * callback. Each bind fills a card's title and description, shows the completed marker only for
 * finished items, and sets a click listener. The adapter reads the list it was given and never
 * changes it.
 */
package alvotor.apps.android.driver.screens.learning

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.TrainingCardBinding
import alvotor.apps.android.driver.model.Learning

class LearningAdapter(private val learningList: List<Learning>) :
    RecyclerView.Adapter<LearningAdapter.LearningViewHolder>() {

    class LearningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val learningLayout: CardView = view.findViewById(R.id.learning_line_item)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LearningViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.learning_line_item, viewGroup, false)
        return LearningViewHolder(view)
    }

    /**
     * While this is null, taps on cards are ignored.
     */
    var onItemClick: ((Learning) -> Unit)? = null

    override fun onBindViewHolder(holder: LearningViewHolder, position: Int) {
        // A fresh binding is made over the card view on every bind, so no binding is kept on the
        // holder.
        val binding = TrainingCardBinding.bind(holder.learningLayout)
        binding.trainingTitle.text = learningList[position].title
        binding.trainingDescription.text = learningList[position].description
        binding.completedStatus.visibility = if (learningList[position].completed) View.VISIBLE else View.GONE

        // The listener reads the list at the position captured when the card was bound, so the
        // list should not shrink without notifying the adapter.
        binding.cardView.setOnClickListener { onItemClick?.invoke(learningList[position]) }
    }

    override fun getItemCount(): Int = learningList.size
}
