/*
 * Fragment property delegate that holds a value only while the fragment's view exists. setValue
 * keeps a weak reference to the fragment and registers this delegate on the view lifecycle; at
 * ON_DESTROY, destroyView unregisters it and drops the value.
 */
package alvotor.apps.android.driver.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class Binding<T : Fragment, R> : ReadWriteProperty<T, R>, LifecycleObserver {

    private lateinit var thisRef: WeakReference<T>
    private var binding: R? = null

    override fun getValue(thisRef: T, property: KProperty<*>): R {
        // Throws NullPointerException if read before setValue or after destroyView.
        return binding!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyView() {
        Timber.v("Destroy binding")
        thisRef.get()?.viewLifecycleOwner?.lifecycle?.removeObserver(this)
        binding = null
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        this.thisRef = WeakReference(thisRef)
        binding = value
        // Needs a live view, because viewLifecycleOwner throws when the fragment has none.
        thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
    }

}
