/*
 * StepContinuation with a context of its own; without one it takes the completion's.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class ContextStepContinuation(
    completion: Continuation<Any?>,
    private val ownContext: CoroutineContext?
) : StepContinuation(completion) {
    override val context: CoroutineContext
        get() = ownContext ?: completion.context
}
