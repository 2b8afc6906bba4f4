/*
 * List helpers: a copy of a collection, the first element or null, and a joined text.
 */
package collections;

import functions.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A null prefix, postfix or transform takes its default ("", "", toString); defaults marks
     * which arguments the caller left to their defaults and changes nothing beyond that.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Callback transform, int defaults) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        String between = "";
        for (Object item : items) {
            sb.append(between).append(transform == null ? String.valueOf(item) : transform.invoke(item));
            between = separator.toString();
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
