/*
 * Wraps one MainActivity for the shared AppUtils.activities list, from which OtaUiUpdater reads
 * the activity field.
 */
package app.ui;

import cc.solsavia.tv.ui.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
