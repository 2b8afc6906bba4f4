/*
 * Runs one text search against movies and another against series, merges the hits and shows them
 * in the results list. An empty merge shows the network error text.
 */
package app.ui

import android.view.View
import app.ui.adapters.MediaAdapter
import cc.solsavia.tv.R
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchLoader(
    private val query: String,
    private val activity: MainActivity
) : suspend () -> Unit {

    override suspend fun invoke() = load()

    suspend fun load() {
        val movies = withContext(Dispatchers.IO) { CatalogRequest(query, "movie") }
        // The two requests run one after the other, so the wait is the sum of both.
        val series = withContext(Dispatchers.IO) { CatalogRequest(query, "series") }
        // Movies come first, and an id found in both lists keeps its first entry: [a,b] plus [b,c]
        // gives [a,b,c].
        val combined = (movies + series).distinctBy { it.id }

        activity.progressBar.visibility = View.GONE

        if (combined.isEmpty()) {
            activity.txtEmpty.visibility = View.VISIBLE
            activity.txtEmpty.text = activity.getString(R.string.error_network_msg)
            // Clearing the adapter removes the results of an earlier search.
            activity.recyclerSearchResults.adapter = null
        } else {
            activity.txtEmpty.visibility = View.GONE
            activity.recyclerSearchResults.adapter = MediaAdapter(
                combined,
                { item -> MainActivity.bindHero(activity, item as MediaItem) },
                NoOpMediaItemAction.INSTANCE
        )
    }
}
}
