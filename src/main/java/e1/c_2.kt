/*
 * h_2 with a context of its own; without one it takes the completion's.
 */
package e1

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class c_2(completion: Continuation<Any?>, private val ownContext: CoroutineContext?) : h_2(completion) {
    override val context: CoroutineContext
        get() = ownContext ?: completion.context
}
