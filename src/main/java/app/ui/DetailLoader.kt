/*
 * Fetches full details for one media item on the IO dispatcher, then fills the detail screen's
 * views. The progress indicator is hidden whatever the result. A null result leaves every field as
 * it was. Text falls back from the fetched detail to the item already held, then to an empty
 * string.
 */
package app.ui

import android.view.View
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetailLoader(
    private val item: MediaItem,
    private val activity: DetailActivity
) : suspend () -> Unit {

    override suspend fun invoke() = load()

    suspend fun load() {
        // load resumes on the caller's dispatcher, which has to be the main thread because the
        // lines below change widgets.
        val detail = withContext(Dispatchers.IO) {
            DetailRequest(item.type, item.id)
        }

        activity.progressBar.visibility = View.GONE

        detail?.let {
            activity.mediaDetail = it
            activity.titleView.text = it.name.uppercase()
            activity.plotView.text = it.description ?: item.description ?: ""
            activity.yearView.text  = it.releaseInfo ?: item.releaseInfo ?: ""

            // A null or empty genre list keeps the previous genre label.
            it.genres?.let { genres ->
                if (genres.isNotEmpty()) {
                    activity.genreView.text = genres.firstOrNull() ?: "Película"
                }
            }
            it.runtime?.let { r -> activity.durationView.text = r }

            // Para series: habilitar botón "Ver episodios"
            if (it.type == "series" && !it.videos.isNullOrEmpty()) {
                activity.playButton.text = "▶   Ver: T1 E1"
                activity.episodesButton.visibility = View.VISIBLE
                // The episode list is replaced wholesale, so the adapter is told to redraw
                // everything.
                activity.adapter.episodes = it.videos
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}
