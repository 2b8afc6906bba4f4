/*
 * Keeps the player's top bar in step with the controller: it shows when the controller shows and
 * fades out when the controller hides.
 */
package listeners;

import android.view.View;
import android.widget.LinearLayout;

import androidx.media3.ui.PlayerView;

import cc.solsavia.tv.ui.PlayerActivity;

import runtime.Checks;

public final class VisibilityListener implements PlayerView.ControllerVisibilityListener {
    public final int kind;
    public final PlayerActivity activity;

    public VisibilityListener(PlayerActivity playerActivity, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        PlayerActivity playerActivity = this.activity;
        LinearLayout bar = playerActivity.topBar;
        if (bar == null) {
            Checks.throwUninitialized("playerTopBar");
            throw null;
        }
        // Any value other than VISIBLE means the controller is gone.
        if (visibility == View.VISIBLE) {
            bar.setVisibility(View.VISIBLE);
            bar.animate().alpha(1.0f).setDuration(150L).start();
        } else {
            playerActivity.hideRunnable.run();
        }
    }
}
