package cc.solsavia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import cc.solsavia.tv.ui.PlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The Robolectric audio track takes any amount of PCM at once, so a playing title runs to its end within a few
 * clock steps. Tests therefore pause the player before letting the clock move, or read the player's state before
 * the looper runs again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestBase {
    private static final String LONG = "tt1000001";   // 60 s of media
    private static final String SHORT = "tt1000002";  // 1 s of media

    @Before
    public void freezeFrames() {
        // Otherwise every animation frame (the spinner's) moves the clock while the looper idles.
        ShadowChoreographer.setPaused(true);
    }

    private static ActivityController<PlayerActivity> start(String url, String key) {
        Intent intent = new Intent().putExtra("extra_stream_url", url)
            .putExtra("extra_media_title", "Título " + key).putExtra("extra_stream_key", key);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static ActivityController<PlayerActivity> start(String id) {
        return start(content.url() + "/play/" + id, id);
    }

    /** Idles the main looper without moving the clock, so the player cannot advance, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(2);
        }
    }

    /** Starts the 60 s title and waits until it is ready, paused (so it stays put) at the given position. */
    private static ActivityController<PlayerActivity> readyPaused(long position) {
        ActivityController<PlayerActivity> controller = start(LONG);
        PlayerActivity activity = controller.get();
        settle(() -> activity.player != null);
        activity.player.pause();
        activity.player.seekTo(position);
        waitFor(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /**
     * Puts a pass-through in front of the activity's player that records each seekTo target: ExoPlayer clamps
     * targets itself, so the app's own clamping shows only in what it asks for.
     */
    private static List<Long> recordSeeks(PlayerActivity activity) {
        ExoPlayer real = activity.player;
        List<Long> seeks = new ArrayList<>();
        activity.player = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[] {ExoPlayer.class},
            (proxy, method, args) -> {
                if (method.getName().equals("seekTo") && args.length == 1) {
                    seeks.add((Long) args[0]);
                }
                try {
                    return method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        return seeks;
    }

    private static boolean overlayHidden(PlayerActivity activity) {
        return !shown(activity.topBar) && !activity.playerView.isControllerFullyVisible();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE);
    }

    private static boolean key(PlayerActivity activity, int code) {
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    // Plays the redirect target, hides the spinner when ready, clears the saved position at the end and closes.
    @Test
    public void playsResolvedUrlToTheEnd() {
        prefs().edit().putLong("pos_" + SHORT, 5000).commit();
        PlayerActivity activity = start(SHORT).get();
        assertEquals("Título " + SHORT, activity.titleView.getText().toString());
        assertTrue(shown(activity.spinner));
        waitFor(activity::isFinishing);
        assertEquals(Player.STATE_ENDED, activity.player.getPlaybackState());
        assertTrue(activity.player.getCurrentMediaItem().localConfiguration.uri.toString()
            .endsWith("/media/" + SHORT + ".wav"));
        assertFalse(shown(activity.spinner));
        assertFalse(prefs().contains("pos_" + SHORT));
        activity.player.seekTo(0);   // buffering again shows the spinner
        assertTrue(shown(activity.spinner));
    }

    // A saved position over 15 s is resumed, 15 s itself is not.
    @Test
    public void resumesOnlyAPositionOver15s() {
        prefs().edit().putLong("pos_" + LONG, 15000).commit();
        PlayerActivity atLimit = start(LONG).get();
        settle(() -> atLimit.player != null);
        assertEquals(0, atLimit.player.getCurrentPosition());

        prefs().edit().putLong("pos_" + LONG, 20000).commit();
        PlayerActivity over = start(LONG).get();
        settle(() -> over.player != null);
        assertEquals(20000, over.player.getCurrentPosition());
    }

    // A stream that fails (404) hides the spinner and leaves the screen open.
    @Test
    public void errorHidesSpinner() {
        PlayerActivity activity = start(content.url() + "/media/nothing.wav", "nothing").get();
        waitFor(() -> activity.player != null && activity.player.getPlayerError() != null);
        assertFalse(shown(activity.spinner));
        assertFalse(activity.isFinishing());
    }

    // Media keys seek by 10 s within [0, duration]; play/pause keys and DPAD_CENTER toggle or set playback.
    @Test
    public void remoteKeysControlPlayback() {
        PlayerActivity activity = readyPaused(5000).get();
        ExoPlayer player = activity.player;
        List<Long> seeks = recordSeeks(activity);
        assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_REWIND));
        assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && activity.playerView.isControllerFullyVisible());
        activity.playerView.hideController();   // with the controller up, DPAD_CENTER would go to it
        waitFor(() -> !shown(activity.topBar));

        // From here the looper does not run, so the player's state is what the keys just set.
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player.getPlayWhenReady());
        assertTrue(shown(activity.topBar));
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.getPlayWhenReady());
        assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(player.getPlayWhenReady());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.getPlayWhenReady());
        for (int i = 0; i < 2; i++) {
            assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_PLAY));
            assertTrue(player.getPlayWhenReady());
        }
        for (int i = 0; i < 2; i++) {
            assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_PAUSE));
            assertFalse(player.getPlayWhenReady());
        }
        player.seekTo(55000);
        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(List.of(0L, 10000L, 20000L, 10000L, 60000L), seeks);
    }

    // Back hides the top bar or the controller first, an arrow shows them, Back with nothing shown saves and leaves.
    @Test
    public void backHidesOverlayThenSavesAndLeaves() {
        PlayerActivity activity = start(LONG).get();
        settle(() -> activity.player != null);
        assertTrue(key(activity, KeyEvent.KEYCODE_BACK));   // top bar up, controller not yet
        assertFalse(activity.isFinishing());
        activity.player.pause();
        activity.player.seekTo(20000);
        // Paused, the controller stays up while the top bar times out.
        waitFor(() -> activity.playerView.isControllerFullyVisible() && !shown(activity.topBar));
        assertTrue(key(activity, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        waitFor(() -> overlayHidden(activity));
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(shown(activity.topBar));
        waitFor(() -> activity.playerView.isControllerFullyVisible());
        key(activity, KeyEvent.KEYCODE_BACK);
        waitFor(() -> overlayHidden(activity));
        assertFalse(activity.isFinishing());
        assertFalse(prefs().contains("pos_" + LONG));
        assertTrue(key(activity, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(20000, prefs().getLong("pos_" + LONG, 0));
    }

    // The position is saved only strictly between 15 s and 30 s before the end; on pause and on destroy too.
    @Test
    public void savesPositionInWindowOnPauseAndDestroy() {
        ActivityController<PlayerActivity> controller = readyPaused(20000);
        PlayerActivity activity = controller.get();
        activity.saveProgress();
        assertEquals(20000, prefs().getLong("pos_" + LONG, 0));
        for (long outside : new long[] {15000, 30000}) {
            activity.player.seekTo(outside);
            activity.saveProgress();
            assertEquals(20000, prefs().getLong("pos_" + LONG, 0));
        }
        activity.player.seekTo(25000);
        controller.pause();
        assertEquals(25000, prefs().getLong("pos_" + LONG, 0));
        activity.player.seekTo(22000);
        controller.stop().destroy();
        assertEquals(22000, prefs().getLong("pos_" + LONG, 0));
    }

    // An intent without a stream URL finishes the screen at once.
    @Test
    public void missingUrlFinishes() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
