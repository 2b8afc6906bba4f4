/*
 * Key of the continuation interceptor, the element that combining keeps outermost.
 */
package core.context;

public final class InterceptorKey implements ContextKey {
    public static final InterceptorKey INSTANCE = new InterceptorKey();

    private InterceptorKey() {
    }
}
