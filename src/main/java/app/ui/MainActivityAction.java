/*
 * One callback class in which the kind field picks one of five MainActivity reactions. Kinds 0 and
 * 2 open the detail screen for a MediaItem, and kind 1 selects a MediaItem. Kind 3 shows an
 * integer download percentage, and any other kind handles a finished OTA download given as a File.
 * The activity is shared state and each branch reads its views when the callback runs, so those
 * views must already be set up by then. Every branch returns the unit value.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.util.OtaUpdateManager;

import java.io.File;

import functions.Callback;
import runtime.Checks;
import runtime.Lambda;
import core.UnitValue;

public final class MainActivityAction extends Lambda implements Callback {
    /**
     * Set once at construction; every value above 3 falls to the download-finished branch.
     */
    public final int kind;
    public final MainActivity activity;

    /**
     * Arity 1 is passed to Lambda because every branch takes exactly one argument, and kind
     * decides that argument's expected type.
     */
    public MainActivityAction(MainActivity mainActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;

        switch (this.kind) {
            case 0:
                MediaItem mediaItem = (MediaItem) obj;
                Checks.checkParameterNotNull(mediaItem, "it");
                mainActivity.openDetail(mediaItem);

                return UnitValue.INSTANCE;

            case 1:
                MediaItem item = (MediaItem) obj;
                Checks.checkParameterNotNull(item, "item");
                MainActivity.bindHero(mainActivity, item);

                return UnitValue.INSTANCE;

            case 2:
                MediaItem mediaItem2 = (MediaItem) obj;
                Checks.checkParameterNotNull(mediaItem2, "item");
                mainActivity.openDetail(mediaItem2);

                return UnitValue.INSTANCE;

            case 3:
                // obj must be a Number here; for example, 42 sets the bar to 42 and the status
                // text to the download message ending in 42%.
                int intValue = ((Number) obj).intValue();
                ProgressBar progressBar = mainActivity.otaProgress;

                // If the helper returns, throw null still raises a NullPointerException, so the
                // method never goes on with an unset view; every view read below uses the same
                // guard.
                if (progressBar == null) {
                    Checks.throwUninitialized("otaProgress");

                    throw null;
                }

                progressBar.setProgress(intValue);
                TextView textView = mainActivity.txtOtaStatus;

                if (textView == null) {
                    Checks.throwUninitialized("txtOtaStatus");

                    throw null;
                }

                textView.setText("Descargando actualización... " + intValue + "%");

                return UnitValue.INSTANCE;

            default:
                File file = (File) obj;
                // Cleared before the file is checked, so both success and failure leave the forced
                // flag off.
                mainActivity.otaForced = false;

                // A null File, or one that does not exist on disk, is treated as a failed
                // download.
                if (file != null && file.exists()) {
                    TextView textView3 = mainActivity.txtOtaStatus;

                    if (textView3 == null) {
                        Checks.throwUninitialized("txtOtaStatus");

                        throw null;
                    }

                    textView3.setText("✅ Descarga completa. Abriendo instalador...");
                    // The installer is started with the activity as context only after the status
                    // text has been set.
                    OtaUpdateManager.INSTANCE.installApk(mainActivity, file);
                } else {
                    TextView textView4 = mainActivity.txtOtaStatus;

                    if (textView4 == null) {
                        Checks.throwUninitialized("txtOtaStatus");

                        throw null;
                    }

                    textView4.setText("❌ Error al descargar actualización. Intenta más tarde.");
                    // On failure the action row is made visible, the update
                    // button is enabled again and the later button is shown, so the user can retry
                    // or put it off.
                    View view = mainActivity.otaButtonsContainer;

                    if (view == null) {
                        Checks.throwUninitialized("otaButtonsContainer");

                        throw null;
                    }

                    view.setVisibility(View.VISIBLE);
                    View button = mainActivity.btnOtaUpdate;

                    if (button == null) {
                        Checks.throwUninitialized("btnOtaUpdate");

                        throw null;
                    }

                    button.setEnabled(true);
                    View view2 = mainActivity.btnOtaLater;

                    if (view2 == null) {
                        Checks.throwUninitialized("btnOtaLater");

                        throw null;
                    }

                    view2.setVisibility(View.VISIBLE);
                    View button2 = mainActivity.btnOtaUpdate;

                    if (button2 == null) {
                        Checks.throwUninitialized("btnOtaUpdate");

                        throw null;
                    }

                    // Focus moves to the update button last, after it has been re-enabled, so the
                    // remote's select key lands on retry.
                    button2.requestFocus();
                }

                return UnitValue.INSTANCE;
        }
    }
}
