/*
 * Drives MainActivity under Robolectric on a TV-sized landscape configuration, against the content
 * and panel stubs inherited from AppTestBase. Most tests start from home(), which waits for the
 * eight home rows and both panel overlays, the update offer and the refused licence. clearOverlays
 * then hides the overlays when a test needs the tabs and cards behind them. The controller field
 * keeps the latest launch, so restart() and newIntent act on that instance. Assertions read the
 * activity's package-visible views and adapters, the intents recorded by the shadow activity, and
 * the status reports the panel stub has collected.
 */
package cc.solsavia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;
import app.ui.Screen;
import app.ui.adapters.MediaAdapter;

import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.DetailActivity;
import cc.solsavia.tv.ui.MainActivity;
import cc.solsavia.tv.ui.PlayerActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainScreenTest extends AppTestBase {

    /**
     * Replaced on every launch. restart() tears this instance down, and the licence test sends a
     * new intent through it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Home with its rows loaded and the panel's answers (refused licence, update offer) applied. */
    private MainActivity home() {
        MainActivity a = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Requires the overlays as well as the rows, so each test begins with the panel's answers
        // already applied.
        waitFor(() -> rows(a).size() == 8 && shown(a.modalOtaUpdate) && shown(a.modalBlocked));
        settle();
        return a;
    }

    /** Closes the two panel overlays by hand, to reach the screen behind them. */
    private static void clearOverlays(MainActivity a) {
        // Hiding the views is not enough for focus tests: allowFocusDescendants() is called
        // afterwards so tabs and cards can take focus again.
        a.modalOtaUpdate.setVisibility(View.GONE);
        a.modalBlocked.setVisibility(View.GONE);
        a.allowFocusDescendants();
    }

    /**
     * Casts each adapter item to CategoryRow, so any other item type fails here with a
     * ClassCastException.
     */
    private static List<CategoryRow> rows(MainActivity a) {
        List<CategoryRow> rows = new ArrayList<>();
        for (Object row : a.categoriesAdapter.items) {
            rows.add((CategoryRow) row);
        }
        return rows;
    }

    /**
     * Keeps the order panel.reports() returns, so contains() checks see every status sent so far.
     */
    private static List<String> statuses() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> report : panel.reports()) {
            out.add((String) report.get("status"));
        }
        return out;
    }

    // Home loads its labelled rows, the hero shows the first item, the status is reported, the announcement follows.
    @Test
    public void startShowsHomeRowsHeroAndAnnouncement() {
        // Taken before launch to check that the announcement waits at least 3500 ms of the
        // Robolectric clock.
        long started = SystemClock.uptimeMillis();
        MainActivity a = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertSame(Screen.HOME, a.currentScreen);
        assertFalse(shown(a.toastTop));
        waitFor(() -> rows(a).size() == 8);
        List<String> labels = new ArrayList<>();
        for (CategoryRow row : rows(a)) {
            labels.add(row.getTitle());
            for (MediaItem item : row.getItems()) {
                // Items in "Series aclamadas" must all be series; items in every other row must
                // each have a poster.
                assertTrue(row.getTitle().equals("Series aclamadas") ? "series".equals(item.getType()) : item.getPoster() != null);
            }
        }
        assertEquals(Arrays.asList("Tendencias de la semana", "Series aclamadas", "Acción y Aventura", "Ciencia Ficción y Fantasía",
            "Dramas y Emociones", "Comedias y Diversión", "Suspenso y Misterio", "Animación para todos"), labels);
        assertEquals(rows(a).get(0).getItems().get(0).getName(), a.txtHeroTitle.getText().toString());
        assertFalse(shown(a.txtEmpty));
        assertEquals("Menú Principal", panel.reports().get(0).get("status"));
        // The id must be "KRN-" followed by two groups of four word characters, such as
        // KRN-AB12-CD34.
        assertTrue(((String) panel.reports().get(0).get("device_id")).matches("KRN-\\w{4}-\\w{4}"));
        waitFor(() -> shown(a.toastTop));
        assertTrue(SystemClock.uptimeMillis() - started >= 3500);
        assertTrue(a.txtToastMsg.getText().toString().contains("Canal oficial"));
    }

    // The Movies and Series tabs each show one row of that type.
    @Test
    public void moviesAndSeriesTabsShowOneRow() {
        MainActivity a = home();
        a.tabMovies.performClick();
        // A tab replaces the whole row list, so a size of 1 shows the Movies load has landed.
        waitFor(() -> rows(a).size() == 1);
        assertEquals("Todas las películas destacadas", rows(a).get(0).getTitle());
        assertEquals("movie", rows(a).get(0).getItems().get(0).getType());
        a.tabSeries.performClick();
        // Waits on the title rather than the size, since Movies already left exactly one row.
        waitFor(() -> rows(a).get(0).getTitle().equals("Todas las series destacadas"));
        for (MediaItem item : rows(a).get(0).getItems()) {
            assertEquals("series", item.getType());
        }
        assertSame(Screen.SERIES, a.currentScreen);
    }

    // With no content server the screen shows the network error instead of rows.
    @Test
    public void failedLoadShowsNetworkError() throws Exception {
        // Binding port 0 picks a free port, which is closed again before launch, so loads aimed
        // there fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("kronos.content.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            MainActivity a = launch(new Intent());
            waitFor(() -> shown(a.txtEmpty));
            assertEquals(a.getString(R.string.error_network_msg), a.txtEmpty.getText().toString());
            assertEquals(0, a.categoriesAdapter.getItemCount());
            assertFalse(shown(a.progressBar));
        } finally {
            // Restored even on failure, so later tests reach the content stub again.
            System.setProperty("kronos.content.url", content.url());
        }
    }

    // A search shows movies then series once each; a short query does nothing; no hit clears the results.
    @Test
    public void searchMergesMoviesThenSeries() {
        MainActivity a = home();
        a.tabSearch.performClick();
        assertEquals(a.getString(R.string.search_hint), a.txtEmpty.getText().toString());
        // The query is padded with spaces, and each result's name must still contain "de" ignoring
        // case.
        a.editSearch.setText("  de ");
        a.btnDoSearch.performClick();
        assertTrue(shown(a.progressBar));
        waitFor(() -> a.recyclerSearchResults.getAdapter() != null);
        List items = ((MediaAdapter) a.recyclerSearchResults.getAdapter()).items;
        List<String> types = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Object o : items) {
            MediaItem item = (MediaItem) o;
            assertTrue(item.getName().toLowerCase().contains("de"));
            assertFalse(ids.contains(item.getId()));
            ids.add(item.getId());
            types.add(item.getType());
        }
        assertEquals("movie", types.get(0));
        assertEquals("series", types.get(types.size() - 1));
        // The first series index must be one past the last movie index. For types [movie, movie,
        // series] that is 2 = 1 + 1, so no movie follows a series.
        assertEquals(types.indexOf("series"), types.lastIndexOf("movie") + 1);
        RecyclerView.Adapter shownResults = a.recyclerSearchResults.getAdapter();
        // Too short: no spinner appears, and after settle() the same adapter instance is still
        // set, so no new search was shown.
        a.editSearch.setText(" z ");
        a.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shown(a.progressBar));
        settle();
        assertSame(shownResults, a.recyclerSearchResults.getAdapter());
        // A query with no hits removes the adapter and shows the same message as a network
        // failure.
        a.editSearch.setText("qqxxzz");
        a.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> a.recyclerSearchResults.getAdapter() == null);
        assertTrue(shown(a.txtEmpty));
        assertEquals(a.getString(R.string.error_network_msg), a.txtEmpty.getText().toString());
    }

    // Focusing a card puts its item in the hero; clicking it opens the detail.
    @Test
    public void cardFocusFillsHeroAndClickOpensDetail() {
        MainActivity a = home();
        clearOverlays(a);
        // Uses card 1 of the first row, so the hero must move away from the first item it showed
        // at load.
        RecyclerView firstRow = (RecyclerView) a.recyclerCategories.getChildAt(0).findViewById(R.id.rv_items);
        View card = firstRow.getChildAt(1);
        MediaItem item = rows(a).get(0).getItems().get(1);
        // Calls the card's focus listener directly instead of moving focus through the view tree.
        card.getOnFocusChangeListener().onFocusChange(card, true);
        assertSame(item, a.heroItem);
        assertEquals(item.getName(), a.txtHeroTitle.getText().toString());
        assertEquals("TOP 10 HOY EN KRONOS", a.txtHeroBadge.getText().toString());
        assertEquals("★ " + item.getImdbRating() + "   ·   " + item.getReleaseInfo() + "   ·   4K Ultra HD   ·   Película", a.txtHeroMeta.getText().toString());
        card.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(item, opened.getSerializableExtra("extra_media_item"));
    }

    // Hero Play opens the player on a movie's first stream, the no-streams dialog, or a series' detail; Info opens the detail.
    @Test
    public void heroPlayAndInfo() {
        MainActivity a = home();
        MediaItem movie = a.heroItem;
        // The streams may arrive before performClick returns, so the spinner's changes are recorded.
        List<Integer> spinner = new ArrayList<>();
        // Records each visibility change, so a spinner hidden again before performClick returns
        // still leaves its VISIBLE entry.
        a.progressBar = new ProgressBar(a) {
            @Override
            public void setVisibility(int visibility) {
                spinner.add(visibility);
            }
        };
        a.btnHeroPlay.performClick();
        assertEquals(View.VISIBLE, (int) spinner.get(0));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(content.url() + "/play/" + movie.getId(), player.getStringExtra("extra_stream_url"));
        assertEquals(movie.getName(), player.getStringExtra("extra_media_title"));
        assertEquals(movie.getId(), player.getStringExtra("extra_stream_key"));

        // tt1000009 is the stub movie with no streams, so Play must end in the dialog and not in
        // the player.
        MainActivity.bindHero(a, new MediaItem("tt1000009", "movie", "Sin enlaces", "p", null, null, null, null, null));
        a.btnHeroPlay.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal queued by the button click before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Row 1 holds only series, as the first test checks. Play on a series opens the detail at
        // once, with no stream lookup to wait for.
        MediaItem series = rows(a).get(1).getItems().get(0);
        MainActivity.bindHero(a, series);
        a.btnHeroPlay.performClick();
        assertEquals(series, shadowOf(a).getNextStartedActivity().getSerializableExtra("extra_media_item"));
        a.btnHeroInfo.performClick();
        assertEquals(series, shadowOf(a).getNextStartedActivity().getSerializableExtra("extra_media_item"));
    }

    // The support tab shows the device id; its button or Back closes it.
    @Test
    public void supportModalShowsDeviceIdAndCloses() {
        MainActivity a = home();
        clearOverlays(a);
        a.tabSupport.performClick();
        assertTrue(shown(a.modalSupport));
        assertEquals("ID de tu Dispositivo: " + AppUtils.deviceId(a), a.txtSupportTitle.getText().toString());
        // Up is consumed while the support modal is open.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_UP));
        a.btnSupportClose.performClick();
        assertFalse(shown(a.modalSupport));
        a.tabSupport.performClick();
        assertTrue(back(a));
        assertFalse(shown(a.modalSupport));
    }

    // Back on Home or the Exit tab asks before leaving; arrows stay in the modal; Back elsewhere returns Home.
    @Test
    public void exitModalAndBackToHome() {
        MainActivity a = home();
        clearOverlays(a);
        // Back on Home is consumed and opens the exit modal instead of finishing.
        assertTrue(back(a));
        assertTrue(shown(a.modalExit));
        assertEquals(a.getString(R.string.exit_notice), a.txtExitNotice.getText().toString());
        // Arrows stay inside the modal: Up is consumed, Right reaches Confirm and Left returns to
        // Cancel.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(a.btnExitConfirm.isFocused());
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(a.btnExitCancel.isFocused());
        a.btnExitCancel.performClick();
        assertFalse(shown(a.modalExit));
        assertFalse(a.isFinishing());

        a.tabMovies.performClick();
        // Back from another tab returns to Home without asking.
        assertTrue(back(a));
        assertSame(Screen.HOME, a.currentScreen);
        assertFalse(shown(a.modalExit));

        a.tabExit.performClick();
        assertTrue(shown(a.modalExit));
        a.btnExitConfirm.performClick();
        assertTrue(a.isFinishing());
    }

    // The refused licence blocks the screen with the panel's reason; Back is swallowed; Retry asks again.
    @Test
    public void refusedLicenceBlocksAndRetryAsksAgain() {
        MainActivity a = home();
        assertTrue(a.txtBlockedReason.getText().toString().startsWith("Suscripción inactiva"));
        assertEquals("ID de tu Dispositivo: " + AppUtils.deviceId(a), a.txtBlockedDeviceId.getText().toString());
        // Only the update offer is hidden. With the licence overlay still up, Back is swallowed:
        // it stays shown and no exit modal opens.
        a.modalOtaUpdate.setVisibility(View.GONE);
        assertTrue(back(a));
        assertTrue(shown(a.modalBlocked));
        assertFalse(shown(a.modalExit));
        // Cleared so the wait below can tell when the retry's answer has refilled it.
        a.txtBlockedReason.setText("");
        a.btnBlockedRetry.performClick();
        assertTrue(shown(a.progressBar));
        waitFor(() -> !shown(a.progressBar) && a.txtBlockedReason.length() > 0);
        assertTrue(shown(a.modalBlocked));
        assertTrue(statuses().contains("Verificando Suscripción"));

        // A new intent updates the reason on the running screen. A fresh launch carrying only
        // extra_show_blocked shows the overlay as well.
        controller.newIntent(new Intent().putExtra("extra_show_blocked", true).putExtra("extra_blocked_reason", "Cuenta pausada"));
        assertEquals("Cuenta pausada", a.txtBlockedReason.getText().toString());
        MainActivity other = launch(new Intent().putExtra("extra_show_blocked", true));
        assertTrue(shown(other.modalBlocked));
    }

    /** Ends the app's run and starts it again, as a new process would. */
    private MainActivity restart() {
        // Runs the full lifecycle teardown, then resetProcess(), before loading Home again.
        controller.pause().stop().destroy();
        resetProcess();
        return home();
    }

    // Later puts the offer off for the run, until maxSkips; then it downloads with progress and opens the installer.
    @Test
    public void updateOfferPutOffThenDownloadsAndInstalls() {
        MainActivity first = home();
        assertEquals("KRONOS 4K v1.0.4", first.txtOtaTitle.getText().toString());
        assertEquals("• Mejoras de estabilidad\n• Nuevo buscador", first.txtOtaSubtitle.getText().toString());
        assertTrue(shown(first.btnOtaLater));
        // Down is consumed while the offer is up.
        assertTrue(key(first, KeyEvent.KEYCODE_DPAD_DOWN));
        // Counts reports so the wait can require three more, sent after Later, the tab change and
        // 40 s of looper time. The offer must stay hidden through all of them for this run.
        int before = panel.reports().size();
        first.btnOtaLater.performClick();
        first.tabSeries.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> panel.reports().size() >= before + 3);
        settle();
        assertFalse(shown(first.modalOtaUpdate));

        // Second run: Later is still offered and Back dismisses the offer, leaving two skips
        // stored under "skips_4".
        MainActivity second = restart();
        assertTrue(shown(second.btnOtaLater));
        assertTrue(back(second));
        assertFalse(shown(second.modalOtaUpdate));
        SharedPreferences prefs = second.getSharedPreferences("kronos_ota_prefs", 0);
        assertEquals(2, prefs.getInt("skips_4", 0));
        // Third run, after two stored skips: Later is hidden and Back no longer dismisses the
        // offer.
        MainActivity a = restart();
        assertFalse(shown(a.btnOtaLater));
        assertTrue(back(a));
        assertTrue(shown(a.modalOtaUpdate));

        // With serveUpdate off the stub refuses the download. The status must turn to "❌" and the
        // buttons must come back with Update enabled. The finally restores the flag for the second
        // attempt.
        panel.serveUpdate = false;
        try {
            a.btnOtaUpdate.performClick();
            assertTrue(shown(a.otaProgressContainer));
            assertEquals("Descargando actualización... 0%", a.txtOtaStatus.getText().toString());
            waitFor(() -> a.txtOtaStatus.getText().toString().startsWith("❌"));
            assertTrue(shown(a.otaButtonsContainer) && shown(a.btnOtaLater) && a.btnOtaUpdate.isEnabled());
        } finally {
            panel.serveUpdate = true;
        }
        a.btnOtaUpdate.performClick();
        waitFor(() -> a.txtOtaStatus.getText().toString().startsWith("✅"));
        assertEquals(100, a.otaProgress.getProgress());
        // The installer is a VIEW intent with the APK MIME type and a content URI from the app's
        // FileProvider authority.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cc.solsavia.tv.fileprovider", install.getData().getAuthority());
    }

    // Every screen change and every 40 s the current status goes to the panel.
    @Test
    public void statusReportedOnScreenChangeAndEvery40s() {
        MainActivity a = home();
        a.tabSeries.performClick();
        waitFor(() -> statuses().contains("Series"));
        a.tabSearch.performClick();
        waitFor(() -> statuses().contains("Buscador"));
        settle();
        // After 40 s of clock with no screen change, the next report carries
        // AppUtils.currentStatus, the status last set.
        int before = panel.reports().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> panel.reports().size() > before);
        assertEquals(AppUtils.currentStatus, panel.reports().get(before).get("status"));
    }
}
