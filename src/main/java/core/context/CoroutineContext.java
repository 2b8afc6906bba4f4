/*
 * Keyed set of context elements that can be folded, looked up, reduced by key or merged.
 */
package core.context;

import functions.Operation;

public interface CoroutineContext {

    Object fold(Object obj, Operation operation);

    CoroutineContext minusKey(ContextKey contextKey);

    ContextElement get(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
