/*
 * Models push events as a sealed hierarchy that can travel inside an Intent. attachTo wraps the
 * value in a Bundle under the key "pushData" and stores that bundle as an extra with the same key.
 * fromIntent reads both levels back and returns null if either is missing or the value is not a
 * PushData.
 */
package alvotor.apps.android.driver.model

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import java.io.Serializable

/**
 * Data carried by push notification events
 */
sealed class PushData : Serializable {
    object Pending : PushData()

    object Completed : PushData()

    data class MessageData(
        val sender: String?,
        val notificationTitle: String,
        val notificationBody: String,
        @DrawableRes val notificationIcon: Int
    ) : PushData()

    data class NotificationData(
        val notificationTitle: String,
        val notificationBody: String,
        @DrawableRes val notificationIcon: Int
    ) : PushData()

    data class FailedData private constructor(
        val notificationTitle: String,
        val notificationBody: String,
        @DrawableRes val notificationIcon: Int
    ) : PushData()

    fun attachTo(intent: Intent) = intent.putExtra(
        "pushData",
        bundleOf("pushData" to this)
    )

    companion object {
        fun fromIntent(intent: Intent): PushData? = intent.getBundleExtra("pushData")?.getSerializable(
            "pushData"
        ) as? PushData
    }
}
