/*
 * Hosts the app under Robolectric and keeps the stack of screens the phone's system would keep.
 * startBackend or pointAppAt sets the system properties the app reads for its API and Sentry,
 * startProcessLifecycle prepares process state, and launch starts the launcher activity and hands
 * it to settle. settle is the loop every screen change goes through: it runs the main looper,
 * turns each started intent of the app's own package into a live activity through cover, and has
 * uncoverFinished return the foreground when one finishes, both recorded in two weak maps. texts
 * and screenshot read what the current screen shows.
 */
package alvotor.apps.android.driver.start

import alvotor.apps.android.driver.di.ApiConfig
import alvotor.apps.android.driver.stub.BackendStub
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import butterknife.internal.DebouncingOnClickListener
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app as the phone would, with Robolectric as its host: the backend stand-in on loopback,
 * the launcher activity, and each activity the app starts after it. Used by the start command and
 * by the tests that go through the app from its start.
 */
object AppHost {
    /** Starts the backend stand-in with the sample data and points the app's API and Sentry at it. */
    fun startBackend(data: File = File("stubs/backend-sample.json")): BackendStub = pointAppAt(BackendStub.load(data))

    /** Points the app's API and its Sentry DSN at [backend] (App starts Sentry when it is created). */
    fun pointAppAt(backend: BackendStub): BackendStub = backend.also {
        // also returns the same backend, so a caller can close it with use.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, it.baseUrl)
        System.setProperty(ApiConfig.SENTRY_DSN_PROPERTY, it.sentryDsn)
    }

    /**
     * A getter, so each call returns the application of the test now running.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Robolectric creates no content providers: start the one that starts ProcessLifecycleOwner.
     * The process gets the name the phone gives an app's main process, the package's name, which its
     * ApplicationInfo also names (WorkManager schedules work only in the main process).
     */
    fun startProcessLifecycle() {
        // A click through a ButterKnife binding turns all such clicks off until a re-enable it posts
        // runs; a test may end before it does, and the flag is static. A new process starts with it on.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // Both the ApplicationInfo and Robolectric's process name are set, so code reading either
        // sees the package's name.
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        // Runs after the name is set, so the provider already finds the main process name.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
    }

    /** Launches the activity the manifest names as launcher and lets the app settle. */
    fun launch(): Activity {
        // !! throws if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return settle(start(intent))
    }

    /**
     * Keys are weak, so an activity no test still holds can be collected, and its controller goes
     * with it.
     */
    private val controllers = java.util.WeakHashMap<Activity, ActivityController<*>>()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity {
        // The class comes from the intent's component, so the intent must be explicit; setup takes
        // the activity through create, start, post-create, resume and visible.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        return controller.setup().get().also { controllers[it] = controller }
    }

    /** Each screen opened over another, with the one it covers. */
    private val covering = java.util.WeakHashMap<Activity, Activity>()

    /** A new process has no screens: forgets the last test's. */
    fun forgetScreens() {
        controllers.clear()
        covering.clear()
    }

    /** The screen [covered] leaves the foreground for [next], as on the phone: paused, then stopped once [next] shows. */
    private fun cover(covered: Activity, next: android.content.Intent): Activity {
        // A destroyed activity's controller is skipped, so no lifecycle call is made on it again.
        val controller = controllers[covered]?.takeUnless { covered.isDestroyed }
        controller?.pause()
        // covering records the pair, so uncoverFinished can bring the covered screen back once the
        // new one finishes.
        return start(next).also { controller?.stop(); covering[it] = covered }
    }

    /** A screen that finished gives the foreground back to the one it covered, as Back does on the phone. */
    private fun uncoverFinished() {
        // Iterates over a copy, because entries are removed inside the loop and the map's own
        // entry set would throw on that.
        for ((top, under) in covering.entries.toList()) {
            if (!top.isFinishing) continue
            covering.remove(top)
            controllers[top]?.pause()
            // The covered screen comes back only if it is not finishing itself; restart then
            // resume takes it from stopped to the foreground.
            if (!under.isFinishing) controllers[under]?.restart()?.resume()
            // The finished screen is stopped and destroyed only after the one below it has
            // resumed.
            controllers[top]?.stop()?.destroy()
        }
    }

    /** The driver leaves [activity] for the home screen: it is paused and stopped. */
    fun pressHome(activity: Activity) {
        // !! throws for an activity not started through this object, such as one built directly
        // with Robolectric.
        controllers[activity]!!.pause().stop()
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, while the app's background work
     * finishes, and opens each of the app's own activities that is started (the one it covers paused
     * and stopped, and back in the foreground once it finishes), until nothing new has happened for [quietMillis] or [done]
     * holds for the current activity.
     */
    fun settle(from: Activity, quietMillis: Long = 5000, timeoutMillis: Long = 20000, done: (Activity) -> Boolean = { false }): Activity {
        // With the defaults, the loop ends after five seconds in which no activity is started or
        // handed a new intent, after twenty at the latest, or as soon as done holds.
        var current = from
        val deadline = System.currentTimeMillis() + timeoutMillis
        var lastChange = System.currentTimeMillis()
        uncoverFinished()
        while (System.currentTimeMillis() < deadline && !done(current)) {
            // Each pass advances the looper's clock 20 ms and sleeps 20 ms of real time, so posted
            // delays and background threads keep about the same pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            uncoverFinished()
            // nextStartedActivity takes the intent off its queue, so every intent seen here is
            // consumed, one for another package included, and is then dropped; the activity's
            // queue is read before the application's.
            val next = shadowOf(current).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            // A start of the activity already on top, when it is singleTop, goes to that
            // activity's onNewIntent instead of opening a second copy.
            if (next?.component?.className == current.javaClass.name && !current.isFinishing && singleTop(next!!)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(current, next)
                lastChange = System.currentTimeMillis()
            } else if (next?.component?.packageName == app.packageName) {
                current = cover(current, next!!)
                lastChange = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastChange > quietMillis) {
                break
            }
            Thread.sleep(20)
        }
        // A last idle runs whatever the final pass posted.
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    /** As the system does: a start of the activity on top that is singleTop goes to its onNewIntent. */
    private fun singleTop(intent: android.content.Intent) = intent.flags and android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
        app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP

    /** The texts the screen shows: its visible text views, then those of a dialog over it. */
    fun texts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // An invisible view hides its whole subtree, even children marked visible.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Only the latest dialog is read, only while it shows, and after the activity's own texts.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::walk)
        return texts
    }

    /** Draws the activity's window into a PNG file (needs Robolectric's native graphics). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
