package com.prisalin.sdkv2.common.presentation.delegation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate to reference View Binding objects to fragments in a type safe way.
 *
 * The [viewBindingFactory] should be able to create the View Binding from the view associated
 * to the fragment.
 *
 * @param fragment the fragment associated to the View Binding
 * @param viewBindingFactory the factory to use to create the referenced View Binding
 */
internal class ViewBindingProperty<T : ViewBinding>(
    val fragment: Fragment,
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T?> {
    /**
     * Holds the binding for the current fragment view only. It is reset when that view's lifecycle
     * is destroyed, so a recreated view gets a fresh binding.
     */
    private var cachedBinding: T? = null

    init {
        // Registered at construction, before the fragment has a view. The view-owner LiveData is
        // observed with the fragment as owner, so the observation ends when the fragment is
        // destroyed.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                /**
                 * Observe the lifecycle of the Fragment view, so the cached binding is
                 * cleared when the view is destroyed.
                 */
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        /**
                         * On view destroyed, clear the cached binding.
                         */
                        override fun onDestroy(owner: LifecycleOwner) {
                            clearBinding(this@ViewBindingProperty)
                        }
                    })
                }
            }

        })
    }

    companion object {
        /**
         * Clears the cached binding of the provided [property].
         */
        private fun <T : ViewBinding> clearBinding(property: ViewBindingProperty<T>) {
            property.cachedBinding = null
        }
    }

    /**
     * Returns the [ViewBinding] of the [thisRef] fragment, or null if the fragment has no view.
     *
     * @param thisRef the fragment whose view is bound
     * @param property not used
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        /**
         * If [cachedBinding] is not null, we only return it.
         */
        if (cachedBinding != null) {
            return cachedBinding
        }

        /**
         * If the view of the fragment is null, then there is no way to create the binding from
         * the [viewBindingFactory].
         */
        if (thisRef.view == null) {
            // Before onCreateView or after the view is gone, callers get null instead of an
            // exception, which is why call sites use binding?.
            return null
        }

        val viewBindingFactory = this.viewBindingFactory
        /**
         * Cache the created binding.
         */
        return viewBindingFactory(thisRef.requireView()).also { this.cachedBinding = it }
    }
}

/** The fragment's view binding, made by [viewBindingFactory] from its view; null while it has none. */
internal fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    ViewBindingProperty(this, viewBindingFactory)
