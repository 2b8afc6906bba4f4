/*
 * Routes every click on the main screen through one listener whose kind selects the action. The
 * actions are tab switches, the support and exit modals, a subscription re-check, the update
 * dialog's later and update buttons, the hero banner's play and detail buttons, and search. Each
 * case reads late-bound views from the captured MainActivity and guards them with
 * Checks.throwUninitialized before use. Long work is handed off: the subscription check goes to a
 * background thread through AppUtils.runInBackground, the download to OtaUpdateManager, and movie
 * playback to a coroutine.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.core.AppUtils;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.util.OtaInfo;
import cc.solsavia.tv.util.OtaUpdateManager;

import coroutines.Builders;
import runtime.Checks;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // Kinds 0, 1 and 10 and the default branch switch to the series, search, home and movies
        // tabs respectively.
        switch (this.kind) {
            case 0:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.selectScreen(Screen.SERIES);
                break;
            case 1:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.selectScreen(Screen.SEARCH);
                break;
            case 2:
                Checks.checkParameter(mainActivity, "this$0");
                // Kind 2 opens the support modal. Focus outside it is blocked, the
                // AppUtils.deviceId code is shown, and focus moves to the close button so a remote
                // control can dismiss the modal.
                mainActivity.blockFocusDescendants();
                TextView textView = mainActivity.txtSupportTitle;
                if (textView == null) {
                    Checks.throwUninitialized("txtSupportTitle");
                    throw null;
                }
                textView.setText("ID de tu Dispositivo: " + AppUtils.deviceId(mainActivity));
                View view2 = mainActivity.modalSupport;
                if (view2 == null) {
                    Checks.throwUninitialized("modalSupport");
                    throw null;
                }
                view2.setVisibility(View.VISIBLE);
                View view3 = mainActivity.btnSupportClose;
                if (view3 == null) {
                    Checks.throwUninitialized("btnSupportClose");
                    throw null;
                }
                view3.requestFocus();
                // Also replaces the shared status text through setStatus, which starts a
                // background task with it.
                AppUtils.setStatus(mainActivity, "💬 Soporte");
                break;
            case 3:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.showExitModal();
                break;
            case 4:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.hideSupportModal();
                break;
            case 5:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.hideExitModal();
                break;
            case 6:
                Checks.checkParameter(mainActivity, "this$0");
                // Kind 6 finishes this activity together with the activities below it in the same
                // task.
                mainActivity.finishAffinity();
                break;
            case 7:
                Checks.checkParameter(mainActivity, "this$0");
                View view4 = mainActivity.progressBar;
                if (view4 == null) {
                    Checks.throwUninitialized("progressBar");
                    throw null;
                }
                // Kind 7 shows the spinner before the check starts; SubscriptionCheckCallback
                // hides it again when the result arrives.
                view4.setVisibility(View.VISIBLE);
                AppUtils.runInBackground(mainActivity, "Verificando Suscripción", new SubscriptionCheckCallback(mainActivity));
                break;
            case 8:
                Checks.checkParameter(mainActivity, "this$0");
                OtaInfo otaInfo = mainActivity.otaInfo;
                if (otaInfo != null) {
                    // Kind 8 records the skip only when OtaUiUpdater has stored update info, but
                    // the dialog closes in either case.
                    OtaUpdateManager.INSTANCE.recordSkip(mainActivity, otaInfo);
                }
                mainActivity.hideOtaModal();
                break;
            case 9:
                Checks.checkParameter(mainActivity, "this$0");
                OtaInfo otaInfo2 = mainActivity.otaInfo;
                // Kind 9 starts the download only once. otaForced is set before anything else, so
                // later clicks, and OtaUiUpdater, leave the dialog alone while the download runs.
                if (otaInfo2 != null && !mainActivity.otaForced) {
                    mainActivity.otaForced = true;
                    View view5 = mainActivity.otaButtonsContainer;
                    if (view5 == null) {
                        Checks.throwUninitialized("otaButtonsContainer");
                        throw null;
                    }
                    view5.setVisibility(View.GONE);
                    View view6 = mainActivity.otaProgressContainer;
                    if (view6 == null) {
                        Checks.throwUninitialized("otaProgressContainer");
                        throw null;
                    }
                    // Swaps the buttons for the progress area and resets it to 0% before the
                    // download reports any progress.
                    view6.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = mainActivity.otaProgress;
                    if (progressBar == null) {
                        Checks.throwUninitialized("otaProgress");
                        throw null;
                    }
                    progressBar.setProgress(0);
                    TextView textView2 = mainActivity.txtOtaStatus;
                    if (textView2 == null) {
                        Checks.throwUninitialized("txtOtaStatus");
                        throw null;
                    }
                    textView2.setText("Descargando actualización... 0%");
                    // Two MainActivityAction instances, with kinds 3 and 4, are passed to
                    // downloadApk as its two callbacks.
                    OtaUpdateManager.INSTANCE.downloadApk(mainActivity, otaInfo2, new MainActivityAction(mainActivity, 3), new MainActivityAction(mainActivity, 4));
                }
                break;
            case 10:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.selectScreen(Screen.HOME);
                break;
            case 11:
                Checks.checkParameter(mainActivity, "this$0");
                MediaItem mediaItem = mainActivity.heroItem;
                if (mediaItem != null) {
                    // Kind 11: a hero of type "series" opens its detail page. Any other type shows
                    // the spinner and launches MovieStreamLauncher through Builders.launch.
                    if (Checks.areEqual(mediaItem.getType(), "series")) {
                        mainActivity.openDetail(mediaItem);
                        break;
                    } else {
                        View view7 = mainActivity.progressBar;
                        if (view7 == null) {
                            Checks.throwUninitialized("progressBar");
                            throw null;
                        }
                        view7.setVisibility(View.VISIBLE);
                        Builders.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), new MovieStreamLauncher(mediaItem, mainActivity));
                        break;
                    }
                }
                break;
            case 12:
                Checks.checkParameter(mainActivity, "this$0");
                // Kind 12 opens the detail page for a hero of any type. Both hero kinds do nothing
                // when heroItem is null.
                MediaItem mediaItem2 = mainActivity.heroItem;
                if (mediaItem2 != null) {
                    mainActivity.openDetail(mediaItem2);
                    break;
                }
                break;
            case 13:
                Checks.checkParameter(mainActivity, "this$0");
                // Kind 13 runs the same search that SearchEditorActionListener triggers from the
                // keyboard.
                mainActivity.performSearch();
                break;
            default:
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.selectScreen(Screen.MOVIES);
                break;
        }
    }
}
