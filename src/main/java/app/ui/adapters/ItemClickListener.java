/*
 * Click listener that hands a stored payload to a callback. kind tells which type the payload
 * holds: 0 means an EpisodeItem and any other value means a MediaItem.
 */
package app.ui.adapters;

import android.view.View;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaItem;

import java.io.Serializable;

import functions.Callback;
import runtime.Checks;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Callback onClick;
    /**
     * Typed as Serializable so one field can carry either model; a payload whose type does not
     * match kind fails with a ClassCastException when the view is clicked.
     */
    public final Serializable payload;

    public ItemClickListener(Callback onClick, Serializable payload, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Checks.checkParameterNotNull(this.onClick, "$onClick");
                Checks.checkParameterNotNull((EpisodeItem) this.payload, "$episode");

                this.onClick.invoke((EpisodeItem) this.payload);

                return;

            default:
                Checks.checkParameterNotNull(this.onClick, "$onClick");
                Checks.checkParameterNotNull((MediaItem) this.payload, "$item");

                this.onClick.invoke((MediaItem) this.payload);

                return;
        }
    }
}
