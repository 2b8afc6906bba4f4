/*
 * Gson-mapped catalog entry (a movie or a series) as the cards, the hero and the detail screen
 * show it. resolvedImdbId is the id that stream lookups use: the IMDb id when the entry has one,
 * else its own id.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaItem(
    @SerializedName("id")          val id: String,
    @SerializedName("type")        val type: String?,
    @SerializedName("name")        val name: String,
    @SerializedName("poster")      val poster: String?,
    @SerializedName("background")  val background: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("releaseInfo") val releaseInfo: String?,
    @SerializedName("imdbRating")  val imdbRating: String?,
    @SerializedName("imdb_id")     val imdbId: String?
) : Serializable {
    val resolvedImdbId: String
        get() = imdbId ?: id
}
