/*
 * Ties one card view's focus events to the MediaItem it shows and to the screen's focus callback,
 * so the screen learns which item has focus as the user moves across cards.
 */
package app.ui.adapters;

import android.view.View;

import cc.solsavia.tv.data.model.MediaItem;

import functions.Callback;
import runtime.Checks;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final Callback onFocused;
    public final MediaItem item;

    public FocusHighlightListener(Callback onFocused, MediaItem item) {
        this.onFocused = onFocused;
        this.item = item;
    }

    // Scales up and raises the focused card, then reports it; restores it on focus loss.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Callback callback = this.onFocused;
        Checks.checkParameterNotNull(callback, "$onFocused");

        MediaItem mediaItem = this.item;
        Checks.checkParameterNotNull(mediaItem, "$item");

        if (hasFocus) {
            // The pivot is set to the view's center each time, so a 200 by 300 card pivots at 100,
            // 150 and the 1.08 scale grows evenly around that point.
            float width = view.getWidth() * 0.5f;
            view.setPivotX(width);

            float height = view.getHeight() * 0.5f;
            view.setPivotY(height);

            view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150L).start();
            view.setElevation(12f);

            // The callback fires only when focus is gained, after the animation has started;
            // losing focus reports nothing.
            callback.invoke(mediaItem);
        } else {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
            view.setElevation(0f);
        }
    }
}
