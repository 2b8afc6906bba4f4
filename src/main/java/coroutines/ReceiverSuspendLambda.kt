/*
 * Wraps a two-argument block as a resumable step that calls it with the stored receiver and itself
 * as continuation, tracking progress in label.
 */
package coroutines

import kotlin.coroutines.Continuation

// Runs block on receiver at the first resume; a second resume only hands its result back
@Suppress("UNCHECKED_CAST")
class ReceiverSuspendLambda(
    completion: Continuation<*>?,
    @JvmField val receiver: Any?,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>
) : StepContinuation(completion as Continuation<Any?>) {
    /**
     * 0 before the first call to invokeSuspend, 1 after it and 2 after the second; any later call
     * throws.
     */
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                // Set before block runs, so a resume after block suspends goes to the second
                // branch.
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
