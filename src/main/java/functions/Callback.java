/*
 * A callback that takes one argument and returns a result (the unit value when it has none).
 */
package functions;

public interface Callback {
    Object invoke(Object obj);
}
