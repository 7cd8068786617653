/*
 * Checks that the device's Pushy token reaches the backend, both at login and from the periodic
 * WorkManager job that going available schedules. The second test restarts the backend so it
 * forgets the token. It then runs WorkManager's system job by hand, as JobScheduler would, to show
 * the token is sent again and the job ends without asking to be rescheduled.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.jobs.JobHost.app
import alvotor.apps.android.driver.jobs.JobHost.await
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.stub.BackendStub
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.background.systemjob.SystemJobService
import java.time.Duration
import me.pushy.sdk.Pushy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device's push token reaching the backend: at login, and from the hourly worker going available schedules. */
@RunWith(RobolectricTestRunner::class)
class PushTokenSyncTest {
    private lateinit var backend: BackendStub

    @Before
    fun startHost() {
        backend = AppHost.startBackend()
        AppHost.startProcessLifecycle()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Pushy.register returns this device's token; the check passes once any token the backend
     * holds for the driver equals it.
     */
    private fun serverKnowsThisDevice() = JobHost.serverDriver(backend).pushTokens.any { it.token == Pushy.register(app) }

    @Test
    fun loggingInSendsTheDeviceTokenToTheServer() {
        Driver.logIn("dana", "open-sesame")

        await("the token at the server") { serverKnowsThisDevice() }
    }

    @Test
    fun goingAvailableSchedulesTheHourlyWorkerThatSendsTheTokenAgainWhenTheJobRuns() {
        Jobs.signIn(backend)
        // Tapping the switch makes the driver available, which both sends the token and enqueues
        // the unique worker.
        JobHost.openApp().findViewById<View>(R.id.availabilitySwitch).performClick()
        await("the token at the server") { serverKnowsThisDevice() }
        await("the hourly work enqueued") {
            // Exactly one work item under that unique name must exist, and it must be waiting to
            // run.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("PushTokenSyncWorker").get().singleOrNull()?.state == WorkInfo.State.ENQUEUED
        }
        // The work is handed to JobScheduler, so its single pending job shows the constraints: any
        // network and a 60-minute minimum delay.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.networkType)
        assertEquals(Duration.ofMinutes(60).toMillis(), job.minLatencyMillis)
        // The server forgets the device: it comes back from its data file.
        backend = JobHost.restart(backend)

        // An hour on, with a network, the JobScheduler runs the job in WorkManager's job service.
        val jobService = Robolectric.buildService(SystemJobService::class.java).create().get()
        // Builds the parameters the system would pass for that job, reusing its ID and extras so
        // WorkManager finds its own work.
        jobService.onStartJob(JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null))

        await("the token at the server again") { serverKnowsThisDevice() }
        await("the job finished") { shadowOf(jobService).isJobFinished }
        // A finished job that needs no reschedule means the send succeeded on the first run.
        assertFalse(shadowOf(jobService).isRescheduleNeeded)
    }
}
