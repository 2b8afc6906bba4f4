/*
 * Shared context with no elements: fold returns the accumulator unchanged, get finds nothing,
 * minusKey returns itself and plus returns the other context, so it is the identity for merging.
 */
package core.context;

import java.io.Serializable;

import functions.Operation;

import runtime.Checks;

public final class EmptyContext implements CoroutineContext, Serializable {
    /**
     * Combine folding tests for emptiness by reference against this instance.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object obj, Operation operation) {
        return obj;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        Checks.checkParameterNotNull(contextKey, "key");
        return this;
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        Checks.checkParameterNotNull(contextKey, "key");
        return null;
    }

    /**
     * Constant hash, matching a single shared empty value.
     */
    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        Checks.checkParameterNotNull(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
