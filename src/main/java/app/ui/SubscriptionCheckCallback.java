/*
 * Receives the background subscription-check result as a Boolean success flag and a String
 * message, and updates the main screen. It always hides the spinner first. On success it clears
 * the blocked modal and shows a 3500 ms confirmation toast; otherwise it shows the modal with the
 * returned message.
 */
package app.ui;

import android.view.View;

import cc.solsavia.tv.ui.MainActivity;

import functions.Operation;
import runtime.Checks;
import runtime.Lambda;
import core.UnitValue;

public final class SubscriptionCheckCallback extends Lambda implements Operation {
    public final MainActivity activity;

    public SubscriptionCheckCallback(MainActivity mainActivity) {
        // super(2) matches the two arguments that invoke reads.
        super(2);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Boolean or the cast fails. The message may be null and is
        // passed on unchanged.
        boolean success = ((Boolean) obj).booleanValue();
        String message = (String) obj2;
        MainActivity mainActivity = this.activity;
        View view = mainActivity.progressBar;
        if (view == null) {
            Checks.throwUninitialized("progressBar");
            throw null;
        }
        view.setVisibility(View.GONE);
        if (success) {
            mainActivity.hideBlockedModal();
            mainActivity.showToast("✅ Suscripción verificada y activa", 3500L);
        } else {
            mainActivity.showBlockedModal(message);
        }
        return UnitValue.INSTANCE;
    }
}
