/*
 * Pairs a coroutine context with resumeWith, which accepts one object.
 */
package core.context;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
