/*
 * Gson-mapped episode of a series; id is the one its streams are looked up by.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EpisodeItem(
    @SerializedName("id")      val id: String,
    @SerializedName("season")  val season: Int,
    @SerializedName("episode") val episode: Int,
    @SerializedName("title")   val title: String?
) : Serializable
