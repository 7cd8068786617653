/*
 * Decides at launch whether to prompt for an update, block the app, or go on to login or orders.
 * When the view is created, a coroutine parses the fixed version string, asks LaunchViewModel for
 * a version status and turns it into a LaunchAction. showLaunchResult then hides the progress bar
 * and acts on that action. From the update prompt, Cancel re-enters showLaunchResult with
 * CONTINUE.
 */
package alvotor.apps.android.driver.screens.launch

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.github.zafarkhaja.semver.Version
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.databinding.FragmentLaunchBinding
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.utils.Prefs
import alvotor.apps.android.driver.utils.viewBinding

class LaunchFragment : LaunchFragmentBase(R.layout.fragment_launch) {
    private val viewModel: LaunchViewModel by viewModels()
    private val launchFragmentBinding by viewBinding(FragmentLaunchBinding::bind)
    private lateinit var progressBar: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        progressBar = launchFragmentBinding.launchProgressbar
        // launchWhenStarted runs the block only while the lifecycle is at least STARTED and
        // suspends it below that, so the result is never shown on a stopped screen.
        lifecycleScope.launchWhenStarted {
            val currentVersion = Version.valueOf("2.3.3")
            val versionStatus = viewModel.getUpdateVersions(currentVersion)
            // The status from the version check is passed straight on, so any mapping from status
            // to action lives in the view model.
            val action = viewModel.getLaunchAction(versionStatus)
            showLaunchResult(action)
        }
    }

    private fun showLaunchResult(result: LaunchAction) {
        // The progress bar is hidden before branching, so it is gone under each dialog and before
        // either activity starts.
        progressBar.visibility = View.GONE

        when (result) {
            LaunchAction.UPDATE -> {
                // This dialog is not cancelable, so back or an outside tap cannot dismiss it.
                // Cancel goes on as CONTINUE does: login without a stored session, else orders.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Launch)
                    .setTitle(R.string.update_title)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        showLaunchResult(LaunchAction.CONTINUE)
                    }
                    .setMessage(R.string.update_prompt)
                    .setPositiveButton(R.string.update) { _, _ ->
                        val i = Intent(Intent.ACTION_VIEW)
                        // setPackage limits the view intent to the store app's package, so no
                        // chooser or browser handles the listing link.
                        i.data = Uri.parse("http://play.google.com/store/apps/details?id=alvotor.apps.android.driver")
                        i.setPackage("com.android.vending")
                        startActivity(i)
                    }.show()
            }
            LaunchAction.BLOCK -> {
                // Unlike UPDATE, this dialog has no negative button and cannot be cancelled, so
                // the only way out is the store listing; CONTINUE is never reached from here.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Launch)
                    .setTitle(R.string.update_title)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update) { _, _ ->
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse("http://play.google.com/store/apps/details?id=alvotor.apps.android.driver")
                        i.setPackage("com.android.vending")
                        startActivity(i)
                    }
                    .setMessage(R.string.force_update).show()
            }
            // A stored auth token decides the target: null sends the user to LoginActivity, any
            // value to OrdersActivity.
            LaunchAction.CONTINUE ->
                if (Prefs.getAuthToken() == null) {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                } else {
                    startActivity(Intent(requireActivity(), OrdersActivity::class.java))
                }
        }
    }
}
