/*
 * A continuation that runs one step of a suspend block: resumeWith passes the result to g (the
 * value, or a failed Result when the resume carries an exception) and hands what g returns, or
 * what it throws, to completion; when g suspends, completion is resumed later instead.
 */
package e1

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class h_2(@JvmField val completion: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion.context

    abstract fun g(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            g(if (result.isFailure) result else result.getOrNull())
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(outcome))
    }
}
