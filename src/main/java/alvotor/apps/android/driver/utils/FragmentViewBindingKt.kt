/*
 * Wraps the fragment and its View-to-binding factory in a FragmentViewBindingDelegate.
 */
package alvotor.apps.android.driver.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
