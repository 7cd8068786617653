/*
 * Shows the login form, sends the entered credentials to the view model and reacts to the states
 * it emits. A login click checks that both fields are non-empty, stores them through Prefs and
 * calls checkLogin. The state collector then shows or hides the progress HUD. On success it
 * registers the driver with push and Sentry before opening the orders screen. On either failure it
 * removes the stored DriverId and Password and shows a centered toast. A second button opens a web
 * page.
 */
package alvotor.apps.android.driver.screens.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import io.sentry.Sentry
import io.sentry.protocol.User
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.UiHelper
import alvotor.apps.android.driver.data.api.service.observeInLifecycle
import alvotor.apps.android.driver.databinding.FragmentLoginBinding
import alvotor.apps.android.driver.notifications.DefaultPushManager
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.utils.Prefs
import alvotor.apps.android.driver.utils.viewBinding

class LoginFragment : LoginFragmentBase(R.layout.fragment_login) {
    private val binding by viewBinding(FragmentLoginBinding::bind)
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Injected field that must be set before a SUCCESS state arrives, since reading an unset
     * lateinit throws.
     */
    @Inject lateinit var pushManager: DefaultPushManager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes once per created view, scoped to viewLifecycleOwner, before any click can
        // start a login.
        getState()

        val usernameField = binding.usernameField
        val passwordField = binding.passwordField
        binding.loginButton.apply {
            setOnClickListener {
                onLoginClicked(usernameField, passwordField, this@LoginFragment, it)
            }
        }
        binding.driverSignUp.apply {
            setOnClickListener {
                onHelpClicked(this@LoginFragment, it)
            }
        }
    }

    private fun getState() {
        viewModel.state.onEach { state ->
            when (state) {
                LoginState.SENDING -> {
                    UiHelper.showHud(context)
                }

                // Reads the driver's identity back from Prefs, which onLoginClicked and the view
                // model fill in before SUCCESS is emitted.
                LoginState.SUCCESS -> {
                    UiHelper.dismissHud()
                    val user = User().apply {
                        id = Prefs.getDriverId()
                        username = Prefs.getDriverName()
                    }
                    pushManager.syncPushToken()
                    Sentry.setUser(user)
                    val ordersActivityIntent = Intent(activity, OrdersActivity::class.java)
                    startActivity(ordersActivityIntent)
                }

                LoginState.CREDENTIALERROR -> {
                    UiHelper.dismissHud()
                    //Remove any auth credentials from storage
                    Prefs.remove("DriverId")
                    Prefs.remove("Password")

                    // Show an error toast
                    val toast = Toast.makeText(
                        context,
                        R.string.invalid_login_credentials,
                        Toast.LENGTH_SHORT,
                    )
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()
                }

                // Any failure other than a 401, such as a network error, ends here with the same
                // cleanup but a different message.
                LoginState.GENERICERROR -> {
                    UiHelper.dismissHud()
                    //Remove any auth credentials from storage
                    Prefs.remove("DriverId")
                    Prefs.remove("Password")

                    // Show an error toast
                    val toast = Toast.makeText(
                        context,
                        R.string.error_logging_in,
                        Toast.LENGTH_SHORT,
                    )
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()
                }

                else -> { }
            }

        }.observeInLifecycle(viewLifecycleOwner)
    }

    private fun onLoginClicked(
        usernameInput: EditText,
        passwordInput: EditText,
        fragment: LoginFragment,
        view: View
    ) {
        // Raw field text, not trimmed, so a lone space counts as input.
        val driverId = usernameInput.text.toString()
        val password = passwordInput.text.toString()

        // Both fields must be non-empty; otherwise no request is sent and the state stays as it
        // was.
        if ((driverId != "") && (password != "")) {
            Prefs.setDriverId(driverId)
            Prefs.setPassword(password)
            fragment.viewModel.checkLogin(driverId, password)
        } else {
            // Show an error toast
            val toast = Toast.makeText(
                fragment.context,
                R.string.login_no_driver_id_or_password,
                Toast.LENGTH_SHORT,
            )
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
        }
    }

    private fun onHelpClicked(
        fragment: LoginFragment,
        view: View
    ) {
        // Opens a fixed web address in whichever app handles ACTION_VIEW.
        val possibleBrowserIntent = Intent(Intent.ACTION_VIEW).setData(
            Uri.parse("https://l.linklyhq.com/l/8lU3")
        )
        fragment.startActivity(possibleBrowserIntent)
    }
}
