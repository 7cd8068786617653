/*
 * Collects a flow only while the lifecycle owner is started. ON_START launches collection in the
 * owner's lifecycleScope, and ON_STOP cancels it. Each start begins a new collection, so a cold
 * flow runs again from the beginning.
 */
package alvotor.apps.android.driver.auth.interceptor.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FlowObserver<T>(
    lifecycleOwner: LifecycleOwner,
    private val flow: Flow<T>,
    private val collector: suspend (T) -> Unit
) {
    /**
     * Holds the running collection so ON_STOP can cancel it; it is null while stopped.
     */
    private var job: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            onLifecycleEvent(source, event)
        })
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                job = source.lifecycleScope.launch {
                    flow.collect(collector)
                }
            }

            Lifecycle.Event.ON_STOP -> {
                job?.cancel()
                job = null
            }

            else -> {/* do nothing */
            }
        }
    }
}
