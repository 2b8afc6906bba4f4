/*
 * Wraps a two-argument block as a resumable step that calls it with the stored receiver and itself
 * as continuation, tracking progress in label.
 */
package coroutines

import T.m_2
import e1.h_2
import kotlin.coroutines.Continuation

// Runs block on receiver at the first resume; a second resume only hands its result back
@Suppress("UNCHECKED_CAST")
class ReceiverSuspendLambda(
    completion: Continuation<*>?,
    @JvmField val receiver: Any?,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>
) : h_2(completion as Continuation<Any?>) {
    /**
     * 0 before the first call to g, 1 after it and 2 after the second; any later call throws.
     */
    @JvmField
    var label = 0

    override fun g(result: Any?): Any? =
        when (label) {
            0 -> {
                // Set before block runs, so a resume after block suspends goes to the second
                // branch.
                label = 1
                m_2.q0(result)
                block(receiver, this)
            }
            1 -> {
                label = 2
                m_2.q0(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
