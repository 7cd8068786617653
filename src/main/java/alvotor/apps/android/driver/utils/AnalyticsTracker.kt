/*
 * Wraps a Firebase Analytics instance so screens can log fixed-name events with no parameters;
 * init must run before any track call.
 */
package alvotor.apps.android.driver.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsTracker {

    /**
     * Set only by init; a track call before init throws UninitializedPropertyAccessException.
     */
    private lateinit var analytics: FirebaseAnalytics
    private fun logEvent(event: String, bundle: Bundle?) {
        analytics.logEvent(event, bundle)
    }

    fun init(ctx: Context) {
        analytics = FirebaseAnalytics.getInstance(ctx)
    }

    fun trackCallCustomer() {
        logEvent("call_customer", null)
    }

    fun trackMessageCustomer() {
        logEvent("message_customer", null)
    }

}
