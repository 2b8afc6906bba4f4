/*
 * Full-screen player for one stream whose URL, title and progress key arrive as intent extras.
 * onCreate leaves at once when the URL is empty; otherwise it binds the views, shows the title,
 * sets a status line and launches a PlayerSetup coroutine with the spinner visible. Remote-control
 * keys are mapped onto the ExoPlayer held in player. A top bar and the player controls are hidden
 * on a shared 5-second timer run through a main-thread Handler. Playback position is saved under
 * the stream key on pause, on destroy and on the Back press that exits.
 */
package cc.solsavia.tv.ui;

import listeners.VisibilityListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import cc.solsavia.tv.R;

import app.core.AppUtils;
import app.ui.PlayerSetup;
import app.ui.PlayerTopBarRunnable;

import androidx.appcompat.app.AppCompatActivity;

import coroutines.Builders;

import runtime.Checks;

public final class PlayerActivity extends AppCompatActivity {

    public PlayerView playerView;
    /**
     * No method here sets it except onDestroy, which clears it; every use checks for null, so
     * media keys pressed before it exists are consumed without effect.
     */
    public ExoPlayer player;
    public LinearLayout topBar;
    public TextView titleView;
    public ProgressBar spinner;
    public String streamUrl;
    public String mediaTitle;
    /**
     * Key under which the position is saved; without it saveProgress stores nothing.
     */
    public String streamKey;
    /**
     * Main-looper handler that runs the delayed hide; each reschedule removes the pending
     * hideRunnable first, so repeated presses restart a single countdown rather than stacking
     * hides.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Variant 0 is the delayed hide task; variant 1 is created fresh as the end action of each
     * fade-out.
     */
    public final PlayerTopBarRunnable hideRunnable = new PlayerTopBarRunnable(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        this.streamUrl = getIntent().getStringExtra("extra_stream_url");
        this.mediaTitle = getIntent().getStringExtra("extra_media_title");
        this.streamKey = getIntent().getStringExtra("extra_stream_key");
        String url = this.streamUrl;
        // A null or empty URL finishes the screen without binding any view or launching setup.
        if (url != null && url.length() != 0) {
            View findViewById = findViewById(R.id.playerView);
            Checks.checkExpressionNotNull(findViewById, "findViewById(...)");
            this.playerView = (PlayerView) findViewById;
            View findViewById2 = findViewById(R.id.playerTopBar);
            Checks.checkExpressionNotNull(findViewById2, "findViewById(...)");
            this.topBar = (LinearLayout) findViewById2;
            View findViewById3 = findViewById(R.id.txtPlayerTitle);
            Checks.checkExpressionNotNull(findViewById3, "findViewById(...)");
            this.titleView = (TextView) findViewById3;
            View findViewById4 = findViewById(R.id.playerSpinner);
            Checks.checkExpressionNotNull(findViewById4, "findViewById(...)");
            this.spinner = (ProgressBar) findViewById4;
            TextView textView = this.titleView;
            if (textView != null) {
                String title = this.mediaTitle;
                if (title == null) {
                    // A missing title shows an empty bar here but Streaming in the status line
                    // below.
                    title = "";
                }
                textView.setText(title);
                PlayerView playerView3 = this.playerView;
                if (playerView3 != null) {
                    // The controller timeout and the first posted hide share the same 5000 ms, so
                    // both fire 5 seconds after start.
                    playerView3.setControllerShowTimeoutMs(5000);
                    this.handler.postDelayed(this.hideRunnable, 5000);
                    PlayerView playerView4 = this.playerView;
                    if (playerView4 != null) {
                        playerView4.setControllerVisibilityListener(new VisibilityListener(this, 15));
                        String name = this.mediaTitle;
                        String statusTitle = "Streaming";
                        if (name != null) {
                            statusTitle = name;
                        }
                        AppUtils.setStatus(this, "Reproduciendo: ".concat(statusTitle));
                        ProgressBar progressBar = this.spinner;
                        if (progressBar != null) {
                            // The spinner is shown before PlayerSetup is launched with this
                            // activity.
                            progressBar.setVisibility(View.VISIBLE);
                            Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), new PlayerSetup(this));
                            return;
                        }
                        Checks.throwUninitialized("playerSpinner");
                        throw null;
                    }
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
                Checks.throwUninitialized("playerView");
                throw null;
            }
            Checks.throwUninitialized("txtPlayerTitle");
            throw null;
        }
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Handler handler2 = this.handler;
        PlayerTopBarRunnable playerTopBarRunnable = this.hideRunnable;
        // If the controller or the top bar is showing, Back hides the
        // controller, cancels the pending hide and fades the top bar out over 150 ms, consuming
        // the press. Only when both are already hidden does Back save progress and close, so
        // leaving takes a second press while the overlay is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlayerView playerView2 = this.playerView;
            if (playerView2 == null) {
                Checks.throwUninitialized("playerView");
                throw null;
            } else if (playerView2.isControllerFullyVisible()) {
                PlayerView playerView3 = this.playerView;
                if (playerView3 != null) {
                    playerView3.hideController();
                    handler2.removeCallbacks(playerTopBarRunnable);
                    LinearLayout linearLayout = this.topBar;
                    if (linearLayout != null) {
                        linearLayout.animate().alpha(0.0f).setDuration(150).withEndAction(new PlayerTopBarRunnable(this, 1)).start();
                        return true;
                    }
                    Checks.throwUninitialized("playerTopBar");
                    throw null;
                }
                Checks.throwUninitialized("playerView");
                throw null;
            } else {
                LinearLayout linearLayout2 = this.topBar;
                if (linearLayout2 == null) {
                    Checks.throwUninitialized("playerTopBar");
                    throw null;
                } else if (linearLayout2.getVisibility() != View.VISIBLE) {
                    saveProgress();
                    finish();
                    return true;
                } else {
                    PlayerView playerView4 = this.playerView;
                    if (playerView4 != null) {
                        playerView4.hideController();
                        handler2.removeCallbacks(playerTopBarRunnable);
                        LinearLayout linearLayout3 = this.topBar;
                        if (linearLayout3 != null) {
                            linearLayout3.animate().alpha(0.0f).setDuration(150).withEndAction(new PlayerTopBarRunnable(this, 1)).start();
                            return true;
                        }
                        Checks.throwUninitialized("playerTopBar");
                        throw null;
                    }
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
            }
        } else if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                        if (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            // For any key other than Back and the media keys, while the controller
                            // is fully visible, the hide countdown restarts and the key goes to
                            // the default handling so the controller can use it.
                            PlayerView playerView5 = this.playerView;
                            if (playerView5 == null) {
                                Checks.throwUninitialized("playerView");
                                throw null;
                            } else if (playerView5.isControllerFullyVisible()) {
                                handler2.removeCallbacks(playerTopBarRunnable);
                                handler2.postDelayed(playerTopBarRunnable, 5000);
                                return super.onKeyDown(keyCode, keyEvent);
                            } else {
                                // With the controller hidden, ENTER and DPAD_CENTER toggle
                                // playback and show the top bar. The four D-pad arrows only show
                                // it, and any other key restarts the countdown and passes through.
                                if (!(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                        showTopBar();
                                        return true;
                                    }
                                    handler2.removeCallbacks(playerTopBarRunnable);
                                    handler2.postDelayed(playerTopBarRunnable, 5000);
                                    return super.onKeyDown(keyCode, keyEvent);
                                }
                                ExoPlayer exoPlayer = this.player;
                                if (exoPlayer != null) {
                                    if (exoPlayer.isPlaying()) {
                                        exoPlayer.pause();
                                    } else {
                                        exoPlayer.play();
                                    }
                                }
                                showTopBar();
                                return true;
                            }
                        } else {
                            // MEDIA_PAUSE only pauses; MEDIA_PLAY below only
                            // plays.
                            ExoPlayer exoPlayer2 = this.player;
                            if (exoPlayer2 != null) {
                                exoPlayer2.pause();
                            }
                            return true;
                        }
                    } else {
                        ExoPlayer exoPlayer3 = this.player;
                        if (exoPlayer3 != null) {
                            exoPlayer3.play();
                        }
                        return true;
                    }
                } else {
                    // MEDIA_FAST_FORWARD skips 10 s ahead but never past a known
                    // duration: at 95000 ms of 100000 ms the target 105000 is cut to 100000.
                    ExoPlayer exoPlayer4 = this.player;
                    if (exoPlayer4 != null) {
                        long currentPosition = exoPlayer4.getCurrentPosition() + 10000;
                        long duration = exoPlayer4.getDuration();
                        if (duration != C.TIME_UNSET && currentPosition > duration) {
                            currentPosition = duration;
                        }
                        exoPlayer4.seekTo(currentPosition);
                    }
                    return true;
                }
            } else {
                // MEDIA_REWIND goes back 10 s and stops at 0: at 4000 ms the target
                // -6000 becomes 0.
                ExoPlayer exoPlayer5 = this.player;
                if (exoPlayer5 != null) {
                    long currentPosition2 = exoPlayer5.getCurrentPosition() - 10000;
                    if (currentPosition2 < 0) {
                        currentPosition2 = 0;
                    }
                    exoPlayer5.seekTo(currentPosition2);
                }
                return true;
            }
        } else {
            // MEDIA_PLAY_PAUSE toggles between play and pause.
            ExoPlayer exoPlayer6 = this.player;
            if (exoPlayer6 != null) {
                if (exoPlayer6.isPlaying()) {
                    exoPlayer6.pause();
                } else {
                    exoPlayer6.play();
                }
            }
            return true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The status line returns to the main-menu text once the player closes.
        AppUtils.setStatus(this, "Menú Principal");
        this.handler.removeCallbacks(this.hideRunnable);
        // Progress is saved before release and before the field is cleared, because saveProgress
        // reads the position from player and does nothing once it is null.
        saveProgress();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        this.player = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing cancels the pending hide, saves the position and pauses playback, so the
        // position is kept even if the activity is never resumed.
        this.handler.removeCallbacks(this.hideRunnable);
        saveProgress();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    /**
     * Stores the current position in a private preferences file as pos_ plus the stream key, but
     * only when it lies more than 15 s from the start and more than 30 s before the end. For a
     * 3600000 ms stream, 3580000 is not saved because it is past 3570000, and 10000 is not saved
     * because it is under 15000. In both cases a value saved earlier stays in place. apply writes
     * asynchronously.
     */
    public final void saveProgress() {
        String key = this.streamKey;
        if (key != null) {
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                long currentPosition = exoPlayer.getCurrentPosition();
                ExoPlayer exoPlayer2 = this.player;
                if (exoPlayer2 != null) {
                    long duration = exoPlayer2.getDuration();
                    if (currentPosition > 15000 && currentPosition < duration - 30000) {
                        getSharedPreferences("kronos_player_prefs", MODE_PRIVATE).edit().putLong("pos_" + key, currentPosition).apply();
                    }
                }
            }
        }
    }

    /**
     * Shows the controller and the top bar, setting the bar VISIBLE before fading its alpha to 1
     * over 150 ms so the fade can be seen. It then restarts the 5-second hide countdown; any
     * earlier pending hide is removed first so it cannot cut the new display short.
     */
    public final void showTopBar() {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            playerView2.showController();
            Handler handler2 = this.handler;
            PlayerTopBarRunnable playerTopBarRunnable = this.hideRunnable;
            handler2.removeCallbacks(playerTopBarRunnable);
            LinearLayout linearLayout = this.topBar;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = this.topBar;
                if (linearLayout2 != null) {
                    linearLayout2.animate().alpha(1.0f).setDuration(150).start();
                    handler2.postDelayed(playerTopBarRunnable, 5000);
                    return;
                }
                Checks.throwUninitialized("playerTopBar");
                throw null;
            }
            Checks.throwUninitialized("playerTopBar");
            throw null;
        }
        Checks.throwUninitialized("playerView");
        throw null;
    }
}
