/*
 * One entry of a coroutine context; it is also a context that holds only itself.
 */
package core.context;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
