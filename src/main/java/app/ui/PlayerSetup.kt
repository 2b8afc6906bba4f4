/*
 * Builds and starts an ExoPlayer for the player screen. It first resolves the playable URL from
 * activity.streamUrl off the main thread. HTTP fetching is set up with a fixed user agent, long
 * timeouts and redirects between http and https. The player is attached to the activity and its
 * view, optionally seeks to a saved position, then prepares and plays as soon as ready.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerSetup(
    private val activity: PlayerActivity
) : suspend () -> Unit {

    override suspend fun invoke() = setup()

    @SuppressLint("UnsafeOptInUsageError")
    suspend fun setup() {
        val url = withContext(Dispatchers.IO) { PlaybackUrlRequest(activity.streamUrl!!) }

        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
            .setConnectTimeoutMs(25000)
            .setReadTimeoutMs(25000)

        // DefaultDataSource also handles non-network URIs such as files, and sends network ones
        // through the HTTP settings above.
        val dataSourceFactory = DefaultDataSource.Factory(activity, httpDataSourceFactory)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        val player = ExoPlayer.Builder(activity)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        activity.player = player
        activity.playerView.player = player
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        player.setMediaItem(mediaItem)

        // Resume from the saved position only when it is past 15 seconds
        activity.streamKey?.let {
            val prefs = activity.getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE)
            // Positions are stored in milliseconds under "pos_" plus the key, and a missing entry
            // reads as 0. For example, 9000 starts from the beginning, while 60000 seeks to one
            // minute.
            val savedPos = prefs.getLong("pos_" + it, 0L)
            if (savedPos > 15000L) player.seekTo(savedPos)
        }
        // The listener is added before prepare so it sees events from the first load.
        player.addListener(PlayerEventListener(activity))
        player.prepare()
        player.playWhenReady = true
    }
}
