/*
 * Fades the top toast out while moving it to translationY over 400 ms, then runs
 * MainActionRunnable kind 1 as the end action. As a result, the view leaves the layout only after
 * the fade has finished.
 */
package app.ui;

import android.view.View;

import cc.solsavia.tv.ui.MainActivity;

import runtime.Checks;

public final class ToastHideRunnable implements Runnable {
    public final MainActivity activity;
    public final float translationY;

    public ToastHideRunnable(long durationMs, MainActivity mainActivity, float translationY) {
        this.activity = mainActivity;
        this.translationY = translationY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        Checks.checkParameter(mainActivity, "this$0");
        View view = mainActivity.toastTop;
        if (view != null) {
            view.animate().translationY(this.translationY).alpha(0.0f).setDuration(400L).withEndAction(new MainActionRunnable(mainActivity, 1)).start();
        } else {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
    }
}
