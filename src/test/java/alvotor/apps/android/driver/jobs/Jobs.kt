package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import android.Manifest
import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import java.io.File
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the job tests: the stand-in with the sample data, a stored login, the launcher. */
object Jobs {
    private val json = Json { ignoreUnknownKeys = true }

    fun sample(): BackendData = json.decodeFromString(BackendData.serializer(), File("stubs/backend-sample.json").readText())

    /**
     * Starts the stand-in and the process lifecycle. Prefs keeps its SharedPreferences in static fields,
     * which outlive a test under Robolectric (a process would not): they are opened afresh on this test's App.
     */
    fun start(data: BackendData = sample()): BackendStub {
        val backend = BackendStub(data).also { System.setProperty("driver.api.baseUrl", it.baseUrl) }
        listOf("prefs", "editor").forEach { name ->
            Prefs::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Prefs.init(AppHost.app)
        AppCompatDelegate.setDefaultNightMode(Prefs.getNightMode())
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
        AppHost.startProcessLifecycle()
        return backend
    }

    /** A driver who logged in before: the token the server gave, kept as the login screen keeps it. */
    fun signIn(backend: BackendStub, driverId: String = "dana", password: String = "open-sesame", available: Boolean = false): String {
        val form = "username=${URLEncoder.encode(driverId, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
        val token = json.parseToJsonElement(call(backend, "POST", "login/", form, null)).jsonObject["token"]!!.jsonPrimitive.content
        if (available) call(backend, "PATCH", "driver/", """{"availability":true}""", token)
        Prefs.setAuthToken(token)
        Prefs.setDriverId(driverId)
        Prefs.setPassword(password)
        return token
    }

    private fun call(backend: BackendStub, method: String, path: String, body: String, token: String?): String {
        val type = if (token == null) "application/x-www-form-urlencoded" else "application/json"
        val request = Request.Builder().url(backend.baseUrl + path).method(method, body.toRequestBody(type.toMediaType()))
        token?.let { request.header("Authorization", "Token $it") }
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Launches the app from its launcher and follows the activities it opens until [done] holds. */
    fun launch(done: (Activity) -> Boolean): Activity {
        val intent = AppHost.app.packageManager.getLaunchIntentForPackage(AppHost.app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        return AppHost.settle(launcher, done = done)
    }
}
