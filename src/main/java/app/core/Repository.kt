/*
 * Reads the content server's catalogs for the screens. The server is one setting, the system
 * property kronos.content.url, which defaults to this machine. A failed request or an answer that
 * does not parse gives null or an empty list, never an exception.
 */
package app.core

import cc.solsavia.tv.data.model.MediaItem
import okhttp3.Request

object Repository {
    val baseUrl: String
        get() = System.getProperty("kronos.content.url", "http://localhost:8090")

    private class Catalog(val metas: List<MediaItem>?)

    /** Drops the entries a card cannot show: those without a name or a poster. */
    fun filterItems(items: List<MediaItem>): List<MediaItem> =
        items.filter { !it.name.isNullOrBlank() && !it.poster.isNullOrBlank() }

    /** GETs path from the content server and maps the JSON answer onto type. */
    fun <T> get(path: String, type: Class<T>): T? = try {
        AppUtils.httpClient.newCall(Request.Builder().url(baseUrl + path).build()).execute().use { response ->
            response.body?.string()?.takeIf { response.isSuccessful }?.let { StreamFetcher.gson.fromJson(it, type) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** The top catalog of type ("movie" or "series"), narrowed by filter ("genre=Drama", "search=..."). */
    fun catalog(type: String, filter: String? = null): List<MediaItem> =
        get("/catalog/$type/top" + (filter?.let { "/$it" } ?: "") + ".json", Catalog::class.java)?.metas ?: emptyList()
}

// One fetch per home row, named after the label of the row it fills.

/** "Tendencias de la semana" */
fun trending() = Repository.catalog("movie")

/** "Series aclamadas" */
fun acclaimedSeries() = Repository.catalog("series")

/** "Acción y Aventura" */
fun action() = Repository.catalog("movie", "genre=Action")

/** "Ciencia Ficción y Fantasía" */
fun scifi() = Repository.catalog("movie", "genre=Sci-Fi")

/** "Dramas y Emociones" */
fun drama() = Repository.catalog("movie", "genre=Drama")

/** "Comedias y Diversión" */
fun comedy() = Repository.catalog("movie", "genre=Comedy")

/** "Suspenso y Misterio" */
fun suspense() = Repository.catalog("movie", "genre=Thriller")

/** "Animación para todos" */
fun animation() = Repository.catalog("movie", "genre=Animation")
