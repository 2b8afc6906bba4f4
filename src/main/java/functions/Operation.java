/*
 * A callback that takes two arguments and returns a result (the unit value when it has none).
 */
package functions;

public interface Operation {
    Object invoke(Object obj, Object obj2);
}
