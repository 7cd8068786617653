/*
 * Resets, through reflection on private and static fields, the process-wide state that Robolectric
 * carries from one test to the next, so each test's App is created as in a fresh process.
 */
package alvotor.apps.android.driver.start

import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.di.ApiConfig
import alvotor.apps.android.driver.utils.Prefs
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.impl.WorkManagerImpl
import io.sentry.Sentry
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers
import timber.log.Timber

/**
 * Each test starts the app as a new process would: Robolectric keeps the static state of the app's
 * and libraries' classes from one test to the next, so before it creates App this puts back what a
 * new process starts without (the Prefs file held by Prefs, whether the app is in the background,
 * the process lifecycle with the started activities it counted, WorkManager and LocalBroadcastManager
 * made for the last test's App, AppCompatDelegate's live activities (a night-mode change would
 * recreate the last test's screens), Timber's trees, the screens
 * AppHost runs, Sentry and the DSN of the last test's stand-in: a test that reports to Sentry
 * points it before App is created). Named in META-INF/services.
 */
class NewProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The SharedPreferences handle and its editor are cleared together, so neither stays tied
        // to the previous test's file.
        ReflectionHelpers.setStaticField(Prefs::class.java, "prefs", null)
        ReflectionHelpers.setStaticField(Prefs::class.java, "editor", null)
        ReflectionHelpers.setStaticField(App::class.java, "isInBackground", true)
        val owner = ProcessLifecycleOwner.get()
        // A new LifecycleRegistry starts at INITIALIZED with no observers, dropping those added in
        // the last test and the state its activities reached.
        ReflectionHelpers.setField(owner, "mRegistry", LifecycleRegistry(owner))
        ReflectionHelpers.setField(owner, "mStartedCounter", 0)
        ReflectionHelpers.setField(owner, "mResumedCounter", 0)
        // Zero counters with pause and stop already sent are the values ProcessLifecycleOwner is
        // built with, so the first activity started sends ON_START again.
        ReflectionHelpers.setField(owner, "mPauseSent", true)
        ReflectionHelpers.setField(owner, "mStopSent", true)
        // Both slots are cleared, since WorkManagerImpl.getInstance returns whichever one is set.
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        (ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates")).clear()
        // Trees planted in earlier tests would otherwise stay planted and receive this test's logs
        // as well.
        Timber.uprootAll()
        AppHost.forgetScreens()
        System.clearProperty(ApiConfig.SENTRY_DSN_PROPERTY)
        Sentry.close()
    }
}
