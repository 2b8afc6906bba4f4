/*
 * Joins a prefix and a number: concat(7, "E0") is "E07".
 */
package format;

public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String concat(int number, String prefix) {
        return prefix + number;
    }
}
