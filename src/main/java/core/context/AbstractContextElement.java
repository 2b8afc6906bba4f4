/*
 * Base for a context element that is its own single-entry context. The key is fixed at
 * construction, and fold applies the operation once with this element. minusKey, get and plus
 * delegate to shared ContextKt helpers that receive this element.
 */
package core.context;

import common.ContextKt;

import functions.Operation;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object obj, Operation operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        return ContextKt.minusKey(this, contextKey);
    }

    @Override
    public ContextElement get(ContextKey contextKey) {
        return ContextKt.get(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ContextKt.plus(this, coroutineContext);
    }
}
