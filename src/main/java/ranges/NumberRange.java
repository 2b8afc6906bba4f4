/*
 * A closed range of integers, first..last.
 */
package ranges;

public final class NumberRange extends NumberProgression {
    public NumberRange(int first, int last, int step) {
        super(first, last, step);
    }
}
