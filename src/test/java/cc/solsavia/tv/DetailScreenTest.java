package cc.solsavia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.DetailActivity;
import cc.solsavia.tv.ui.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DetailScreenTest extends AppTestBase {
    private static final String SERIES = "Los Guardianes del Valle";   // tt2000001: seasons of 3 and 3 episodes

    private static DetailActivity open(String id, String type, String name, String description, String year) {
        MediaItem item = new MediaItem(id, type, name, null, null, description, year, null, id);
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("extra_media_item", item)).setup().get();
    }

    private static DetailActivity openLoadedSeries() {
        DetailActivity activity = open("tt2000001", "series", SERIES, null, null);
        waitFor(() -> activity.adapter.getItemCount() == 6);
        return activity;
    }

    /** Waits for the screen to start an activity and checks it is the player on the stub's stream for key. */
    private static void assertPlays(DetailActivity activity, String key, String title) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(content.url() + "/play/" + key, started.getStringExtra("extra_stream_url"));
        assertEquals(title, started.getStringExtra("extra_media_title"));
        assertEquals(key, started.getStringExtra("extra_stream_key"));
    }

    /** Presses and releases Back as the window delivers it. */
    private static void back(DetailActivity activity) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    // The item shows at once (and stays when its detail cannot load); a loaded series fills the rest.
    @Test
    public void showsItemThenLoadedDetail() {
        DetailActivity unknown = open("tt1999999", "movie", "Días sin luz", null, "2001");
        waitFor(() -> !shown(unknown.progressBar));
        assertEquals("DÍAS SIN LUZ", unknown.titleView.getText().toString());
        assertEquals(unknown.getString(R.string.no_data), unknown.plotView.getText().toString());
        assertEquals("2001", unknown.yearView.getText().toString());
        assertEquals("Películas", unknown.genreView.getText().toString());
        assertEquals("2 h", unknown.durationView.getText().toString());
        assertEquals("▶   Ver", unknown.playButton.getText().toString());
        assertFalse(shown(unknown.episodesButton));

        DetailActivity series = openLoadedSeries();
        assertEquals(SERIES.toUpperCase(), series.titleView.getText().toString());
        assertTrue(series.plotView.getText().toString().startsWith("Las familias de un valle"));
        assertEquals("2020", series.yearView.getText().toString());
        assertEquals("Drama", series.genreView.getText().toString());
        assertEquals("45 min", series.durationView.getText().toString());
        assertEquals("▶   Ver: T1 E1", series.playButton.getText().toString());
        assertTrue(shown(series.episodesButton));
        assertFalse(shown(series.progressBar));
    }

    // Play on a movie opens the player on its first stream; on a loaded series, on episode T1 E1.
    @Test
    public void playOpensPlayerForMovieAndFirstEpisode() {
        DetailActivity movie = open("tt1000001", "movie", "El Último Faro", "x", "2019");
        movie.playButton.performClick();
        assertPlays(movie, "tt1000001", "El Último Faro");

        DetailActivity series = openLoadedSeries();
        series.playButton.performClick();
        assertPlays(series, "tt2000001:1:1", SERIES + " · T1 E1");
    }

    // A movie without streams shows the no-streams dialog and starts nothing; Retry dismisses it.
    @Test
    public void noStreamsShowsDialogThatRetryDismisses() {
        DetailActivity movie = open("tt1000009", "movie", "Doble Reflejo", "x", "2015");
        movie.playButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(movie.getString(R.string.error_no_streams)));
        assertNull(shadowOf(movie).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    // The episodes button toggles the drawer and focus, a row plays its episode, Back closes the drawer first.
    @Test
    public void episodesDrawerPlaysEpisodeAndClosesOnBack() {
        DetailActivity series = openLoadedSeries();
        RecyclerView rows = series.episodesRecycler;
        series.episodesButton.performClick();
        assertTrue(shown(series.episodesDrawer));
        waitFor(() -> rows.getChildCount() > 0);   // rows are laid out once the drawer is shown
        series.episodesButton.performClick();
        assertFalse(shown(series.episodesDrawer));
        assertTrue(series.episodesButton.isFocused());
        series.episodesButton.performClick();
        assertTrue(shown(series.episodesDrawer));
        assertTrue(rows.getChildAt(0).isFocused());

        waitFor(() -> rows.findViewHolderForAdapterPosition(4) != null);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertPlays(series, "tt2000001:2:2", SERIES + " · T2 E2");

        back(series);
        assertFalse(shown(series.episodesDrawer));
        assertFalse(series.isFinishing());
        back(series);
        assertTrue(series.isFinishing());
    }

    // The trailer button closes the screen; an intent without an item finishes it at once.
    @Test
    public void trailerAndMissingItemFinish() {
        DetailActivity movie = open("tt1000001", "movie", "El Último Faro", "x", "2019");
        movie.trailerButton.performClick();
        assertTrue(movie.isFinishing());

        assertTrue(Robolectric.buildActivity(DetailActivity.class, new Intent()).setup().get().isFinishing());
    }
}
