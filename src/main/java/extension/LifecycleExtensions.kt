/*
 * Launches the block in the owner's lifecycleScope, which cancels it once the owner is destroyed.
 */
package extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LifecycleOwner.launchWithCurrentLifeCycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)
