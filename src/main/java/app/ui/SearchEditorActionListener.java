/*
 * Starts a search from the keyboard when it receives the IME search action (3) or an Enter key
 * press (keycode 66 with action 0, ACTION_DOWN), and consumes that event. Any other action returns
 * false, so default handling continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import cc.solsavia.tv.ui.MainActivity;

import runtime.Checks;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Checks.checkParameter(mainActivity, "this$0");
        if (i != 3 && (keyEvent == null || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0)) {
            return false;
        }
        mainActivity.performSearch();
        return true;
    }
}
