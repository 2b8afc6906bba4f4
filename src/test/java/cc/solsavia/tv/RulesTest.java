/*
 * Checks, under Robolectric, the rules the app's screens depend on: how the device code is built,
 * which catalog items can become cards, when an update prompt shows or may be put off, and how
 * Back and the arrow keys move through the update and blocked modals. The tests call the app's
 * shared singletons and the application context directly. The last test points the panel URL
 * system property at a closed port and restores it afterwards.
 */
package cc.solsavia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import app.core.AppUtils;
import app.core.Repository;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.util.OtaInfo;
import cc.solsavia.tv.util.OtaUpdateManager;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on, each with its branches. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

    private static MediaItem item(String name, String poster) {
        // Only the name and poster vary, so the filter test turns on those two fields alone.
        return new MediaItem("tt1", "movie", name, poster, null, null, null, null, null);
    }

    // The device code keeps the last eight letters and digits, pads short ids with zeros and has a fallback.
    @Test
    public void deviceIdPadsTruncatesAndFallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ab-12");
        // "ab-12" keeps only "ab12", is padded on the left to "0000AB12" and split into two groups
        // of four after the prefix.
        assertEquals("KRN-0000-AB12", AppUtils.deviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2-c3d4e5");
        // "a1b2-c3d4e5" gives ten letters and digits, and only the last eight, "b2c3d4e5",
        // survive.
        assertEquals("KRN-B2C3-D4E5", AppUtils.deviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // A null id falls back to all zeros instead of failing.
        assertEquals("KRN-0000-0000", AppUtils.deviceId(context));
    }

    // A card needs a name and a poster.
    @Test
    public void filterItemsDropsWhatACardCannotShow() {
        MediaItem good = item("Órbita Cero", "http://p");
        // A blank name, a null poster and an empty poster each drop their item, and the survivor
        // keeps its place in the list.
        assertEquals(Arrays.asList(good), Repository.INSTANCE.filterItems(Arrays.asList(item(" ", "http://p"), good, item("Sin póster", null), item("Vacío", ""))));
    }

    // An update shows only when newer and not put off in this run; it can be put off only when not required and while skips remain.
    @Test
    public void updateRules() {
        Context context = RuntimeEnvironment.getApplication();
        OtaUpdateManager manager = OtaUpdateManager.INSTANCE;
        // The final 2 is the skip allowance: two recorded skips below use it up.
        OtaInfo same = new OtaInfo("1.0.3", 3, "u", false, "", 2);
        OtaInfo newer = new OtaInfo("1.0.4", 4, "u", false, "", 2);
        // A version code of 3 gives no prompt and a code of 4 does, under the same third argument.
        assertFalse(manager.shouldShowUpdate(context, same, 4));
        assertTrue(manager.shouldShowUpdate(context, newer, 4));
        // A required update can never be put off, whatever skips remain.
        assertFalse(manager.canSkip(context, new OtaInfo("1.0.4", 4, "u", true, "", 2)));
        manager.recordSkip(context, newer);
        // After a skip, the same version stays hidden in this run, but code 5 still shows because
        // the skip is tied to the version.
        assertFalse(manager.shouldShowUpdate(context, newer, 4));
        OtaInfo newest = new OtaInfo("1.0.5", 5, "u", false, "", 2);
        assertTrue(manager.shouldShowUpdate(context, newest, 4));
        assertTrue(manager.canSkip(context, newer));
        manager.recordSkip(context, newer);
        // The second recorded skip of the same version reaches the allowance of 2, while the
        // newest version keeps its own count.
        assertFalse(manager.canSkip(context, newer));
        assertTrue(manager.canSkip(context, newest));
    }

    // Back goes to the update dialog first (a forced one swallows it), then the blocked modal; arrows stay inside the open modal.
    @Test
    public void backOrderAndDpadTrapping() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.showBlockedModal(null);
        a.modalOtaUpdate.setVisibility(View.VISIBLE);
        a.otaForced = true;
        // Both presses are consumed and neither modal closes, as the next assertion checks.
        assertTrue(back(a));
        assertTrue(back(a));
        assertTrue(a.modalOtaUpdate.getVisibility() == View.VISIBLE && a.modalBlocked.getVisibility() == View.VISIBLE);
        a.btnOtaLater.setVisibility(View.GONE);
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_LEFT));
        // With Later hidden, Left lands on Update, so focus stays inside the modal.
        assertTrue(a.btnOtaUpdate.isFocused());
        a.btnOtaLater.setVisibility(View.VISIBLE);
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(a.btnOtaLater.isFocused());
        a.otaForced = false;
        a.hideOtaModal();
        // Once the update modal is gone, the blocked modal takes Back and the exit modal is not
        // opened.
        assertTrue(back(a));
        assertTrue(a.modalBlocked.getVisibility() == View.VISIBLE && a.modalExit.getVisibility() != View.VISIBLE);
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(a.btnBlockedRetry.isFocused());
        assertEquals("Acceso suspendido", a.txtBlockedReason.getText().toString().substring(0, 17));
    }

    // A panel that cannot be reached never counts as an active subscription.
    @Test
    public void unreachablePanelKeepsTheScreenBlocked() throws Exception {
        // Binding port 0 gets a free port, and closing it at once leaves a port where connections
        // are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("kronos.panel.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> a.modalBlocked.getVisibility() == View.VISIBLE);
            // The reason is cleared so the wait below can tell when the retry has written a new
            // one.
            a.hideBlockedModal();
            a.txtBlockedReason.setText("");
            a.btnBlockedRetry.performClick();
            waitFor(() -> a.progressBar.getVisibility() != View.VISIBLE && a.txtBlockedReason.length() > 0);
            assertTrue(a.modalBlocked.getVisibility() == View.VISIBLE);
            assertTrue(a.txtBlockedReason.getText().toString().startsWith("Acceso suspendido"));
        } finally {
            // Runs in finally so later tests still reach the working panel.
            System.setProperty("kronos.panel.url", panel.url());
        }
    }
}
