/*
 * Runnable that hides the player's top bar, with kind choosing how. Kind 0 fades the bar to
 * transparent over 250 ms and then runs a new kind-2 runnable as the animation's end action. Every
 * other kind sets the bar GONE at once. All kinds read topBar from the shared activity at
 * run time and stop with an exception if it is not set yet.
 */
package app.ui;

import android.view.View;

import cc.solsavia.tv.ui.PlayerActivity;

import runtime.Checks;

public final class PlayerTopBarRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerTopBarRunnable(PlayerActivity playerActivity, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;

        switch (this.kind) {
            case 0:
                Checks.checkParameterNotNull(playerActivity, "this$0");

                View view = playerActivity.topBar;
                if (view != null) {
                    // Chaining kind 2 through withEndAction keeps the bar laid out until the fade
                    // finishes, and only then removes it; the bar's alpha is left at 0 after this
                    // path.
                    view.animate().alpha(0f).setDuration(250L).withEndAction(new PlayerTopBarRunnable(playerActivity, 2)).start();

                    return;
                } else {
                    Checks.throwUninitialized("playerTopBar");

                    throw null;
                }

            case 1:
                Checks.checkParameterNotNull(playerActivity, "this$0");

                View view2 = playerActivity.topBar;
                if (view2 != null) {
                    // GONE, so the bar also stops taking layout space.
                    view2.setVisibility(View.GONE);

                    return;
                } else {
                    Checks.throwUninitialized("playerTopBar");

                    throw null;
                }

            case 2:
                Checks.checkParameterNotNull(playerActivity, "this$0");

                View view3 = playerActivity.topBar;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);

                    return;
                } else {
                    Checks.throwUninitialized("playerTopBar");

                    throw null;
                }

            default:
                Checks.checkParameterNotNull(playerActivity, "this$0");

                View view4 = playerActivity.topBar;
                if (view4 != null) {
                    view4.setVisibility(View.GONE);

                    return;
                } else {
                    Checks.throwUninitialized("playerTopBar");

                    throw null;
                }
        }
    }
}
