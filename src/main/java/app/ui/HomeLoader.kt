/*
 * Builds the main screen's rows for the chosen Screen on the IO dispatcher and hands them to the
 * category adapter. HOME gets ready-made rows. The movie and series screens wrap one flat list in
 * a single titled row. Any other screen yields no rows and shows the same network error text as a
 * failed fetch.
 */
package app.ui

import android.view.View
import app.core.HomeCategoriesLoader
import cc.solsavia.tv.R
import cc.solsavia.tv.data.model.CategoryRow
import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeLoader(
    private val screen: Screen,
    private val activity: MainActivity
) : suspend () -> Unit {

    override suspend fun invoke() = load()

    suspend fun load() {
        val categories: List<CategoryRow> = when (screen) {
            Screen.HOME -> withContext(Dispatchers.IO) { HomeCategoriesLoader().run { invoke() } }
            Screen.MOVIES -> {
                val items = withContext(Dispatchers.IO) { HomeMoviesRequest() }
                // For example, 20 movies become one CategoryRow holding 20 entries.
                listOf(CategoryRow("Todas las películas destacadas", items))
            }
            Screen.SERIES -> {
                val items = withContext(Dispatchers.IO) { FeaturedSeriesRequest() }
                listOf(CategoryRow("Todas las series destacadas", items))
            }
            else -> emptyList()
        }

        activity.progressBar.visibility = View.GONE

        if (categories.isEmpty()) {
            activity.txtEmpty.visibility = View.VISIBLE
            activity.txtEmpty.text = activity.getString(R.string.error_network_msg)
        } else {
            activity.txtEmpty.visibility = View.GONE
            activity.categoriesAdapter.items = categories
            activity.categoriesAdapter.notifyDataSetChanged()
            // The hero shows the first item of the first row. If that row is empty, the hero is
            // left unchanged.
            categories.firstOrNull()?.items?.firstOrNull()?.let { MainActivity.bindHero(activity, it) }
        }
    }
}
