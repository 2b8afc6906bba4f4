/*
 * Runs delayed work on the main screen, chosen by kind: kind 0 shows the announcement toast for
 * 5500 ms, and any other kind hides the top toast view. ToastHideRunnable passes kind 1 as the end
 * action of its fade, so the view becomes GONE only after the animation has finished.
 */
package app.ui;

import android.view.View;

import cc.solsavia.tv.ui.MainActivity;

import runtime.Checks;

public final class MainActionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.showToast("📢 <b>Canal oficial:</b> <font color=\"#2EA043\"><b>https://t.me/example_channel</b></font> &bull; Novedades y soporte", 5500L);
                break;
            default:
                Checks.checkParameter(mainActivity, "this$0");
                View view = mainActivity.toastTop;
                if (view != null) {
                    // GONE removes the faded toast from the layout rather than
                    // leaving an invisible view behind.
                    view.setVisibility(View.GONE);
                    break;
                } else {
                    Checks.throwUninitialized("toastTop");
                    throw null;
                }
        }
    }
}
