package cc.solsavia.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppUtils;

import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.util.OtaUpdateManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubs.ContentServer;
import stubs.PanelServer;

/** Starts the two stand-ins, points the app's settings at them and resets the app's process state. */
public abstract class AppTestBase {
    protected static ContentServer content;
    protected static PanelServer panel;

    @BeforeClass
    public static void startServers() {
        content = ContentServer.start(0);
        panel = PanelServer.start(0);
        System.setProperty("kronos.content.url", content.url());
        System.setProperty("kronos.panel.url", panel.url());
    }

    @AfterClass
    public static void stopServers() {
        content.stop();
        panel.stop();
    }

    @Before
    public void resetProcess() {
        AppUtils.busy = false;
        AppUtils.activities.clear();
        AppUtils.currentStatus = "Menú Principal";
        OtaUpdateManager.INSTANCE.getPutOff().clear();
    }

    /** Lets the main looper run (and its clock advance) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(2);
        }
    }

    /** Lets answers already on their way (the panel's, a loader's) arrive. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static boolean back(MainActivity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Presses a key on the main screen as the window delivers it. */
    protected static boolean key(MainActivity a, int code) {
        return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Every text under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
