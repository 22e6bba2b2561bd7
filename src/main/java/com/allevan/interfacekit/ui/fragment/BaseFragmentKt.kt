/*
 * Fragment and lifecycle helpers: checking for a public empty constructor, finding the deepest
 * last child fragment, describing a fragment for logs, repeating work per lifecycle state and
 * waiting for a fragment to be added.
 */
package com.allevan.interfacekit.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.allevan.interfacekit.createOnAttachListener
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.LogLevel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal fun Fragment.checkEmptyConstructor() {
    try {
        // getConstructor finds only a public no-argument constructor; if there is none, the
        // exception is logged and rethrown.
        this.javaClass.getConstructor()
    } catch (e: Exception) {
        app.logger().log(
            level = LogLevel.ERROR,
            message = "You forgot to define a public empty constructor for this Fragment. \n" +
                    "Remember to mark it as deprecated."
        )
        throw e
    }
}

internal suspend fun Fragment.findVisibleFragment(): Fragment {
    // Suspends until this fragment is added before it reads the child fragment manager.
    createDestroyedSignal().await()
    return childFragmentManager.fragments.let { list ->
        if (list.isEmpty()) {
            this
        } else {
            // Follows the last child at each level; for A with children [B, C], where C has none,
            // it returns C.
            list.last().findVisibleFragment()
        }
    }
}

internal fun Fragment.describeFragment() = "${javaClass.simpleName}{${arguments}}"

internal fun LifecycleOwner.launchRepeatingJob(
    state: Lifecycle.State,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(coroutineContext) {
    // Restarts block each time the state is reached and cancels it when the lifecycle drops below
    // that state.
    repeatOnLifecycle(state, block)
}

// Completes right away when isAdded holds, otherwise once the registered listener is notified.
fun Fragment.createDestroyedSignal(): CompletableDeferred<Boolean> {
    val signal = CompletableDeferred<Boolean>()
    if (isAdded) {
        signal.complete(true)
    }
    // Registered even if the signal is already complete; later completions are ignored by the
    // deferred.
    val listener = createOnAttachListener { signal.complete(true) }
    parentFragmentManager.addFragmentOnAttachListener(listener)
    return signal
}
