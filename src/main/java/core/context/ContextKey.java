/*
 * Identifies one kind of context element; a context holds at most one element per key.
 */
package core.context;

public interface ContextKey {
}
