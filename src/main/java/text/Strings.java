/*
 * String helpers: the last characters of a text, a blank test and a trim of whitespace.
 */
package text;

public final class Strings {
    private Strings() {
    }

    public static String takeLast(int count, String text) {
        return text.substring(text.length() - Math.min(count, text.length()));
    }

    public static boolean isBlank(String text) {
        return trim(text).length() == 0;
    }

    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
