/*
 * Base receiver whose goAsync extension lets a subclass run suspend work in a given coroutine
 * scope after onReceive returns.
 */
package alvotor.apps.android.driver.di

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class HiltBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
    // Keeps the broadcast pending until block completes, then finishes it
    fun BroadcastReceiver.goAsync(
        coroutineScope: CoroutineScope,
        block: suspend () -> Unit
    ) {
        // A member function wins over an extension of the same name, so this calls the platform
        // goAsync and not the extension itself.
        val result = this.goAsync()
        coroutineScope.launch {
            try {
                block()
            } finally {
                result?.finish()
            }
        }
    }
}
