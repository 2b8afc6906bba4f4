/*
 * A continuation that runs one step of a suspend block: resumeWith passes the result to
 * invokeSuspend (the value, or a failed Result when the resume carries an exception) and hands what
 * invokeSuspend returns, or what it throws, to completion; when invokeSuspend suspends, completion
 * is resumed later instead.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class StepContinuation(@JvmField val completion: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion.context

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(if (result.isFailure) result else result.getOrNull())
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(outcome))
    }
}
