/*
 * The session heartbeat: reports the current status to the panel server again and comes back
 * every 40 seconds on the shared main handler.
 */
package tasks;

import app.core.AppUtils;

import cc.solsavia.tv.ui.MainActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        AppUtils.runInBackground(this.activity.getApplicationContext(), AppUtils.currentStatus, null);
        AppUtils.mainHandler.postDelayed(this, 40000L);
    }
}
