/*
 * Gson-mapped list of stream entries; the list itself may be null.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamResponse(
    @SerializedName("streams") val streams: List<StreamItem>?
) : Serializable
