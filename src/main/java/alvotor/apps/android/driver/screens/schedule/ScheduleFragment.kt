/*
 * Shows the driver's shift schedule as a list inside a dialog with no title bar, with
 * swipe-to-refresh, a link out to the driver dashboard and a dismiss button. State comes from
 * ScheduleViewModel: each emitted Result reaches applyShiftResponse, which rewrites the shared
 * shifts list and notifies the adapter, or reveals the no-connection views on failure. A swipe
 * first hides every message view and turns the spinner on, then asks the view model to refresh, so
 * the next emission decides what is shown. The spinner is on from view creation until the first
 * result arrives.
 */
package alvotor.apps.android.driver.screens.schedule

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
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.databinding.FragmentScheduleBinding
import alvotor.apps.android.driver.model.Shift
import alvotor.apps.android.driver.auth.interceptor.service.FlowObserver
import alvotor.apps.android.driver.utils.viewBinding

class ScheduleFragment : BaseScheduleFragment() {
    private val viewModel: ScheduleViewModel by viewModels()
    private val binding by viewBinding(FragmentScheduleBinding::bind)

    /**
     * Each inner list is one entry for the adapter; the fragment only changes this list in place
     * and then notifies the adapter built from it.
     */
    private val shifts = mutableListOf<List<Shift>>()
    private val adapter = ScheduleAdapter(shifts)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scheduleSwipeRefreshLayout.setColorSchemeResources(R.color.orange600)
        binding.scheduleSwipeRefreshLayout.isRefreshing = true

        binding.scheduleListView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.scheduleListView.adapter = adapter

        FlowObserver(viewLifecycleOwner, viewModel.observeState()) { state ->
            applyShiftResponse(state)
        }

        binding.driverHubButton.setOnClickListener(::openDashboard)
        binding.scheduleSwipeRefreshLayout.setOnRefreshListener { refreshSchedule() }
        binding.dismissButton.setOnClickListener(::dismissWithAnimation)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    private fun openDashboard(view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.driver-portal.example/driver-dashboard")))
    }

    private fun refreshSchedule() {
        binding.noConnectionImageView.visibility = View.GONE
        binding.noConnectionTextView.visibility = View.GONE
        binding.noShiftsTextView.visibility = View.GONE
        binding.scheduleSwipeRefreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    private fun dismissWithAnimation(view: View) {
        binding.root.startAnimation(
            AnimationUtils.loadAnimation(
                binding.noConnectionTextView.context,
                R.anim.dialog_fade_out,
            ),
        )
        dismiss()
    }

    private fun applyShiftResponse(shiftResponse: Result<ScheduleState>) {
        when {
            shiftResponse.isSuccess -> {
                val state = shiftResponse.getOrThrow()
                shifts.clear()
                // Loading with no shifts keeps the message hidden: loading=true with an empty list
                // leaves no rows and no text, while loading=false with an empty list shows the
                // no-shifts text.
                if (state.shifts.isEmpty() && !state.loading) {
                    binding.noShiftsTextView.visibility = View.VISIBLE
                } else {
                    shifts.addAll(state.shifts)
                }

                // Called even when nothing was added, so rows from the previous state disappear.
                adapter.notifyDataSetChanged()
            }
            else -> {
                // On failure the current rows stay as they were; only the no-connection image and
                // text are shown.
                binding.noConnectionImageView.visibility = View.VISIBLE
                binding.noConnectionTextView.visibility = View.VISIBLE
            }
        }
        binding.scheduleSwipeRefreshLayout.isRefreshing = false
    }
}
