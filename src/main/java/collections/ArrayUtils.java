/*
 * Array helpers.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List listOf(Object[] elements) {
        return Arrays.asList(elements);
    }
}
