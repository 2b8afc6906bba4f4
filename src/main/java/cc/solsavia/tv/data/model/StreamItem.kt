/*
 * Gson-mapped stream entry with a display name, a description, the url to play and optional
 * behavior hints.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamItem(
    @SerializedName("name")         val name: String?,
    @SerializedName("description")  val description: String?,
    @SerializedName("url")          val url: String,
    @SerializedName("behaviorHints") val behaviorHints: StreamBehaviorHints?
) : Serializable
