package cc.solsavia.tv

import core.context.AbstractContextElement
import core.context.ContextKey
import core.context.ContinuationInterceptor
import core.context.CoroutineContext
import core.context.EmptyContext
import core.context.FoldFunction
import core.context.InterceptorKey
import coroutines.ContextSuspendLambda
import coroutines.ReceiverSuspendLambda
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** The coroutine context of core.context and the two suspend-lambda adapters. */
class InnerCallsTest {

    /**
     * Its toString is the label, so the fold text shows which element sits where.
     */
    private class Element(key: ContextKey, private val label: String) : AbstractContextElement(key) {
        override fun toString() = label
    }

    /**
     * Registered under InterceptorKey.INSTANCE, the key the context keeps outermost.
     */
    private class Interceptor : AbstractContextElement(InterceptorKey.INSTANCE), ContinuationInterceptor {
        override fun toString() = "interceptor"
    }

    private object KeyA : ContextKey
    private object KeyB : ContextKey

    /**
     * Folds from "" with concatFold, which the assertions show joins labels with ", " in order: a
     * plus b gives "a, b".
     */
    private fun text(context: CoroutineContext) = context.fold("", FoldFunction.concatFold)

    @Test
    fun contextFoldPlusAndMinusKeyKeepTheInterceptorOutermost() {
        val a = Element(KeyA, "a")
        val b = Element(KeyB, "b")
        val interceptor = Interceptor()
        assertSame(a, EmptyContext.INSTANCE.plus(a))
        assertSame(a, a.plus(EmptyContext.INSTANCE))
        val ab = a.plus(b)
        assertEquals("a, b", text(ab))
        assertSame(b, ab.get(KeyB))
        // A second element under an existing key replaces the first in place, giving "a, b2" and
        // not "a, b, b2".
        assertEquals("a, b2", text(ab.plus(Element(KeyB, "b2"))))
        // Added in the middle, the interceptor still folds last.
        assertEquals("a, b, interceptor", text(a.plus(interceptor).plus(b)))
        assertEquals("b, interceptor", text(interceptor.plus(b)))
        // Removing one key of two returns the remaining element itself, and removing an absent key
        // returns the same context.
        assertSame(b, ab.minusKey(KeyA))
        assertSame(ab, ab.minusKey(InterceptorKey.INSTANCE))
        assertSame(EmptyContext.INSTANCE, a.minusKey(KeyA))
        assertNull(a.get(KeyB))
        assertEquals("[a, b]", ab.toString())
    }

    /**
     * Keeps the last result received, so the test can see whether each lambda has finished and
     * how.
     */
    private class Completion : Continuation<Any?> {
        var result: Result<Any?>? = null
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) {
            this.result = result
        }
    }

    @Test
    fun suspendLambdasRunTheBlockOnceThenHandBackTheResult() {
        val done = Completion()
        val runner = ReceiverSuspendLambda(done, "receiver") { receiver, _ -> "$receiver ran" }
        runner.resumeWith(Result.success(Unit))
        assertEquals("receiver ran", done.result!!.getOrNull())

        val later = Completion()
        // The block reports suspension, so the first resume completes nothing. The next value, 42,
        // becomes the result, and a resume after that is delivered as an IllegalStateException.
        val suspending = ContextSuspendLambda(later, null, { _, _ -> COROUTINE_SUSPENDED }, null)
        assertSame(EmptyCoroutineContext, suspending.context)
        suspending.resumeWith(Result.success(Unit))
        assertNull(later.result)
        suspending.resumeWith(Result.success(42))
        assertEquals(42, later.result!!.getOrNull())
        suspending.resumeWith(Result.success(1))
        assertTrue(later.result!!.exceptionOrNull() is IllegalStateException)

        val failed = Completion()
        var ran = false
        // A failed input must not run the block, and the same failure is passed on to the
        // completion.
        ReceiverSuspendLambda(failed, null) { _, _ -> ran = true }.resumeWith(Result.failure(IllegalArgumentException("x")))
        assertTrue(!ran && failed.result!!.exceptionOrNull() is IllegalArgumentException)
    }
}
