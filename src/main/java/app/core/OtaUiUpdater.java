/*
 * Applies one background result to every registered main screen. For each screen it shows or hides
 * the blocked modal, may post a toast, and may open the update dialog; afterwards it reports back
 * once through the optional callback. All five fields are fixed at construction, so every activity
 * in AppUtils.activities receives the same values. Because this is a Runnable, the code that posts
 * it decides which thread it runs on.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import app.ui.ActivityHolder;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.util.OtaInfo;
import cc.solsavia.tv.util.OtaUpdateManager;

import collections.CollectionUtils;
import functions.Operation;
import runtime.Checks;
import text.Strings;

import java.util.Iterator;

public final class OtaUiUpdater implements Runnable {
    public final Operation callback;
    public final boolean hideModal;
    public final String message;
    public final String toastMessage;
    public final OtaInfo otaInfo;

    /**
     * message is the blocked-modal text and toastMessage the toast text. callback and otaInfo may
     * be null, and each is then skipped.
     */
    public OtaUiUpdater(Operation callback, boolean hideModal, String message, String toastMessage,
            OtaInfo otaInfo) {
        this.callback = callback;
        this.hideModal = hideModal;
        this.message = message;
        this.toastMessage = toastMessage;
        this.otaInfo = otaInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Walks a list built from the shared activities registry, so every registered MainActivity
        // is updated in turn.
        Iterator it = CollectionUtils.toList(AppUtils.activities).iterator();
        while (it.hasNext()) {
            MainActivity mainActivity = ((ActivityHolder) it.next()).activity;
            boolean hideModal = this.hideModal;
            String message = this.message;
            // When hideModal is false, the blocked modal is shown with message. When it is true,
            // the modal is hidden only if it is currently visible, so an already hidden modal is
            // left alone.
            if (!hideModal) {
                mainActivity.showBlockedModal(message);
            } else {
                View view = mainActivity.modalBlocked;
                if (view == null) {
                    // The throw null that follows ends this path even if throwUninitialized were
                    // to return. The same guard protects every late-bound view below.
                    Checks.throwUninitialized("modalBlocked");
                    throw null;
                }
                if (view.getVisibility() == View.VISIBLE) {
                    mainActivity.hideBlockedModal();
                }
            }
            String toast = this.toastMessage;
            // A null or blank toast is skipped; otherwise the toast stays up for 5500 ms.
            if (toast != null && !Strings.isBlank(toast)) {
                mainActivity.showToast(toast, 5500L);
            }
            OtaInfo otaInfo = this.otaInfo;
            if (otaInfo != null) {
                OtaUpdateManager otaUpdateManager = OtaUpdateManager.INSTANCE;
                // The dialog opens only when shouldShowUpdate approves this info (called with 4)
                // and no forced download is running. The next check also skips a dialog that is
                // already visible, so repeated results don't reset it.
                if (otaUpdateManager.shouldShowUpdate(mainActivity, otaInfo, 4) && !mainActivity.otaForced) {
                    View view2 = mainActivity.modalOtaUpdate;
                    if (view2 == null) {
                        Checks.throwUninitialized("modalOtaUpdate");
                        throw null;
                    }
                    if (view2.getVisibility() != View.VISIBLE) {
                        // Blocks focus on the rest of the screen and stores otaInfo on the
                        // activity, where the later and update buttons in MainClickListener read
                        // it.
                        mainActivity.blockFocusDescendants();
                        mainActivity.otaInfo = otaInfo;
                        TextView textView = mainActivity.txtOtaTitle;
                        if (textView == null) {
                            Checks.throwUninitialized("txtOtaTitle");
                            throw null;
                        }
                        textView.setText("KRONOS 4K v" + otaInfo.getLatestVersion());
                        TextView textView2 = mainActivity.txtOtaSubtitle;
                        if (textView2 == null) {
                            Checks.throwUninitialized("txtOtaSubtitle");
                            throw null;
                        }
                        textView2.setText(otaInfo.getChangelog());
                        boolean canSkip = otaUpdateManager.canSkip(mainActivity, otaInfo);
                        View view3 = mainActivity.btnOtaLater;
                        if (view3 == null) {
                            Checks.throwUninitialized("btnOtaLater");
                            throw null;
                        }
                        // The later button is shown only when canSkip allows it.
                        // The progress area is hidden and the action buttons are shown, so the
                        // dialog always opens in its choice state.
                        view3.setVisibility(canSkip ? View.VISIBLE : View.GONE);
                        View view4 = mainActivity.otaProgressContainer;
                        if (view4 == null) {
                            Checks.throwUninitialized("otaProgressContainer");
                            throw null;
                        }
                        view4.setVisibility(View.GONE);
                        View view5 = mainActivity.otaButtonsContainer;
                        if (view5 == null) {
                            Checks.throwUninitialized("otaButtonsContainer");
                            throw null;
                        }
                        view5.setVisibility(View.VISIBLE);
                        View view6 = mainActivity.btnOtaUpdate;
                        if (view6 == null) {
                            Checks.throwUninitialized("btnOtaUpdate");
                            throw null;
                        }
                        view6.setEnabled(true);
                        View view7 = mainActivity.modalOtaUpdate;
                        if (view7 == null) {
                            Checks.throwUninitialized("modalOtaUpdate");
                            throw null;
                        }
                        view7.setVisibility(View.VISIBLE);
                        View view8 = mainActivity.btnOtaUpdate;
                        if (view8 == null) {
                            Checks.throwUninitialized("btnOtaUpdate");
                            throw null;
                        }
                        // Focus lands on the update button, so a remote control can act on it at
                        // once.
                        view8.requestFocus();
                        AppUtils.setStatus(mainActivity, "Actualización v" + otaInfo.getLatestVersion() + " disponible");
                    }
                }
            }
        }
        // Runs once after all activities, with hideModal and message, even when no activity is
        // registered.
        Operation operation = this.callback;
        if (operation != null) {
            operation.invoke(Boolean.valueOf(this.hideModal), this.message);
        }
    }
}
