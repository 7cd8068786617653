/*
 * Base class for the app's screens, giving each the same push, authorization and permission
 * handling. In onCreate it sets up Prefs and the local broadcast manager, then watches the
 * authorization flow and sends the user to login. While the screen is resumed it clears the app's
 * notifications and listens for local "PUSH_REFRESH" broadcasts. handlePushData turns each push
 * into an in-app banner or a screen change. The toolbar, permission and settings helpers expect
 * the layout to contain views with the ids toolbar and activity.
 */
package alvotor.apps.android.driver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import com.tapadoo.alerter.Alerter
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import alvotor.apps.android.driver.repository.AuthorizationRepository
import alvotor.apps.android.driver.repository.PushRepository
import alvotor.apps.android.driver.data.api.service.observeInLifecycle
import alvotor.apps.android.driver.model.PushData
import alvotor.apps.android.driver.screens.chat.MessagesActivity
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

abstract class BaseActivity : BaseActivityBase() {
    @Inject
    lateinit var authorizationRepository: AuthorizationRepository
    @Inject
    lateinit var pushRepository: PushRepository

    /**
     * Assigned in onCreate before super.onCreate. onPause and onResume use it, and reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Registered in onResume and unregistered in onPause, so it only gets broadcasts sent while
     * this screen is in the foreground.
     */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkForPush()
            // fromIntent yields null when the broadcast carries no push data. checkForPush still
            // runs for every broadcast, before that check.
            val pushData = PushData.fromIntent(intent) ?: return
            handlePushData(pushData)
        }
    }
    private val noopReceiver = EmptyReceiver()

    private class EmptyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * The type check is on this activity itself. While the user is already on MessagesActivity, no
     * banner is shown. The text reads "sender: body", and a null sender prints as "null". Tapping
     * opens MessagesActivity and hides the banner; otherwise it stays 15000 ms.
     */
    private fun showMessageAlert(title: String, body: String, sender: String?, icon: Int) {
        if (this !is MessagesActivity) {
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            Alerter.create(this@BaseActivity)
                    .setTitle(title)
                    .setText("$sender: $body")
                    .setDuration(15000)
                    .setOnClickListener(View.OnClickListener {
                        startActivity(Intent(this, MessagesActivity::class.java))
                        Alerter.hide()
                    })
                    .enableSwipeToDismiss()
                    .setTextAppearance(R.style.AlerterTextAppearance)
                    .setIcon(icon)
                    .setDismissable(true)
                    .setSound(sound)
                    .setBackgroundColorRes(R.color.themeBlue)
                    .show()
        }
    }

    /**
     * Unlike the message banner, this has no screen check, so it also shows on OrdersActivity.
     * Tapping opens OrdersActivity; otherwise the banner stays 10000 ms.
     */
    private fun showOrderAlert(title: String, body: String, icon: Int) {
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        Alerter.create(this@BaseActivity)
                .setTitle(title)
                .setText(body)
                .setDuration(10000)
                .setOnClickListener(View.OnClickListener {
                    startActivity(Intent(this, OrdersActivity::class.java))
                    Alerter.hide()
                })
                .enableSwipeToDismiss()
                .setTextAppearance(R.style.AlerterTextAppearance)
                .setIcon(icon)
                .setDismissable(true)
                .setSound(sound)
                .setBackgroundColorRes(R.color.themeBlue)
                .show()
    }

    /**
     * Keeps at most 150 characters and appends an ellipsis. A 200-character text becomes 150
     * characters plus "...", 153 in all. A text of exactly 150 characters is returned unchanged.
     */
    private fun truncateText(text: String): String {
        return if (text.length > 150) {
            text.substring(0, 150) + "..."
        } else {
            text
        }
    }

    /**
     * Hook called on every resume and on every PUSH_REFRESH broadcast. The base version only logs,
     * so subclasses override it to act on pending push state.
     */
    protected open fun checkForPush() {
        Timber.i("Checking for push.")
    }

    /**
     * Runtime check only: true just when the permission is currently granted to this app.
     */
    protected fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun navigateToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    protected fun finishScreen() {
        finish()
    }

    /**
     * If the system says a rationale is due, an indefinite snackbar explains why. The request is
     * made only when the user taps OK. Otherwise the request goes out at once. Either way the
     * result arrives in onRequestPermissionsResult with requestCode.
     */
    protected fun requestPermissionWithRationale(permission: String, messageRes: Int, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Timber.i("Presenting permission rationale")
            Snackbar.make(findViewById(R.id.activity), messageRes, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok) { ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode) }
                    .show()
        } else {
            Timber.i("Requesting permission")
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    /**
     * The title is set before setSupportActionBar so the action bar picks it up. The up arrow
     * calls finishScreen, which finishes this screen rather than navigating to a declared parent.
     */
    protected fun setupToolbar(titleRes: Int, hasUpButton: Boolean) {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(titleRes)
        setSupportActionBar(toolbar)
        if (hasUpButton) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { finishScreen() }
        }
    }

    /**
     * Prefs and localBroadcastManager are set before super.onCreate. The auth flow is only
     * subscribed after super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate")

        Prefs.init(this)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        super.onCreate(savedInstanceState)
        // Go to login as soon as the session becomes unauthorized
        authorizationRepository.authFlow.onEach {
            // Only Unauthorized triggers navigation, and not from the login screen itself. Every
            // other auth state is ignored.
            when (it) {
                AuthorizationRepository.AuthState.Unauthorized -> if (this !is LoginActivity) navigateToLogin()
            }
        }.observeInLifecycle(this)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        Timber.v("onDestroy")
        // Dismisses any progress HUD still showing from UiHelper before the screen goes away.
        UiHelper.dismissHud()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        Timber.v("onNewIntent")
        // Only the presence of this extra is checked, and only for logging; its value is ignored.
        val startedFromNotification = intent.hasExtra("alvotor.apps.android.driver.location.locationupdatesservice.started_from_service_notification")
        if (startedFromNotification) {
            Timber.d("Started from service notification")
        }
        super.onNewIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Timber.v("onPause")
        super.onPause()
        // Unregistering can throw, for instance if the receiver was never registered. The error is
        // logged instead of crashing the pause.
        try {
            localBroadcastManager.unregisterReceiver(pushReceiver)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onResume() {
        Timber.v("onResume")
        super.onResume()

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        // Runs before the receiver is registered. A broadcast sent in between is not delivered, so
        // this call is the catch-up.
        checkForPush()

        val intentFilter = IntentFilter()
        intentFilter.addAction("PUSH_REFRESH")
        localBroadcastManager.registerReceiver(pushReceiver, intentFilter)
    }

    /**
     * MessageData goes to the message banner with its body cut to 150 characters. NotificationData
     * and FailedData go to the order banner untruncated. Pending opens OrdersActivity, and
     * Completed opens LoginActivity. Any other PushData type is ignored.
     */
    fun handlePushData(pushData: PushData) {
        if (pushData is PushData.MessageData) {
            showMessageAlert(pushData.notificationTitle, truncateText(pushData.notificationBody), pushData.sender, pushData.notificationIcon)
        } else if (pushData is PushData.NotificationData) {
            showOrderAlert(pushData.notificationTitle, pushData.notificationBody, pushData.notificationIcon)
        } else if (pushData is PushData.Pending) {
            startActivity(Intent(this, OrdersActivity::class.java))
        } else if (pushData is PushData.Completed) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else if (pushData is PushData.FailedData) {
            showOrderAlert(pushData.notificationTitle, pushData.notificationBody, pushData.notificationIcon)
        }
    }

    /**
     * Overridable hook; by default shows the settings snackbar for Snackbar.LENGTH_LONG.
     */
    protected open fun showSettingsPrompt(messageRes: Int) {
        showSettingsSnackbar(messageRes, Snackbar.LENGTH_LONG)
    }

    /**
     * The action opens the system app-details screen for the hard-coded package name. That lets
     * the user grant a permission that can no longer be requested in-app.
     */
    protected fun showSettingsSnackbar(messageRes: Int, duration: Int) {
        Snackbar
                .make(findViewById(R.id.activity), messageRes, duration)
                .setAction(R.string.settings) {
                    val intent = Intent().apply {
                        action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = android.net.Uri.fromParts("package", "alvotor.apps.android.driver", null)
                        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task
                        // instead of this app's back stack.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }
                .show()
    }

    companion object {
    }

}
