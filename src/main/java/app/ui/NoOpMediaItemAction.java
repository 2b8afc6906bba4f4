/*
 * Callback that takes a MediaItem, checks that it is non-null and does nothing else, returning the
 * unit value; one shared instance serves every caller.
 */
package app.ui;

import cc.solsavia.tv.data.model.MediaItem;

import functions.Callback;
import runtime.Checks;
import runtime.Lambda;
import core.UnitValue;

public final class NoOpMediaItemAction extends Lambda implements Callback {
    public static final NoOpMediaItemAction INSTANCE = new NoOpMediaItemAction(1);

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameterNotNull((MediaItem) obj, "it");

        return UnitValue.INSTANCE;
    }

    public NoOpMediaItemAction(int arity) {
        super(arity);
    }
}
