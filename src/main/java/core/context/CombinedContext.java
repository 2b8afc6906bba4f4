/*
 * A context of two or more elements: element is the outermost one and left holds the rest.
 * Folding visits left first, so elements come back in the order they were added.
 */
package core.context;

import common.ContextKt;

import functions.Operation;

import runtime.Checks;

public final class CombinedContext implements CoroutineContext {
    public final ContextElement element;
    public final CoroutineContext left;

    public CombinedContext(ContextElement element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public final Object fold(Object obj, Operation operation) {
        return operation.invoke(this.left.fold(obj, operation), this.element);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        Checks.checkParameterNotNull(contextKey, "key");
        ContextElement found = this.element.get(contextKey);
        return found != null ? found : this.left.get(contextKey);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        Checks.checkParameterNotNull(contextKey, "key");
        if (this.element.get(contextKey) != null) {
            return this.left;
        }
        CoroutineContext newLeft = this.left.minusKey(contextKey);
        if (newLeft == this.left) {
            return this;
        }
        return newLeft == EmptyContext.INSTANCE ? this.element : new CombinedContext(this.element, newLeft);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ContextKt.plus(this, coroutineContext);
    }

    @Override
    public final String toString() {
        return "[" + this.fold("", FoldFunction.concatFold) + "]";
    }
}
