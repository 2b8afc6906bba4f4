/*
 * Looks up streams for a key, using the movie request or the general request depending on isMovie,
 * and opens the player with the first result. When the list is empty, a retry dialog appears and
 * no activity starts.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import cc.solsavia.tv.R
import cc.solsavia.tv.ui.DetailActivity
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StreamLauncher(
    private val isMovie: Boolean,
    private val key: String,
    private val activity: DetailActivity,
    private val title: String
) : suspend () -> Unit {

    override suspend fun invoke() = launch()

    suspend fun launch() {
        val streams = withContext(Dispatchers.IO) {
            if (isMovie) MovieStreamsRequest(key) else StreamsRequest(key)
        }

        activity.progressBar.visibility = View.GONE

        if (streams.isEmpty()) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getText(R.string.error_no_streams))
                .setMessage(activity.getText(R.string.error_no_streams_msg))
                .setPositiveButton(R.string.retry, DialogDismissListener(0))
                .create()
                .show()
        } else {
            // The first entry counts as best, so the order the request returns decides which
            // stream plays.
            val best = streams[0]
            // The player screen gets the URL, the display title and the key through these extras.
            val intent = Intent(activity, PlayerActivity::class.java).apply {
                putExtra("extra_stream_url",  best.url)
                putExtra("extra_media_title", title)
                putExtra("extra_stream_key", key)
            }
            activity.startActivity(intent)
        }
    }
}
