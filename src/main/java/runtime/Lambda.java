/*
 * Base of the callback classes: keeps how many arguments their invoke takes.
 */
package runtime;

public abstract class Lambda {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
