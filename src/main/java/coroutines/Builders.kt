/*
 * Starts a screen's background block (a loader or launcher with its own suspend method) as a
 * coroutine in the given scope, usually the activity's lifecycle scope.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Builders {
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend () -> Unit): Job = scope.launch { block() }
}
