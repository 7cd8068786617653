/*
 * Runs the app once outside a test suite. main records the screenshot path, has JUnit run the
 * nested Run class under Robolectric, prints any failure traces and exits with 0 on success and 1
 * otherwise. Run starts the backend, prepares the process, launches the app and prints what its
 * first screen shows.
 */
package alvotor.apps.android.driver.start

import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start: runs the app under Robolectric as its host would run it. Starts the backend stand-in
 * with stubs/backend-sample.json on loopback and points the app at it, lets Robolectric create App
 * from the manifest, launches the launcher activity and lets it settle, then prints the texts the
 * screen shows and saves a screenshot (first argument, default target/start-screen.png). App is
 * created once the stand-in is up, so the Sentry it starts reports there.
 * Robolectric runs code only inside its test runner, so the run is handed to JUnit here.
 */
object AppStart {
    /**
     * Set by main before JUnit runs Run, which reads it; both share this object's state in one
     * process.
     */
    var screenshot = File("target/start-screen.png")

    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.let { screenshot = File(it) }
        // JUnitCore collects failures rather than throwing them, so they are printed below.
        val result = JUnitCore().run(Run::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /**
     * Native graphics let screenshot draw the window; the lazy application keeps App from being
     * created until it is first used, after startBackend has set the properties.
     */
    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    class Run {
        @Test
        fun runApp() {
            // use closes the backend even when a step throws.
            AppHost.startBackend().use {
                AppHost.startProcessLifecycle()
                val activity = AppHost.launch()
                println("Screen: ${activity.javaClass.simpleName}")
                AppHost.texts(activity).forEach { println("  $it") }
                AppHost.screenshot(activity, screenshot)
                println("Screenshot: ${screenshot.absolutePath}")
            }
        }
    }
}
