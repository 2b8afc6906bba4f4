/*
 * Keeps the same two-step resume logic as ReceiverSuspendLambda, but also passes a
 * CoroutineContext to ContextStepContinuation; in this constructor block comes before receiver.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Runs block on receiver at the first resume; a second resume only hands its result back
@Suppress("UNCHECKED_CAST")
class ContextSuspendLambda(
    completion: Continuation<*>?,
    context: CoroutineContext?,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>,
    @JvmField val receiver: Any?
) : ContextStepContinuation(completion as Continuation<Any?>, context) {
    /**
     * 0 before the first call to invokeSuspend, 1 after it and 2 after the second; any later call
     * throws.
     */
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                // Set before block runs, so a resume after block suspends returns its result
                // through the second branch.
                label = 1
                Results.throwOnFailure(result)
                block(receiver, this)
            }
            1 -> {
                label = 2
                Results.throwOnFailure(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
