/*
 * Keeps the same two-step resume logic as ReceiverSuspendLambda, but also passes a
 * CoroutineContext to c_2; in this constructor block comes before receiver.
 */
package coroutines

import T.m_2
import e1.c_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Runs block on receiver at the first resume; a second resume only hands its result back
@Suppress("UNCHECKED_CAST")
class ContextSuspendLambda(
    completion: Continuation<*>?,
    context: CoroutineContext?,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>,
    @JvmField val receiver: Any?
) : c_2(completion as Continuation<Any?>, context) {
    /**
     * 0 before the first call to g, 1 after it and 2 after the second; any later call throws.
     */
    @JvmField
    var label = 0

    override fun g(result: Any?): Any? =
        when (label) {
            0 -> {
                // Set before block runs, so a resume after block suspends returns its result
                // through the second branch.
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
