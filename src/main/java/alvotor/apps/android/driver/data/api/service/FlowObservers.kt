package alvotor.apps.android.driver.data.api.service

import alvotor.apps.android.driver.auth.interceptor.service.FlowObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow (its onEach steps do the work) while the owner is started.
 */
fun <T> Flow<T>.observeInLifecycle(owner: LifecycleOwner) = FlowObserver(owner, this) {}
