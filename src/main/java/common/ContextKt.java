/*
 * Context operations shared by the single elements: a lookup and a removal by key, and merging
 * another context in, one element at a time, through FoldFunction.combineFold.
 */
package common;

import core.context.ContextElement;
import core.context.ContextKey;
import core.context.CoroutineContext;
import core.context.EmptyContext;
import core.context.FoldFunction;

import runtime.Checks;

public final class ContextKt {
    private ContextKt() {
    }

    public static ContextElement get(ContextElement element, ContextKey key) {
        Checks.checkParameterNotNull(key, "key");
        return Checks.areEqual(element.getKey(), key) ? element : null;
    }

    public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
        Checks.checkParameterNotNull(key, "key");
        return Checks.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }

    public static CoroutineContext plus(CoroutineContext context, CoroutineContext other) {
        Checks.checkParameterNotNull(other, "context");
        return other == EmptyContext.INSTANCE ? context : (CoroutineContext) other.fold(context, FoldFunction.combineFold);
    }
}
