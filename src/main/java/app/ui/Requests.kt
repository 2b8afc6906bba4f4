/*
 * The content server's requests that the loaders and launchers run on the IO dispatcher. Each
 * gives null or an empty list when the server cannot answer; PlaybackUrlRequest then gives the URL
 * it was handed.
 */
package app.ui

import app.core.Repository
import app.core.StreamFetcher
import cc.solsavia.tv.data.model.MediaDetail
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.data.model.MetaDetailResponse
import cc.solsavia.tv.data.model.StreamItem
import okhttp3.Request
import java.net.URLEncoder

fun DetailRequest(type: String?, id: String): MediaDetail? =
    Repository.get("/meta/$type/$id.json", MetaDetailResponse::class.java)?.meta

fun HomeMoviesRequest(): List<MediaItem> = Repository.catalog("movie")

fun FeaturedSeriesRequest(): List<MediaItem> = Repository.catalog("series")

fun CatalogRequest(query: String, type: String): List<MediaItem> =
    Repository.catalog(type, "search=" + URLEncoder.encode(query, "UTF-8").replace("+", "%20"))

/** Streams of a movie id, or of an episode id ("<series>:<season>:<episode>"). */
fun StreamsRequest(id: String): List<StreamItem> = streams(if (':' in id) "series" else "movie", id)

fun MovieStreamsRequest(id: String): List<StreamItem> = streams("movie", id)

@Suppress("UNCHECKED_CAST")
private fun streams(type: String, id: String): List<StreamItem> =
    StreamFetcher.fetchStreams("${Repository.baseUrl}/stream/$type/$id.json") as List<StreamItem>

/** The URL the stream finally plays from, after the server's redirects. */
fun PlaybackUrlRequest(url: String): String = try {
    StreamFetcher.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.request.url.toString() }
} catch (e: Exception) {
    e.printStackTrace()
    url
}
