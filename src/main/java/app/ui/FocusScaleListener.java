/*
 * Enlarges a view while it holds focus and returns it to normal size when focus leaves, animating
 * over 120 ms. Kind 0 scales to 1.04 and any other kind scales to the smaller 1.02.
 */
package app.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusScaleListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                // Starting a new animation on the same scale properties replaces the one in
                // progress, so quick focus changes don't stack their scaling.
                ViewPropertyAnimator animator = view.animate();
                (hasFocus ? animator.scaleX(1.04f).scaleY(1.04f) : animator.scaleX(1.0f).scaleY(1.0f)).setDuration(120L).start();
                break;
            default:
                ViewPropertyAnimator animator2 = view.animate();
                (hasFocus ? animator2.scaleX(1.02f).scaleY(1.02f) : animator2.scaleX(1.0f).scaleY(1.0f)).setDuration(120L).start();
                break;
        }
    }
}
