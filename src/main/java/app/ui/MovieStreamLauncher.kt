/*
 * Starts playback from the main screen. It takes the item's resolvedImdbId, fetches streams for it
 * on the IO dispatcher, and opens the player with the first stream. If there are none, it shows a
 * retry dialog instead.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import cc.solsavia.tv.R
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.MainActivity
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MovieStreamLauncher(
    private val item: MediaItem,
    private val activity: MainActivity
) : suspend () -> Unit {

    override suspend fun invoke() = launch()

    suspend fun launch() {
        val imdbId = item.resolvedImdbId
        val streams = withContext(Dispatchers.IO) { StreamsRequest(imdbId) }

        activity.progressBar.visibility = View.GONE

        if (streams.isEmpty()) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getText(R.string.error_no_streams))
                .setMessage(activity.getText(R.string.error_no_streams_msg))
                .setPositiveButton(R.string.retry, DialogDismissListener(1))
                .create()
                .show()
        } else {
            // The request's order decides which stream plays, because only index 0 is used.
            val best = streams[0]
            val intent = Intent(activity, PlayerActivity::class.java).apply {
                putExtra("extra_stream_url",  best.url)
                putExtra("extra_media_title", item.name)
                // The same id that was used for the lookup is passed on as the stream key.
                putExtra("extra_stream_key", imdbId)
            }
            activity.startActivity(intent)
        }
    }
}
