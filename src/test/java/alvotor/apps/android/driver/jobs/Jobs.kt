package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import alvotor.apps.android.driver.R
import java.io.File
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the job tests: the stand-in with the sample data, a stored login, the launcher. */
object Jobs {
    /**
     * ignoreUnknownKeys lets fields the serializers don't model pass without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The relative path is read from the test's working directory on every call, so each call
     * returns a fresh copy of the data.
     */
    fun sample(): BackendData = json.decodeFromString(BackendData.serializer(), File("stubs/backend-sample.json").readText())

    /** Starts the stand-in and the process lifecycle (NewProcess has put the static state back as a new process has it). */
    fun start(data: BackendData = sample()): BackendStub {
        // pointAppAt hands back the stub it was given, and start returns that stub.
        val backend = AppHost.pointAppAt(BackendStub(data))
        // Both permissions are granted up front, so location tracking and dialing are not held up
        // by a permission request.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
        // The lifecycle is started only after the app is pointed at the stub.
        AppHost.startProcessLifecycle()
        return backend
    }

    /** A driver who logged in before: the token the server gave, kept as the login screen keeps it. */
    fun signIn(backend: BackendStub, driverId: String = "dana", password: String = "open-sesame", available: Boolean = false): String {
        // Both values are URL-encoded, so characters such as & or = in a password cannot split the
        // form.
        val form = "username=${URLEncoder.encode(driverId, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
        // No token is passed, so call sends this as a form. A failed login answers an empty body,
        // and parsing that throws here.
        val token = json.parseToJsonElement(call(backend, "POST", "login/", form, null)).jsonObject["token"]!!.jsonPrimitive.content
        // Only when asked does this make the driver available at the server, using the new token,
        // before the app ever runs.
        if (available) call(backend, "PATCH", "driver/", """{"availability":true}""", token)
        Prefs.setAuthToken(token)
        Prefs.setDriverId(driverId)
        Prefs.setPassword(password)
        return token
    }

    /** A request to the stand-in as the app makes it, answering the body (empty on failure). */
    fun call(backend: BackendStub, method: String, path: String, body: String?, token: String?): String {
        // Whether there is a token picks the body type: no token means the login form, and a token
        // means a JSON body for the endpoints that need a login.
        val type = if (token == null) "application/x-www-form-urlencoded" else "application/json"
        // A null body gives a request with no body, as GET needs.
        val request = Request.Builder().url(backend.baseUrl + path).method(method, body?.toRequestBody(type.toMediaType()))
        // The token is sent as "Token " followed by its value.
        token?.let { request.header("Authorization", "Token $it") }
        // use closes the response. Any non-2xx status yields "" instead of an exception, so
        // callers either test for the empty string or fail when they parse it.
        return OkHttpClient().newCall(request.build()).execute().use { if (it.isSuccessful) it.body!!.string() else "" }
    }

    /** The driver record the stand-in keeps. */
    fun driver(backend: BackendStub, token: String = Prefs.getAuthToken()) =
        json.parseToJsonElement(call(backend, "GET", "driver/", null, token)).jsonObject

    /** An order as the stand-in keeps it ("" once it is no longer the driver's). */
    fun order(backend: BackendStub, cartId: String) = call(backend, "GET", "order/$cartId/", null, Prefs.getAuthToken())

    /** How many orders the list shows. */
    fun rows(orders: Activity) = orders.findViewById<ListView>(R.id.ordersListView).count

    /** The order list's row whose name starts with [name]. */
    fun row(orders: Activity, name: String): View {
        // Only the children the list has laid out are searched.
        val list = orders.findViewById<ListView>(R.id.ordersListView)
        // first throws when no laid-out row matches. startsWith lets a name with a trailing mark
        // still match.
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.orderName).text.startsWith(name) }
    }

    /** The message of the alert dialog showing now, or null. */
    fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Picks an item of the screen's toolbar menu as the driver does; false when it is disabled. */
    fun pickMenuItem(activity: Activity, id: Int): Boolean {
        // Invalidating and then idling rebuilds the menu, so the enabled states match what the
        // activity shows now.
        activity.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        // performIdentifierAction returns false, without running anything, when the item is
        // disabled or missing.
        return activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
    }

    /** The dialog showing now, its [which] button pressed. */
    fun pressDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        // Idling runs what the button's handler posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher activity's controller, from the last [launch]. */
    lateinit var launcher: ActivityController<out Activity>

    /** Launches the app from its launcher and follows the activities it opens until [done] holds. */
    fun launch(done: (Activity) -> Boolean): Activity {
        // The !! fails if the manifest declares no launcher activity.
        val intent = AppHost.app.packageManager.getLaunchIntentForPackage(AppHost.app.packageName)!!
        // The launch intent names its activity class only as a string, so the class is loaded by
        // name and cast unchecked. setup takes the activity through create, start and resume.
        @Suppress("UNCHECKED_CAST")
        launcher = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // settle begins at the launcher activity and follows whatever it opens.
        return AppHost.settle(launcher.get(), done = done)
    }

    /** Lets the app run until [done] holds (at most 5 s) and fails if it doesn't; the screen then on top. */
    fun await(from: Activity, done: (Activity) -> Boolean): Activity =
        AppHost.settle(from, timeoutMillis = 5000, done = done).also { assertTrue("not reached on ${it.javaClass.simpleName}", done(it)) }

    /** Types the login and presses the login button. */
    fun logIn(login: Activity, driverId: String, password: String) {
        // The fields are filled directly, then the click runs the login the same way the button
        // does.
        login.findViewById<EditText>(R.id.usernameField).setText(driverId)
        login.findViewById<EditText>(R.id.passwordField).setText(password)
        login.findViewById<View>(R.id.loginButton).performClick()
    }

    /** Pulls the list down: the layout shows its spinner and calls its listener (the gesture's end). */
    fun pull(swipe: SwipeRefreshLayout) {
        // Set first so the spinner is showing when the listener runs, as after a real pull. The
        // layout keeps its listener in a private field with no public way to fire it, so the field
        // is read by reflection and the listener is called directly.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
