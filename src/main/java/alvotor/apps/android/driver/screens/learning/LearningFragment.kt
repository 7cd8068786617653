/*
 * Dialog that lists learning material and opens a tapped item's URL. The adapter is built over
 * trainingList, and the fragment fills that same list in place, so every update is followed by
 * notifyDataSetChanged. Data arrives first from the view model's learningMaterial LiveData, then
 * from pull-to-refresh through retryGetLearningData. After each load, updateVisibility swaps
 * between the list and the no-connection views and stops the refresh spinner.
 */
package alvotor.apps.android.driver.screens.learning

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.databinding.FragmentLearningBinding
import alvotor.apps.android.driver.model.Learning
import alvotor.apps.android.driver.utils.viewBinding

class LearningFragment : LearningFragmentBase() {
    private val viewModel: LearningViewModel by viewModels()

    private val binding by viewBinding(FragmentLearningBinding::bind)
    private var trainingList: MutableList<Learning> = mutableListOf()
    /**
     * The adapter keeps a reference to trainingList, so the list must be changed in place, never
     * reassigned.
     */
    private val adapter = LearningAdapter(trainingList)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_learning, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window feature is requested before the dialog is shown, which removes the dialog's
        // title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            learningSwipeRefresh.setColorSchemeResources(R.color.orange600)
            // The spinner is turned on before any data arrives; it is turned off only in
            // updateVisibility.
            learningSwipeRefresh.isRefreshing = true

            trainingListView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            trainingListView.adapter = adapter

            viewModel.learningMaterial.observe(viewLifecycleOwner) { training ->
                trainingList.addAll(training)
                adapter.notifyDataSetChanged()
                updateVisibility()
            }
            adapter.onItemClick = {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                startActivity(intent)
            }

            learningSwipeRefresh.setOnRefreshListener {
                binding.learningSwipeRefresh.isRefreshing = true
                // The callback runs only when the request succeeds.
                viewModel.retryGetLearningData {
                    trainingList.clear()
                    trainingList.addAll(it)
                    adapter.notifyDataSetChanged()
                    updateVisibility()
                }
            }
            dismissTrainingButton.setOnClickListener {
                // The fade-out is started on the root, then the dialog is dismissed straight away.
                binding.root.startAnimation(
                    AnimationUtils.loadAnimation(binding.noConnectionText.context, R.anim.dialog_fade_out)
                )
                dismiss()
            }
        }
    }

    /**
     * With an empty list, the title and list are hidden and the no-connection image and text are
     * shown; otherwise the reverse holds. Either way the refresh spinner stops.
     */
    private fun updateVisibility() = with(binding) {
        if (trainingList.isEmpty()) {
            trainingTitle.visibility = View.GONE
            trainingListView.visibility = View.GONE
            noConnectionImage.visibility = View.VISIBLE
            noConnectionText.visibility = View.VISIBLE
        } else {
            trainingTitle.visibility = View.VISIBLE
            trainingListView.visibility = View.VISIBLE
            noConnectionImage.visibility = View.GONE
            noConnectionText.visibility = View.GONE
        }
        learningSwipeRefresh.isRefreshing = false
    }

}
