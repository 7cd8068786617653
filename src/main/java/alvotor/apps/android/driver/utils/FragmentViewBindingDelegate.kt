/*
 * Property delegate that creates a view binding from the fragment's current view with the given
 * factory and caches it. A lifecycle observer on the view lifecycle clears the cache. Reads must
 * come on the main thread while a view exists, since they register a lifecycle observer and call
 * requireView.
 */
package alvotor.apps.android.driver.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on the first read and keeps that binding until the view lifecycle
 * reaches ON_DESTROY; the next view gets a new binding.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A cached binding is returned at once, so the observer is added only on the first read
        // for each view.
        binding?.let { return it }
        // Throws if read while the fragment has no view, before onCreateView or after the view is
        // destroyed.
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                binding = null
            }
        })
        // Cached right after creation, so later reads during the same view reuse it.
        return viewBindingFactory(fragment.requireView()).also { binding = it }
    }
}
