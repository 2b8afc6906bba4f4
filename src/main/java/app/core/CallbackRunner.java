/*
 * Runs an optional two-argument callback with TRUE and a null message. Every kind value takes the
 * same path, and when the callback is null, run does nothing.
 */
package app.core;

import functions.Operation;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final Operation callback;

    public CallbackRunner(Operation callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches are identical, so adding a new kind value changes nothing unless a new
        // case is written for it.
        switch (this.kind) {
            case 0:
                Operation operation = this.callback;
                if (operation != null) {
                    operation.invoke(Boolean.TRUE, null);
                }
                break;
            default:
                Operation operation2 = this.callback;
                if (operation2 != null) {
                    operation2.invoke(Boolean.TRUE, null);
                }
                break;
        }
    }
}
