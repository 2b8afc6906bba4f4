/*
 * Gson-mapped full detail of one entry; for a series, videos lists its episodes.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaDetail(
    @SerializedName("name")        val name: String,
    @SerializedName("type")        val type: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("releaseInfo") val releaseInfo: String?,
    @SerializedName("genres")      val genres: List<String>?,
    @SerializedName("runtime")     val runtime: String?,
    @SerializedName("videos")      val videos: List<EpisodeItem>?
) : Serializable
