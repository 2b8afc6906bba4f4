/*
 * The context element stored under InterceptorKey.
 */
package core.context;

public interface ContinuationInterceptor extends ContextElement {
}
