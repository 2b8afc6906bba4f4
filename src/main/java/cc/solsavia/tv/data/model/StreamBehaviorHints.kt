/*
 * Gson-mapped hints for a stream; both fields are nullable, so missing JSON keys stay null.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamBehaviorHints(
    @SerializedName("filename")   val filename: String?,
    @SerializedName("notWebReady") val notWebReady: Boolean?
) : Serializable
