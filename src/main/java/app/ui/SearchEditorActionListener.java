/*
 * Starts a search from the keyboard when it receives the IME search action or an Enter key press
 * (ACTION_DOWN), and consumes that event. Any other action returns false, so default handling
 * continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cc.solsavia.tv.ui.MainActivity;

import runtime.Checks;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Checks.checkParameter(mainActivity, "this$0");
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (keyEvent == null
                || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        mainActivity.performSearch();
        return true;
    }
}
