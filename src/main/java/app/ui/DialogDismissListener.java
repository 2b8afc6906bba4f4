/*
 * Handles a dialog button click by dismissing the dialog it came from. Both kind values do the
 * same, the button index i is ignored, and reading the static index fields has no effect on the
 * result.
 */
package app.ui;

import android.content.DialogInterface;

import cc.solsavia.tv.ui.DetailActivity;
import cc.solsavia.tv.ui.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                int i2 = DetailActivity.defaultIndex;
                dialogInterface.dismiss();
                break;
            default:
                int i3 = MainActivity.defaultTabIndex;
                dialogInterface.dismiss();
                break;
        }
    }
}
