/*
 * Player listener that reacts to only two Media3 player events and leaves every other callback
 * empty. Playback state drives the loading spinner and schedules the activity's hideRunnable
 * runnable once the player is ready. When playback ends, it clears the saved resume position for
 * the current id and closes the activity. Playback errors hide the spinner and print the stack
 * trace. All state lives on the shared PlayerActivity: its views, handler, streamKey and
 * preferences file.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import cc.solsavia.tv.ui.PlayerActivity;

import java.util.List;

import runtime.Checks;

public final class PlayerEventListener implements Player.Listener {
    /**
     * The owning activity; every handler reads or changes its views, handler and fields.
     */
    public final PlayerActivity activity;


    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The empty overrides keep the listener complete for every player callback; each one ignores
     * its event.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {

    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {

    }

    @Override
    public final void onIsPlayingChanged(boolean z) {

    }

    @Override
    public final void onLoadingChanged(boolean z) {

    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long j) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // The nested checks handle buffering, ready and ended; idle and any other value do
        // nothing.
        PlayerActivity playerActivity = this.activity;

        if (playbackState != Player.STATE_BUFFERING) {
            if (playbackState != Player.STATE_READY) {
                if (playbackState == Player.STATE_ENDED) {
                    // The saved position key is pos_ followed by the id; with a null id there is
                    // no key to remove, but the activity still finishes.
                    String key = playerActivity.streamKey;

                    if (key != null) {
                        // apply writes in the background, so finish does not wait for the removal
                        // to reach disk.
                        playerActivity.getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE).edit().remove("pos_".concat(key)).apply();
                    }

                    playerActivity.finish();
                }
            } else {
                View view = playerActivity.spinner;

                if (view != null) {
                    view.setVisibility(View.GONE);
                    // Controls are hidden automatically 3000 ms after the player becomes ready,
                    // and each ready transition posts another delayed run.
                    playerActivity.handler.postDelayed(playerActivity.hideRunnable, 3000L);

                    return;
                } else {
                    Checks.throwUninitialized("playerSpinner");

                    throw null;
                }
            }
        } else {
            View view2 = playerActivity.spinner;

            if (view2 != null) {
                // The spinner stays shown until the ready or error path hides it.
                view2.setVisibility(View.VISIBLE);

                return;
            } else {
                Checks.throwUninitialized("playerSpinner");

                throw null;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Only the spinner is hidden on error; the activity stays open and nothing here retries
        // playback.
        Checks.checkParameterNotNull(error, "error");
        PlayerActivity playerActivity = this.activity;
        View view = playerActivity.spinner;

        if (view == null) {
            Checks.throwUninitialized("playerSpinner");

            throw null;
        }

        view.setVisibility(View.GONE);
        // The error goes only to standard error output, and nothing is shown to the user.
        error.printStackTrace();
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    @Override
    public final void onPlayerStateChanged(boolean z, int i) {

    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int i) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long j) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long j) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(float f) {

    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }
}
